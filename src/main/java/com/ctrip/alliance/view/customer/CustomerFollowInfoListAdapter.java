/*
 * Renders customer follow-up records in two row layouts. A record whose sign status equals
 * STATUS_SIGN_OUT shows a visit summary; any other record shows a sign-in row with a sign-out
 * button. getView asks getItemViewType, which reads getItem, to pick the layout and its holder,
 * and reuses a recycled row only when its tag holds the matching holder type. Sign-out clicks go
 * to a listener the host sets. One position can be disabled through setUnEnabledPosition.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.FollowInfo;
import com.ctrip.pioneer.common.app.AppCommBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;
import com.ctrip.pioneer.common.app.HAtomicData;

/**
 * 客户跟进记录
 */
@HAtomicData(true)
public class CustomerFollowInfoListAdapter extends AppCommBaseAdapter<FollowInfo> {

    /**
     * Passed when a signed-out row opens the customer information screen, so the caller can match
     * the returned result.
     */
    public static final int REQUEST_CODE_INFORMATION = 0xeef;
    /**
     * List recycling needs view types in the range 0 to getViewTypeCount() - 1, so these two
     * values and the count of 2 must change together.
     */
    private final int ITEM_TYPE_SIGN_IN = 0;
    private final int ITEM_TYPE_SIGN_OUT = 1;

    private OnItemClickViewListener itemClickListener;
    /**
     * -100 matches no real position, so every row starts enabled, and only one position can be
     * disabled at a time.
     */
    private int unEnabledPosition = -100;


    public interface OnItemClickViewListener {
        void onClickSignOut(int position, FollowInfo followInfo);
    }

    /**
     * May stay unset, in which case onSignOut drops the click.
     */
    public void setItemClickListener(OnItemClickViewListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces any earlier disabled position; passing a value such as -100 enables all rows again.
     */
    public void setUnEnabledPosition(int position) {
        this.unEnabledPosition = position;
    }


    public CustomerFollowInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public FollowInfo getItem(int position) {
        // An empty FollowInfo stands in for a null entry, so getItemViewType and getView never
        // dereference null; such a row is bound as a sign-in row from the blank record's getters.
        FollowInfo followInfo = super.getItem(position);
        if (followInfo == null) {
            followInfo = new FollowInfo();
        }
        return followInfo;
    }

    @Override
    public int getItemViewType(int position) {
        FollowInfo followInfo = getItem(position);
        // Any other status, including that of a blank record, falls through to the sign-in layout.
        if (followInfo.getSignStatus() == CAConstantValues.STATUS_SIGN_OUT) {
            return ITEM_TYPE_SIGN_OUT;
        } else {
            return ITEM_TYPE_SIGN_IN;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // The list treats this one position as not clickable.
        return position != unEnabledPosition;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowInfo followInfo = getItem(position);
        switch (getItemViewType(position)) {
            case ITEM_TYPE_SIGN_OUT:
                SignOutViewHolder signOutViewHolder;
                // The instanceof check skips recycled rows from the other layout or with no tag;
                // without it the cast would fail.
                if (convertView != null && convertView.getTag() instanceof SignOutViewHolder) {
                    signOutViewHolder = (SignOutViewHolder) convertView.getTag();
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.customer_detail_sign_out, null);
                    signOutViewHolder = new SignOutViewHolder(convertView);
                    convertView.setTag(signOutViewHolder);
                }

                signOutViewHolder.followNameTv.setText(followInfo.getFollowName());
                signOutViewHolder.customerNameTv.setText(followInfo.getCustomerName());
                // Joins time and address with one space, so "09:30" and "Main St" show as "09:30
                // Main St".
                signOutViewHolder.timeAddressTv.setText(followInfo.getSignInTime() + " " + followInfo.getAddress());
                signOutViewHolder.visitTimeTv.setText(getString(R.string.visit_time_arg, followInfo.getVisitTime()));
                // The remark is hidden when it is null or blank. Setting VISIBLE in the other
                // branch is needed because a recycled row may still be hidden.
                if (StringUtils.isNullOrWhiteSpace(followInfo.getSignOutRemark())){
                    signOutViewHolder.signOutRemarkTv.setVisibility(View.GONE);
                }else {
                    signOutViewHolder.signOutRemarkTv.setVisibility(View.VISIBLE);
                    signOutViewHolder.signOutRemarkTv.setText(followInfo.getSignOutRemark());
                }

                // The click handler is set on every bind so a recycled row opens the customer of
                // its current record, not one bound earlier.
                signOutViewHolder.customerLayout.setOnClickListener(v -> CAActivityFactory.openCustomerInformationActivity(null, followInfo.getCustomerKey(), REQUEST_CODE_INFORMATION));
                break;
            default:
                SignInViewHolder signInViewHolder;
                if (convertView != null && convertView.getTag() instanceof SignInViewHolder) {
                    signInViewHolder = (SignInViewHolder) convertView.getTag();
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.customer_detail_sign_in, null);
                    signInViewHolder = new SignInViewHolder(convertView);
                    convertView.setTag(signInViewHolder);
                }

                signInViewHolder.addressTv.setText(followInfo.getAddress());
                signInViewHolder.signInTimeTv.setText(followInfo.getSignInTime());
                signInViewHolder.customerNameTv.setText(followInfo.getCustomerName());
                // Rebound each time for the same reason; the lambda keeps the position and record
                // from this bind.
                signInViewHolder.signOutBtn.setOnClickListener(v -> onSignOut(position, followInfo));
                break;
        }

        return convertView;
    }


    /**
     * Forwards only when a listener is set.
     */
    private void onSignOut(int position, FollowInfo followInfo) {
        if (itemClickListener != null) {
            itemClickListener.onClickSignOut(position, followInfo);
        }
    }


    public static class SignInViewHolder extends BaseViewHolder {

        public TextView addressTv;
        public TextView signInTimeTv;
        public TextView customerNameTv;
        public View signOutBtn;

        /**
         * Child views are looked up once per inflated row so that later binds skip the tree
         * search.
         */
        public SignInViewHolder(View v) {
            super(v);
            signOutBtn = v.findViewById(R.id.sign_out_btn);
            addressTv = (TextView) v.findViewById(R.id.address_tv);
            signInTimeTv = (TextView) v.findViewById(R.id.signin_time_tv);
            customerNameTv = (TextView) v.findViewById(R.id.customer_name_tv);
        }


    }

    public static class SignOutViewHolder extends BaseViewHolder {

        public View customerLayout;

        public TextView followNameTv;
        public TextView customerNameTv;
        public TextView timeAddressTv;
        public TextView visitTimeTv;
        public TextView signOutRemarkTv;

        public SignOutViewHolder(View v) {
            super(v);
            // The area whose click opens the customer information screen.
            customerLayout = v.findViewById(R.id.customer_layout);
            visitTimeTv = (TextView) v.findViewById(R.id.visit_time_tv);
            followNameTv = (TextView) v.findViewById(R.id.follow_name_tv);
            timeAddressTv = (TextView) v.findViewById(R.id.time_address_tv);
            customerNameTv = (TextView) v.findViewById(R.id.customer_name_tv);
            signOutRemarkTv = (TextView) v.findViewById(R.id.signOut_remark_tv);
        }
    }
}

/*
 * Shows one expandable row per registering sale user: a header with name, phone and merchant, and
 * a detail box opened by tapping the header. Refuse audits the user at once with action 1 and zero
 * for every option. Agree hands the user's id and row to the callback, which later calls
 * `auditUser` with action 0 and the chosen options. A successful audit removes the row from the
 * list and redraws. Any other return code shows the server message in a toast.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.model.entity.RegisterAppSaleUserInfo;
import com.ctrip.pioneer.common.model.response.AuditRegisteringAppSaleUserResponse;

import java.util.List;

public class ReviewMemberAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because `auditUser` casts it to one for the API call.
     */
    private final Context                   mContext;
    /**
     * Same list object the caller passed in, so a successful audit removes entries from the
     * caller's list too.
     */
    private final List<RegisterAppSaleUserInfo> mList;
    /**
     * Must be set before any agree tap, since the agree handler calls it without a null check.
     */
    private ConfirmAlertPopWindowCallback callback;

    public void setCallback(ConfirmAlertPopWindowCallback callback) {
        this.callback = callback;
    }

    public ReviewMemberAdapter(Context context, List<RegisterAppSaleUserInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RegisterAppSaleUserInfo getItem(int position) {
        // A position at or past the end returns null.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.review_member_item, null);
            viewHolder.bindView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Recycled rows are collapsed so an expanded state never carries over to a different
            // user.
            viewHolder.toggle(false);
        }

        // Each item and its merchant and group info must be non-null, as they are dereferenced
        // without checks.
        RegisterAppSaleUserInfo item = getItem(position);
        viewHolder.registerDate.setText(item.RegisterDate);
        viewHolder.indexName.setText(item.SaleName);
        viewHolder.mobile.setText(item.MobilePhone);
        viewHolder.merchantName.setText(item.ChannelMerchantInfo.ChannelMerchantName);
        viewHolder.detailName.setText(item.SaleName);
        viewHolder.idCard.setText(item.IDCardNo);
        viewHolder.city.setText(item.CityName);
        viewHolder.accountCardNo.setText(formatBankNo(item.AccountCardNo));
        viewHolder.accountBank.setText(item.AccountBank);
        viewHolder.accountCityName.setText(item.AccountBankCityName);
        viewHolder.groupName.setText(item.ChannelGroupInfo.ChannelGroupName);
        viewHolder.groupSupName.setText(item.ChannelGroupInfo.GroupSupName);

        // Listeners are rebound on every pass so the position they capture matches the row
        // currently shown.
        bindClick(viewHolder, position);
        return convertView;
    }

    private void bindClick(final ViewHolder viewHolder, final int position) {
        viewHolder.indexBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.toggle();
            }
        });
        viewHolder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAppSaleUserInfo item = getItem(position);
                // Refusal needs no options, so work type, recruit-from and company type are all
                // sent as 0.
                auditUser(item.SaleUserInfoID, 1, position, 0, 0, 0);
            }
        });
        viewHolder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAppSaleUserInfo item = getItem(position);
                // Approval waits for the options chosen in the pop window, so the callback owns
                // the rest of the flow.
                callback.itemClickConfirmBtn(item.SaleUserInfoID, position);
            }
        });
    }

    /**
     * Sends the audit and, on a successful return code, removes the row at `position` as it was
     * when the call began. For example, auditing row 2 removes element 2, and the rows after it
     * move up by one once the list is redrawn.
     */
    public void auditUser(long saleUserInfoID, final int auditAction, final int position, final int workType, final int recruitFrom, final int companyType) {
        ApiClient.auditRegisteringAppSaleUser((Activity) mContext, ApiSender.generateTag(), true, saleUserInfoID, auditAction
                , workType, recruitFrom, companyType, new ApiSender.MyApiCallback<AuditRegisteringAppSaleUserResponse>() {
            @Override
            public void success(String tag, AuditRegisteringAppSaleUserResponse object) {
                if (object.RetCode == AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS) {
                    // The later rows shift down one index here; `notifyDataSetChanged` redraws
                    // them so their click listeners capture the new positions.
                    mList.remove(position);
                    ReviewMemberAdapter.this.notifyDataSetChanged();
                } else {
                    MyToast.show(mContext, object.RetMessage);
                }
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                return false;
            }
        });
    }


    /**
     * Implemented by the screen, which collects the approval options before `auditUser` is called.
     */
    public interface ConfirmAlertPopWindowCallback {
        void itemClickConfirmBtn(long saleUserInfoID, int position);
    }

    /**
     * Holds one row's views plus its expanded state.
     */
    private class ViewHolder {
        ImageView arrow;
        View      indexBox;
        View      refuse;
        View      agree;

        View      detailBox;
        /**
         * Starts collapsed; it is also reset to false whenever the row is recycled.
         */
        private boolean isToggle = false;

        /**
         * Flips between expanded and collapsed on each header tap.
         */
        public void toggle() {
            toggle(!isToggle);
        }

        /**
         * Swaps the arrow between up and down and shows or hides the detail box to match.
         */
        public void toggle(boolean toggle) {
            isToggle = toggle;
            if (toggle) {
                arrow.setImageResource(R.mipmap.arrow_gray_up);
                detailBox.setVisibility(View.VISIBLE);
            } else {
                arrow.setImageResource(R.mipmap.arrow_gray_down);
                detailBox.setVisibility(View.GONE);
            }
        }

        public void bindView(View convertView) {
            arrow = (ImageView) convertView.findViewById(R.id.review_member_item_arrow);
            indexBox = convertView.findViewById(R.id.review_member_item_index_box);
            refuse = convertView.findViewById(R.id.review_member_item_refuse);
            agree = convertView.findViewById(R.id.review_member_item_agree);

            detailBox = convertView.findViewById(R.id.review_member_item_detail_box);
            registerDate = (TextView) convertView.findViewById(R.id.review_member_item_register_date);
            indexName = (TextView) convertView.findViewById(R.id.review_member_item_index_name);
            mobile = (TextView) convertView.findViewById(R.id.review_member_item_mobile);
            merchantName = (TextView) convertView.findViewById(R.id.review_member_item_merchant_name);
            detailName = (TextView) convertView.findViewById(R.id.review_member_item_detail_name);
            idCard = (TextView) convertView.findViewById(R.id.review_member_item_id_card);
            city = (TextView) convertView.findViewById(R.id.review_member_item_city);
            accountCardNo = (TextView) convertView.findViewById(R.id.review_member_item_account_card_no);
            accountBank = (TextView) convertView.findViewById(R.id.review_member_item_account_bank);
            accountCityName = (TextView) convertView.findViewById(R.id.review_member_item_account_city_name);
            groupName = (TextView) convertView.findViewById(R.id.review_member_item_group_name);
            groupSupName = (TextView) convertView.findViewById(R.id.review_member_item_group_sup_name);
        }

        TextView registerDate;
        TextView indexName;
        TextView mobile;
        TextView merchantName;
        TextView detailName;
        TextView idCard;
        TextView city;
        TextView accountCardNo;
        TextView accountBank;
        TextView accountCityName;
        TextView groupName;
        TextView groupSupName;

    }

    // Groups the card number into blocks of four digits separated by spaces
    private String formatBankNo(String bankCard) {
        // Null or empty input is returned as is.
        if (!StringUtils.isEmptyOrNull(bankCard)) {
            // Existing spaces are removed first, so formatting an already grouped number does not
            // double them.
            bankCard = bankCard.replace(" ", "");
            StringBuilder sb = new StringBuilder(bankCard);
            // Number of spaces to insert, one fewer when the length is an exact multiple of four
            // so no space trails the end. For a length of 16, count goes from 4 to 3 and spaces go
            // in at 12, 8 and 4. For 18, count stays 4, leaving a final group of two.
            int count = sb.length() / 4;
            count = (sb.length() % 4 == 0 ? count - 1 : count);
            // Inserting from the rightmost point leftward keeps the smaller indices valid, because
            // each space only shifts characters after it.
            for (int i = count; i > 0; i--) {
                sb.insert(i * 4, " ");
            }
            bankCard = sb.toString();
        }
        return bankCard;
    }
}

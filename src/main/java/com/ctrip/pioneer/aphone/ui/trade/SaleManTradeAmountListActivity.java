/*
 * Shows the trade amounts for one sub-member in a list under a title and subtitle. startThis turns
 * the extra bundle into JSON in the intent. onCreate reads it back into subId and filterType,
 * builds a header row and the adapter, and sends a single request. The callback fills the adapter
 * from the first entry of the response's count list. Closing through finish, whether by the cancel
 * image or by back, plays a pull-up exit animation.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.common.utils.JSONUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.BaseActivity;
import com.ctrip.pioneer.common.app.HContentViewRes;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.model.extras.SaleMainTradeAmountListActivityExtraBundle;
import com.ctrip.pioneer.common.model.request.MyListOfTradeAmountByMemberRequest;
import com.ctrip.pioneer.common.model.response.MyListOfTradeAmountByMemberResponse;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

@HContentViewRes(R.layout.activity_saleman_trade_amount)
public class SaleManTradeAmountListActivity extends BaseActivity {

    /**
     * Intent key for the JSON text of the extra bundle; startThis writes it and onCreate parses it
     * back into the same bundle type.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * The bundle travels as a Gson JSON string, not as a Parcelable, so the reading side must
     * parse it into SaleMainTradeAmountListActivityExtraBundle.
     */
    public static void startThis(@NonNull Activity context, SaleMainTradeAmountListActivityExtraBundle extraBundle) {
        final Intent intent = new Intent(context, SaleManTradeAmountListActivity.class);
        intent.putExtra(EXTRA_DATA, new Gson().toJson(extraBundle));
        context.startActivity(intent);
    }

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.list_view)
    ListView mListView;


    private SaleManTradeAmountListAdapter mAdapter;
    /**
     * Both filters stay null if the extra is absent or cannot be parsed, and are then sent as null
     * in the request.
     */
    private String subId;
    private String filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse errors are logged and swallowed so the screen still opens, keeping the layout's
        // default titles and requesting with null filters.
        try {
            final SaleMainTradeAmountListActivityExtraBundle extraBundle = JSONUtils.fromJSON(getIntent().getStringExtra(EXTRA_DATA), SaleMainTradeAmountListActivityExtraBundle.class);
            if (extraBundle != null) {
                this.subId = extraBundle.subId;
                this.filterType = extraBundle.filterType;

                mTitleTv.setText(StringUtils.changeNullOrWhiteSpace(extraBundle.title));
                mSubTitleTv.setText(StringUtils.changeNullOrWhiteSpace(extraBundle.subTitle));
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }

        // Inflate the header with a null parent, then add it to the list
        View headerView = LayoutInflater.from(this).inflate(R.layout.trade_amount_date_item_header, null);
        // A transparent background lets the activity's own background show through the header row.
        headerView.findViewById(R.id.content_layout).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(headerView);

        mAdapter = new SaleManTradeAmountListAdapter(this);
        mListView.setAdapter(mAdapter);

        // The bottom line is shown and recolored and both column labels are dimmed, so this header
        // looks different from the one the date tab uses.
        headerView.findViewById(R.id.header_bottomLine_view).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.header_bottomLine_view).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_3a3a3a));
        ((TextView) headerView.findViewById(R.id.header_month_tv)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_9b));
        ((TextView) headerView.findViewById(R.id.header_tradeAmount_tv)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_9b));

        final MyListOfTradeAmountByMemberRequest req = new MyListOfTradeAmountByMemberRequest();
        req.FiltType = filterType;
        req.SubId = subId;
        // The request is sent once per onCreate, and results come back through the callback field
        // below.
        ApiClient.myListOfTradeAmountByMember(this, req, ApiClient.generateTag(), true, callback);
    }

    /**
     * Only the first entry of getCountList is shown, as its Childs. When that list is null or
     * empty, the adapter keeps its current data but is still notified. failure returns false and
     * onCompleted does nothing, so this screen adds no error handling of its own.
     */
    private ApiCallback<MyListOfTradeAmountByMemberResponse> callback = new ApiCallback<MyListOfTradeAmountByMemberResponse>() {
        @Override
        public void success(String tag, MyListOfTradeAmountByMemberResponse obj) {
            if (obj != null && obj.isSuccess()) {
                if (obj.getCountList() != null && obj.getCountList().size() > 0) {
                    mAdapter.setData(obj.getCountList().get(0).Childs);
                }

                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            return false;
        }

        @Override
        public void onCompleted(String tag) {

        }
    };

    @Override
    @OnClick(R.id.cancel_img)
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pullup_enter_in, R.anim.activity_pullup_back_out);
    }
}

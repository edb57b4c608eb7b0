/*
 * Lists sale users who are waiting for review and lets the reviewer approve one with chosen
 * options. `onCreate` requests the pending users, and only a successful, non-empty reply builds
 * the adapter and registers this activity as its callback. Tapping agree calls
 * `itemClickConfirmBtn`, which records the row and shows the bottom pop window filled with company
 * types. These are fetched on first use and then kept in `response`. The pop window hands the
 * chosen options back through `getFilterContent`, which asks the adapter to audit that user with
 * action 0.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.os.Bundle;
import android.widget.ListView;

import com.android.common.utils.LogUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.widget.ReviewConfirmBottomPopWindow;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.model.entity.CompanyTypeEntity;
import com.ctrip.pioneer.common.model.entity.RecruitFromEntity;
import com.ctrip.pioneer.common.model.entity.WorkTypeEntity;
import com.ctrip.pioneer.common.model.response.GetAllAppCompanyTypeResponse;
import com.ctrip.pioneer.common.model.response.GetRegisteringAppSaleUserResponse;

public class ReviewMemberActivity extends CustomActionBarActivity implements ReviewMemberAdapter.ConfirmAlertPopWindowCallback
        , ReviewConfirmBottomPopWindow.ConfirmPassClickCallback {

    private ListView           mListView;
    private ReviewMemberAdapter memberAdapter;
    /**
     * saleUserInfoID and itemPosition hold the row whose agree button was tapped last.
     * getFilterContent reads them when the pop window returns.
     */
    private long               saleUserInfoID;
    private int itemPosition;
    /**
     * Company types kept after the first successful fetch so later agree taps skip the request; a
     * failed fetch leaves it null, so the next tap tries again.
     */
    private GetAllAppCompanyTypeResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_member);
        setTitle(getString(R.string.review_member_titile));

        mListView = (ListView) findViewById(R.id.review_member_list_view);

        loadData();
    }

    private void loadData() {
        ApiClient.getRegisteringAppSaleUser(this, ApiSender.generateTag(), false, new ApiSender.MyApiCallback<GetRegisteringAppSaleUserResponse>() {
            @Override
            public void success(String tag, GetRegisteringAppSaleUserResponse object) {
                // With any other return code, or an empty user list, no adapter is set and the
                // list stays blank.
                if (object.RetCode == AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS) {

                    if (object.AppSaleUserInfo != null && object.AppSaleUserInfo.size() > 0) {
                        memberAdapter = new ReviewMemberAdapter(ReviewMemberActivity.this, object.AppSaleUserInfo);
                        memberAdapter.setCallback(ReviewMemberActivity.this);
                        mListView.setAdapter(memberAdapter);
                    }

                } else {

                    LogUtils.d(object.RetMessage);

                }
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                return false;
            }
        });
    }

    // Shows the confirm pop window, loading the company types first if they are not cached yet
    @Override
    public void itemClickConfirmBtn(long saleUserInfoID, int position) {
        // Stored before any request so that `getFilterContent` audits this row even when the pop
        // window opens only after an async fetch.
        this.saleUserInfoID = saleUserInfoID;
        this.itemPosition = position;

        if (response != null) {
            new ReviewConfirmBottomPopWindow(this)
                    .setCallback(this)
                    .updatePopWindow(response)
                    .showPopWindow(findViewById(R.id.root_view));
        } else {
            ApiClient.getAllAppCompanyTypeRequest(this, ApiSender.generateTag(), true, new ApiSender.MyApiCallback<GetAllAppCompanyTypeResponse>() {
                @Override
                public void success(String tag, GetAllAppCompanyTypeResponse object) {
                    response = object;
                    new ReviewConfirmBottomPopWindow(ReviewMemberActivity.this)
                            .setCallback(ReviewMemberActivity.this)
                            .updatePopWindow(response)
                            .showPopWindow(findViewById(R.id.root_view));
                }

                @Override
                public boolean failure(String tag, ApiException e) {
                    // Clearing the cache here means the next agree tap sends the request again.
                    response = null;
                    return false;
                }
            });
        }

    }

    @Override
    public void getFilterContent(WorkTypeEntity workTypeEntity, RecruitFromEntity recruitFromEntity, CompanyTypeEntity companyTypeEntity) {
        // `workTypeEntity` is dereferenced directly, so the pop window must always supply one. A
        // missing recruit-from or company type is sent as 0.
        if (memberAdapter != null)
            memberAdapter.auditUser(saleUserInfoID, 0,itemPosition,workTypeEntity.WorkType,recruitFromEntity == null?0 : recruitFromEntity.RecruitFrom,companyTypeEntity == null?0:companyTypeEntity.CompanyType);
    }

}

/*
 * Bottom popup in which a reviewer picks a work type, a company type and a recruitment channel
 * from three grids, then confirms. updatePopWindow is called after construction to fill the
 * adapters from a GetAllAppCompanyTypeResponse, and showPopWindow anchors the popup at the bottom
 * of a parent view. The current picks are held in fields. The work-type grid has its own listener,
 * which also enables or disables the other two grids, while those two grids share onItemClick. The
 * confirm button runs checkContent, which requires both other picks only for WorkType 1, then
 * dismisses the popup and passes all three picks to the callback.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.common.utils.DensityUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.review.ReviewFilterCompanyTypeEntityBaseAdapter;
import com.ctrip.pioneer.aphone.ui.user.review.ReviewFilterRecruitFromEntityBaseAdapter;
import com.ctrip.pioneer.aphone.ui.user.review.ReviewFilterWorkTypeEntityBaseAdapter;
import com.ctrip.pioneer.common.app.BasePopupWindow;
import com.ctrip.pioneer.common.model.entity.CompanyTypeEntity;
import com.ctrip.pioneer.common.model.entity.RecruitFromEntity;
import com.ctrip.pioneer.common.model.entity.WorkTypeEntity;
import com.ctrip.pioneer.common.model.response.GetAllAppCompanyTypeResponse;

public class ReviewConfirmBottomPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private Button btn_confirm_pass;
    private NoScrollGridView mGridViewCompanyType, mGridViewWorkType, mGridViewRecruitmentChannel;
    private ReviewFilterCompanyTypeEntityBaseAdapter companyTypeAdapter;
    private ReviewFilterWorkTypeEntityBaseAdapter workTypeAdapter;
    private ReviewFilterRecruitFromEntityBaseAdapter recruitmentChannelAdapter;
    private ConfirmPassClickCallback callback;
    private Activity mActivity;
    private ScrollView mScrollView;
    /**
     * Current picks; null means nothing has been picked in that grid. Both are cleared whenever a
     * WorkType 0 item is chosen.
     */
    private CompanyTypeEntity companyTypeEntity;
    private WorkTypeEntity workTypeEntity;
    private RecruitFromEntity recruitFromEntity;

    public interface ConfirmPassClickCallback {
        void getFilterContent(WorkTypeEntity workTypeEntity, RecruitFromEntity recruitFromEntity,
                              CompanyTypeEntity companyTypeEntity);
    }

    /**
     * Returns this so the call can be chained with updatePopWindow.
     */
    public ReviewConfirmBottomPopWindow setCallback(ConfirmPassClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public ReviewConfirmBottomPopWindow(Activity activity) {
        super(activity, R.layout.review_confirm_dialog_item, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        initPopWindow();
    }

    public ReviewConfirmBottomPopWindow updatePopWindow(GetAllAppCompanyTypeResponse
                                                                appCompanyTypeResponse) {
        // This uses integer division. Fifteen company types give 15 / 3 = 5 and fix the scroll
        // view at 330dip, while fourteen give 4 and leave the height alone.
        if (appCompanyTypeResponse.CompanyTypeLst.size() / 3 >= 5) {
            ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
            lp.height = DensityUtils.dip2px(mActivity, 330);
            // The params object was changed in place, so requestLayout is needed for the new
            // height to take effect.
            mScrollView.requestLayout();
        }
        companyTypeAdapter.setData(appCompanyTypeResponse.CompanyTypeLst);
        workTypeAdapter.setData(appCompanyTypeResponse.WorkTypeLst);
        recruitmentChannelAdapter.setData(appCompanyTypeResponse.RecruitFromLst);
        return this;
    }

    private void initPopWindow() {
        btn_confirm_pass = (Button) findViewById(R.id.review_confirm_pass_btn);
        mGridViewCompanyType = (NoScrollGridView) findViewById(R.id.gridview_company_type);
        mGridViewWorkType = (NoScrollGridView) findViewById(R.id.gridview_work_type);
        mGridViewRecruitmentChannel = (NoScrollGridView)
                findViewById(R.id.gridview_recruitment_channel);
        mScrollView = (ScrollView) findViewById(R.id.review_confirm_scrollview);

        companyTypeAdapter = new ReviewFilterCompanyTypeEntityBaseAdapter(mActivity);
        mGridViewCompanyType.setAdapter(companyTypeAdapter);
        companyTypeAdapter.setFlag(false);
        workTypeAdapter = new ReviewFilterWorkTypeEntityBaseAdapter(mActivity);
        mGridViewWorkType.setAdapter(workTypeAdapter);
        workTypeAdapter.setFlag(true);
        workTypeAdapter.unable = false;
        recruitmentChannelAdapter = new ReviewFilterRecruitFromEntityBaseAdapter(mActivity);
        mGridViewRecruitmentChannel.setAdapter(recruitmentChannelAdapter);
        recruitmentChannelAdapter.setFlag(false);
        //默认
        workTypeEntity = new WorkTypeEntity();
        workTypeEntity.WorkTypeName = mActivity.getString(R.string.review_confirm_dialog_item_full_time);

        /**
         * 职位类型监听事件
         */
        mGridViewWorkType.setOnItemClickListener((parent, view, position, id) -> {
            workTypeEntity = workTypeAdapter.getItem(position);
            //WorkType 为 0 时 不能选择公司类型 和 招聘渠道
            if (workTypeAdapter.getItem(position).WorkType == 0) {
                // Clears earlier picks and detaches the grid listeners so the two grids ignore
                // taps. The unable flag and notifyDataSetChanged then redraw them.
                companyTypeEntity = null;
                recruitFromEntity = null;
                recruitmentChannelAdapter.unable = true;
                companyTypeAdapter.unable = true;
                mGridViewCompanyType.setOnItemClickListener(null);
                mGridViewRecruitmentChannel.setOnItemClickListener(null);
                companyTypeAdapter.notifyDataSetChanged();
                recruitmentChannelAdapter.notifyDataSetChanged();
            } else {
                // Reattaches this class as the listener and resets both grids' flags, but keeps
                // any picks already stored in the fields.
                mGridViewCompanyType.setOnItemClickListener(this);
                mGridViewRecruitmentChannel.setOnItemClickListener(this);
                recruitmentChannelAdapter.setFlag(false);
                companyTypeAdapter.setFlag(false);
                recruitmentChannelAdapter.unable = false;
                companyTypeAdapter.unable = false;
                companyTypeAdapter.notifyDataSetChanged();
                recruitmentChannelAdapter.notifyDataSetChanged();
            }
            // Runs for the tapped work-type position only after the other two grids have been
            // updated.
            workTypeAdapter.changeState(position);
        });
        mGridViewCompanyType.setOnItemClickListener(this);
        mGridViewRecruitmentChannel.setOnItemClickListener(this);
        btn_confirm_pass.setOnClickListener(v -> {
            checkContent();
        });
        setAnimationStyle(R.style.HotelRoomPopAnimation);
    }

    private void checkContent() {
        // Only WorkType 1 demands the other two picks, and the recruitment channel is checked
        // first, so its toast is the one shown when both are missing. Any other value passes
        // straight through, possibly with null picks.
        if (workTypeEntity.WorkType == 1) {
            if (recruitFromEntity == null) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.recruit_from_name_hint));
                return;
            }
            if (companyTypeEntity == null) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.company_name_hint));
                return;
            }
        }
        // Dismisses before notifying, so the callback runs with the popup already closed.
        dismiss();
        callback.getFilterContent(workTypeEntity, recruitFromEntity, companyTypeEntity);
    }

    public void showPopWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setAlpha(0.3f);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The company-type and recruitment-channel grids share this listener and are told apart by
        // view id. The work-type grid never reaches here because it has its own listener.
        switch (parent.getId()) {
            case R.id.gridview_company_type:
                companyTypeEntity = companyTypeAdapter.getItem(position);
                // setFlag(true) follows a pick, in contrast to the false set in initPopWindow and
                // when a non-zero work type re-enables the grid.
                companyTypeAdapter.setFlag(true);
                companyTypeAdapter.changeState(position);
                break;
            case R.id.gridview_recruitment_channel:
                recruitFromEntity = recruitmentChannelAdapter.getItem(position);
                recruitmentChannelAdapter.setFlag(true);
                recruitmentChannelAdapter.changeState(position);
                break;
            default:
                break;
        }
    }
}

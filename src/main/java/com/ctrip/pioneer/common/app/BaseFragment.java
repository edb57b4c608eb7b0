/*
 * Base fragment that inflates its layout from class annotations, binds ButterKnife to it, and may
 * register with PioneerRxBus. It reports page start and end to MobclickAgent, tracks visibility,
 * and keeps per-request-code permission lists. It routes loading-overlay requests to a
 * CustomActionBarActivity host. The lifecycle pairs its work: onCreate registers and onDestroy
 * unregisters. onCreateView or onViewCreated binds the view, and onDestroyView hides the overlay
 * and then unbinds. Permission results reach PermissionsDispatcher only for codes still in
 * requestPermissionMap.
 */
package com.ctrip.pioneer.common.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.common.bus.PioneerRxBus;
import com.android.common.bus.annotation.PioneerUseRxBus;
import com.android.common.permission.CoPermissionUtils;
import com.android.common.permission.PermissionListener;
import com.android.common.permission.PermissionsDispatcher;
import com.android.common.utils.LogUtils;
import com.ctrip.pioneer.common.app.model.view.ViewModel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment implements PermissionListener {
    /**
     * Set by onHiddenChanged and setUserVisibleHint, so it holds whichever of the two ran last.
     */
    protected boolean isVisible;
    /**
     * One field shared by every request code: the value passed to the latest requestPermissions
     * call decides whether any result is also passed to the superclass.
     */
    protected boolean superOnRequestPermissionsResult = true;
    private Unbinder unbinder;
    /**
     * Request code to requested permissions. An entry is added when a non-empty list is requested,
     * and removed on grant, on error or on a later empty request. A denial keeps the entry.
     */
    protected HashMap<Integer, List<String>> requestPermissionMap = new HashMap<>(5);
    /**
     * Same name goes to onPageStart and onPageEnd, so overrides must return a stable value; the
     * default is the simple class name, e.g. "OrderFragment".
     */
    protected String getPageName(){
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only annotated classes register, but onDestroy unregisters every instance, inside a try.
        if(this.getClass().isAnnotationPresent(PioneerUseRxBus.class)){
            PioneerRxBus.Instance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean viewAttachToRoot=false;
        View view = null;
        try {
            // When the annotation value is true, the layout is inflated against the container (its
            // layout params), but not added: the fragment manager adds it. Otherwise it has no parent.
            if (getClass().isAnnotationPresent(HContentViewAttachToRoot.class)) {
                HContentViewAttachToRoot hContentViewAttachToRoot = getClass().getAnnotation(HContentViewAttachToRoot.class);
                viewAttachToRoot = hContentViewAttachToRoot.value();
            }
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage(),ex);
        }
        try {
            if (getClass().isAnnotationPresent(HContentViewRes.class)) {
                HContentViewRes hContentViewRes = getClass().getAnnotation(HContentViewRes.class);
                // -1 is the annotation default and means no layout, so the superclass fallback
                // below is used.
                if (hContentViewRes.value() != -1) {
                    view = inflater.inflate(hContentViewRes.value(), viewAttachToRoot ? container : null, false);
                }
            }
            // Runs even when view is still null; any failure is logged and onViewCreated gets
            // another chance to bind.
            bindButterKnife(view);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage(),ex);
        }
        if (view == null) {
            // The support Fragment default returns null, giving a fragment with no view.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // No-op when onCreateView already bound, because unbinder is then non-null.
        bindButterKnife(view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void bindButterKnife(View view){
        // At most one binding per view lifetime; unBindButterKnife resets the guard so the next
        // created view is bound again.
        if (unbinder == null) {
            unbinder=ButterKnife.bind(this, view);
        }
    }
    private void unBindButterKnife(){
        if (unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart(getPageName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public Context getContext() {
        // Falls back to AppApplication.mContext while the fragment is not attached, so callers get
        // a context before onAttach and after onDetach.
        return super.getContext() != null ? super.getContext() : AppApplication.mContext;
    }

    public Context getApplicationContext() {
        return getContext() != null ? getContext().getApplicationContext() : AppApplication.mContext;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    public void onDestroyView() {
        // Hides the host overlay before the view goes away, so a loading state started by this
        // fragment is not left showing.
        showLoadingViews(false);
        super.onDestroyView();
        // Runs after super.onDestroyView so bound fields stay valid during the superclass
        // teardown.
        unBindButterKnife();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            PioneerRxBus.Instance().unRegister(this);
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    public int getDimensionPixelOffset(@DimenRes int id) {
        int value = 0;
        try {
            // getResources throws when detached. Any exception yields 0, and the offset rounds
            // down, e.g. 10.6px gives 10.
            value = getResources().getDimensionPixelOffset(id);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return value;
    }

    public int getDimensionPixelSize(@DimenRes int id) {
        int value = 0;
        try {
            // Unlike the offset variant, the size rounds and is at least 1px for a non-zero
            // dimension, e.g. 10.6px gives 11. Failure yields 0.
            value = getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return value;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public float applyDimension(@DimenRes int id) {
        // getDimension already converts the resource's unit to pixels.
        return getResources().getDimension(id);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (superOnRequestPermissionsResult) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Result codes this fragment did not record, or has already settled, are not dispatched.
        if (requestPermissionMap.containsKey(requestCode)) {
            PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * 请求权限
     *
     * @param requestCode                     请求权限请求码
     * @param superOnRequestPermissionsResult 是否调用父类的 onRequestPermissionsResult
     * @param requestPermissions              请求的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestPermissions(int requestCode, boolean superOnRequestPermissionsResult, List<String> requestPermissions) {
        this.superOnRequestPermissionsResult = superOnRequestPermissionsResult;
        // A null or empty list clears the code so its later result is not dispatched.
        if (requestPermissions != null && !requestPermissions.isEmpty()) {
            //添加需要请求的权限
            requestPermissionMap.put(requestCode, requestPermissions);
        } else {
            requestPermissionMap.remove(requestCode);
        }
        return CoPermissionUtils.requestPermissionsByFragment(this, requestCode, requestPermissions, this);
    }

    public boolean isAllPermissionGranted(int requestCode) {
        // For a code removed after grant or error, the lookup passes null to the helper.
        return requestPermissionMap == null ? false : CoPermissionUtils.isAllPermissionGrantedByList(getActivity(), requestPermissionMap.get(requestCode));
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        // Granted codes are dropped, so isAllPermissionGranted no longer has a list for them.
        requestPermissionMap.remove(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {

    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean isShowRationale, String... permissions) {
        // Asks again for the permissions the rationale callback reports, under the same request
        // code.
        if (permissions != null && permissions.length > 0) {
            PermissionsDispatcher.requestPermissionsByFragment(this, requestCode, permissions);
        }

    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String errorMsg, String... permissions) {
        requestPermissionMap.remove(requestCode);
    }

    public void showLoadingViews(boolean show) {
        showLoadingViews(show, null);
    }

    public void showLoadingViews(boolean show, CharSequence loadingText) {
        showLoadingViews(show,false, loadingText);
    }

    public void showLoadingViews(boolean show, boolean checkVisible, CharSequence loadingText) {
        if (getActivity() instanceof CustomActionBarActivity && !getActivity().isFinishing()) {
            CustomActionBarActivity activity = (CustomActionBarActivity) getActivity();
            // With checkVisible, a request to show becomes a hide when the fragment is not
            // visible. For example, show=true on a hidden fragment hides the overlay.
            if (checkVisible) {
                show = show && isVisible();
            }
            activity.showLoadingViews(show, loadingText);
        }
    }

    @SuppressWarnings("unchecked")
    public <VM extends ViewModel> VM getSuperData() {
        try {
            if (getActivity() instanceof BaseActivity) {
                BaseActivity<VM> baseActivity = (BaseActivity<VM>) getActivity();
                return baseActivity.getData();
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public boolean isDestroy() {
        boolean result = true;
        // Activity.isDestroyed exists only from API 17, so older devices check for no activity, no
        // view or a finishing activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = getActivity() == null || getView() == null || getActivity().isFinishing() || getActivity().isDestroyed();
        } else {
            result = getActivity() == null || getView() == null || getActivity().isFinishing();
        }
        return result;
    }

}

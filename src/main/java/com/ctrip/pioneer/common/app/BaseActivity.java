/*
 * Base activity that gives each screen a typed view model, a custom title bar, analytics and stack
 * tracking, back-key routing and permission relaying. onCreate takes the model from the saved
 * state when one was stored, or else builds one by reflection from the subclass's type argument,
 * and onSaveInstanceState writes it back under the same key. Each setContentView variant binds
 * ButterKnife views and wires the title bar once the layout exists. The back key closes the newest
 * live dialog fragment first, then pops fragments above mFragmentBackStackEntryCount, and only
 * then falls through to default handling. Permission requests are recorded per request code in
 * requestPermissionMap, and their results are passed to PermissionsDispatcher only while that
 * entry remains.
 */
package com.ctrip.pioneer.common.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.common.bus.PioneerRxBus;
import com.android.common.bus.annotation.PioneerUseRxBus;
import com.android.common.permission.CoPermissionUtils;
import com.android.common.permission.PermissionListener;
import com.android.common.permission.PermissionsDispatcher;
import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverter;
import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.model.view.PageExchangeModel;
import com.ctrip.pioneer.common.app.model.view.ViewModel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewModelData is read at runtime from the concrete subclass's declaration, so a subclass that
 * directly extends BaseActivity<SomeModel> gets a SomeModel built for it.
 */
public class BaseActivity<ViewModelData extends ViewModel> extends AppCompatActivity implements PermissionListener {

    /***
     * Fragment回退栈数量
     */
    protected int             mFragmentBackStackEntryCount = 0;

    /**
     * Tags of shown dialog fragments, oldest first; onKeyDown searches them from the end and drops
     * tags whose fragment is gone.
     */
    public final ArrayList<String> dialogFragmentTags           = new ArrayList<String>(3);

    /**
     * Non-null only while views are bound; set by bindButterKnife and cleared by
     * unBindButterKnife.
     */
    private Unbinder unbinder;
    public Bundle     savedInstanceState;
    /**
     * Created lazily by getData or initViewModel and saved in onSaveInstanceState, so callers
     * normally never see null.
     */
    private ViewModelData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is restored before super.onCreate, so any code run inside super.onCreate that
        // calls getData() gets the saved instance rather than a fresh one.
        if (null != savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
            PageExchangeModel exchangeModel = savedInstanceState.getParcelable(AppController.EXTRA_EXCHANGE_MODEL);
            if (null != exchangeModel) {
                mData = (ViewModelData) exchangeModel.getViewData();
            }
        }

        super.onCreate(savedInstanceState);

        // Reached on a first launch, or when the saved state held no exchange model.
        if (null == mData) {
            initViewModel();
        }

        // Registered here; removed in both finish() and onDestroy().
        ActivityStackManagerUtils.getInstance().addActivity(this);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Automatic activity duration tracking is turned off because onResume and onPause report
        // pages by hand, named by getPageName().
        MobclickAgent.openActivityDurationTrack(false);

        try {
            // A layout given by HContentViewRes is inflated through the overridden setContentView,
            // so binding and title-bar setup follow; any exception is logged and the activity
            // continues without that content.
            if (getClass().isAnnotationPresent(HContentViewRes.class)) {
                HContentViewRes annotation = getClass().getAnnotation(HContentViewRes.class);
                setContentView(annotation.value());
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }

        // Only annotated activities register on the bus, although onDestroy unregisters every
        // activity.
        if (getClass().isAnnotationPresent(PioneerUseRxBus.class)) {
            PioneerRxBus.Instance().register(getActivity());
        }
    }


    /**
     * All three setContentView overrides bind views and set up the title bar right after the
     * layout is attached, because both steps look up views in it.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        bindButterKnife();
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindButterKnife();
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindButterKnife();
        initToolbar();
    }

    /***
     * 绑定ButterKnife对象
     */
    protected void bindButterKnife() {
        // Binds only once, so a later setContentView keeps the first binding.
        if (null == unbinder) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /***
     * 解除绑定ButterKnife对象
     */
    protected void unBindButterKnife() {
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 获取Toolbar
     * @return
     */
    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * 初始化Toolbar
     */
    protected void initToolbar() {
        // The support action bar's own title, home and logo display is switched off so that only
        // the custom title and button views below show.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }

        // Each custom view is optional; a layout without one of these ids simply gets no listener
        // for it.
        View titleBarLeftButton = findViewById(R.id.custom_action_bar_left);
        View titleBarTitleText = findViewById(R.id.custom_action_bar_title);
        View titleBarRightButton = findViewById(R.id.custom_action_bar_right);

        if (titleBarLeftButton != null) {
            titleBarLeftButton.setOnClickListener(v -> onLeftButtonClick());
        }

        if (titleBarTitleText != null) {
            titleBarTitleText.setOnClickListener(v -> onTitleClick());
        }

        if (titleBarRightButton != null) {
            titleBarRightButton.setOnClickListener(v -> onRightButtonClick());
        }

        // The title comes first, then setBackButton gives the left button the back drawable and
        // its click handler.
        setTitle();
        setBackButton();
    }

    private void setTitle() {
        try {
            PackageManager pm = getPackageManager();
            // Looks up this activity's manifest entry; a labelRes of 0 means no label, so the
            // current title is kept, and lookup failures are logged.
            ActivityInfo info = pm.getActivityInfo(new ComponentName(this, getClass()), 0);
            if (info.labelRes != 0) {
                setTitle(getString(info.labelRes));
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    /***
     * 获取右按钮
     * @return
     */
    public Button getRightButton() {
        return (Button) findViewById(R.id.custom_action_bar_right);
    }

    protected void setRightButton(CharSequence title) {
        setRightButton(title, null);
    }

    /**
     * A null title with a null drawable hides the button as INVISIBLE, which keeps its space, and
     * removes its listener; anything else shows it and routes clicks to onRightButtonClick.
     */
    protected void setRightButton(CharSequence title, Drawable drawable) {
        Button rightButton = (Button) findViewById(R.id.custom_action_bar_right);
        if (rightButton != null) {
            rightButton.setText(title);
            rightButton.setCompoundDrawables(null, null, drawable, null);
            if (title == null && drawable == null) {
                rightButton.setOnClickListener(null);
                rightButton.setVisibility(View.INVISIBLE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(v -> onRightButtonClick());
            }
        }

    }

    protected void setRightButton(CharSequence title, @DrawableRes int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's bounds, so the icon is given an 18 by 18 dp
        // size first.
        drawable.setBounds(0, 0, UnitConverter.dip2px(this, 18), UnitConverter.dip2px(this, 18));
        setRightButton(title, drawable);
    }

    protected void setLeftButton(CharSequence title) {
        setLeftButton(title, null);
    }

    /**
     * Unlike setRightButton, visibility is never changed here; a null title with a null drawable
     * only removes the listener.
     */
    protected void setLeftButton(CharSequence title, Drawable leftDrawable) {
        Button leftButton = (Button) findViewById(R.id.custom_action_bar_left);
        if (leftButton != null) {
            leftButton.setText(title);
            leftButton.setCompoundDrawables(leftDrawable, null, null, null);
            if (title == null && leftDrawable == null) {
                leftButton.setOnClickListener(null);
            } else {
                leftButton.setOnClickListener(v -> onLeftButtonClick());
            }
        }
    }

    private void setBackButton() {
        Drawable backButtonDrawable = getResources().getDrawable(R.drawable.back_selector);
        // The back icon is sized to 7 by 12 dp before setLeftButton shows it with no text.
        backButtonDrawable.setBounds(0, 0, UnitConverter.dip2px(this, 7), UnitConverter.dip2px(this, 12));
        setLeftButton(null, backButtonDrawable);
    }

    public static final int LEFT_BUTTON_TYPE_FINISH = 0;
    public static final int LEFT_BUTTON_TYPE_BACK = 1;
    public static final int LEFT_BUTTON_TYPE_NULL = 2;
    @IntDef(flag = true, value = {
            LEFT_BUTTON_TYPE_FINISH,
            LEFT_BUTTON_TYPE_BACK,
            LEFT_BUTTON_TYPE_NULL})
    public @interface LeftButtonType{}

    /**
     * FINISH, the default, closes the activity on a left-button click, BACK acts like the back
     * key, and NULL ignores the click.
     */
    private int leftButtonType = LEFT_BUTTON_TYPE_FINISH;
    public void setLeftButtonType(@LeftButtonType int leftButtonType) {
        this.leftButtonType = leftButtonType;
    }

    /**
     * 左按钮事件
     */
    protected void onLeftButtonClick() {
        if (leftButtonType == LEFT_BUTTON_TYPE_BACK) {
            // A synthetic back key press (down, then up) goes through the decor view to onKeyDown.
            // It closes the top dialog or pops a fragment before the activity is finished.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            getWindow().getDecorView().dispatchKeyEvent(keyEvent);
            getWindow().getDecorView().dispatchKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
        } else if (leftButtonType != LEFT_BUTTON_TYPE_NULL) {
            finish();
        }
    }

    /***
     * 右按钮事件
     */
    protected void onRightButtonClick() {

    }

    /***
     * 标题事件
     */
    protected void onTitleClick() {

    }

    /**
     * Both the manifest label from setTitle() and any caller's title go to the window and to the
     * custom title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(StringUtils.changeNull(title));
        TextView titleTv = (TextView) findViewById(R.id.custom_action_bar_title);
        if (titleTv != null) {
            titleTv.setText(StringUtils.changeNull(title));
        }
    }

    public void setTitleTextSize(float size) {
        TextView titleTv = (TextView) findViewById(R.id.custom_action_bar_title);
        if (titleTv != null) {
            titleTv.setTextSize(size);
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Creates the model on first use, so this returns null only if both ways of creating it
     * failed.
     */
    public ViewModelData getData() {
        if (null == mData) {
            initViewModel();
        }
        return mData;
    }

    /**
     * The model set here is the one onSaveInstanceState saves.
     */
    public ViewModelData setData(ViewModelData data) {
        this.mData = data;
        return this.mData;
    }

    /**
     * Never returns null: a missing intent is replaced by an empty one and stored, so later calls
     * return that same object.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        return intent;
    }

    /**
     * Returns a non-null bundle even when the intent carried no extras.
     */
    public Bundle getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
            getIntent().putExtras(extras);
        }
        return extras;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page names are the simple class name; onPause ends the same page name.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d("onNewIntent()");
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves getData(), which creates a model if none exists, under the key onCreate reads
        // back.
        if (null != outState) {
            PageExchangeModel exchangeModel = new PageExchangeModel();
            exchangeModel.setViewData(getData());
            outState.putParcelable(AppController.EXTRA_EXCHANGE_MODEL, exchangeModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True means the key was consumed; it stays true when a dialog is dismissed or a fragment
        // is popped.
        boolean result = true;

        if (KeyEvent.KEYCODE_BACK != keyCode) {
            result = super.onKeyDown(keyCode, event);
        } else {
            Fragment currDialogFragment = null;

            int size = dialogFragmentTags.size();
            if (size > 0) {
                // Example: tags [a, b, c] where c is gone and b is present: c is removed, the loop
                // stops at b, and b is dismissed.
                for (int index = size - 1; index >= 0; index--) {
                    String tag = dialogFragmentTags.get(index);
                    currDialogFragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (null == currDialogFragment) {
                        dialogFragmentTags.remove(tag);
                    }

                    if (null != currDialogFragment) {
                        break;
                    }
                }
            }

            // Dismissing with state loss allowed works even after state was saved; a found
            // fragment that is not a DialogFragment falls through to the back-stack pop.
            if (null != currDialogFragment && currDialogFragment instanceof DialogFragment) {
                ((DialogFragment) currDialogFragment).dismissAllowingStateLoss();
            } else if (!popBackStackImmediate()) {
                result = super.onKeyDown(keyCode, event);
            }
        }

        return result;
    }

    /**
     * Pops only while the back stack is deeper than mFragmentBackStackEntryCount. Example: with a
     * floor of 1 and 2 entries it pops once and calls updateView4PopBackStack; with 1 entry it
     * returns false so onKeyDown uses default handling. A negative floor disables popping, and an
     * exception counts as no pop.
     */
    protected boolean popBackStackImmediate() {
        boolean isPop = false;

        if (mFragmentBackStackEntryCount < 0) {
            isPop = false;
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= mFragmentBackStackEntryCount) {
            isPop = false;
        } else {
            try {
                isPop = getSupportFragmentManager().popBackStackImmediate();
                if (isPop) {
                    updateView4PopBackStack();
                }
            } catch (Exception e) {
                isPop = false;
            }
        }

        return isPop;
    }

    /**
     * Hook that runs only after a successful pop in popBackStackImmediate.
     */
    protected void updateView4PopBackStack() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // Removal also happens in onDestroy, so an activity destroyed without finish() still
        // leaves the stack.
        ActivityStackManagerUtils.getInstance().remove(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding, bus removal and stack removal run in that order; an exception is logged and
        // skips the later steps.
        try {
            unBindButterKnife();
            PioneerRxBus.Instance().unRegister(getActivity());
            ActivityStackManagerUtils.getInstance().remove(this);
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unlike onKeyDown, this ignores dialog fragments and mFragmentBackStackEntryCount; it pops
     * any entry, and uses onBackPressed when the stack is empty or the pop throws.
     */
    public void goBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onBackPressed();
        } else {
            try {
                getSupportFragmentManager().popBackStackImmediate();
            } catch (Exception e) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult requestCode: %d ,resultCode: %d", requestCode, resultCode);
    }

    /**
     * 库内使用
     */
    protected boolean superOnRequestPermissionsResult = true;
    /**
     * The super call depends on the flag left by the latest requestPermissions call; results reach
     * PermissionsDispatcher, with this activity as listener, only for request codes still recorded
     * in requestPermissionMap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        if (superOnRequestPermissionsResult) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestPermissionMap.containsKey(requestCode)) {
            PermissionsDispatcher.onRequestPermissionsResult(requestCode,permissions, grantResults, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestPermissions(int requestCode, boolean superOnRequestPermissionsResult, List<String> requestPermissions) {
        this.superOnRequestPermissionsResult = superOnRequestPermissionsResult;

        if (null != requestPermissions && !requestPermissions.isEmpty()) {
            requestPermissionMap.put(requestCode, requestPermissions);
        } else {
            requestPermissionMap.remove(requestCode);
        }
        return CoPermissionUtils.requestPermissionsByActivity(this, requestCode, requestPermissions, this);
    }

    /**
     * Checks the list recorded for requestCode, which is null for a code never requested or
     * already cleared by a grant or an error.
     */
    public boolean isAllPermissionGranted(int requestCode) {
        if (null == requestPermissionMap) return false;

        return CoPermissionUtils.isAllPermissionGrantedByList(this, requestPermissionMap.get(requestCode));
    }

    /**
     * Entries are added by requestPermissions and removed on grant, on error, or when the code is
     * requested again with an empty list; a denial keeps the entry.
     */
    protected HashMap<Integer, List<String>> requestPermissionMap = new HashMap<>(5);

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... grantedPermissions) {
        requestPermissionMap.remove(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... deniedPermissions) {

    }

    /**
     * Asks again for the listed permissions under the same request code, without showing any
     * rationale first.
     */
    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean shouldShowRequestPermissionRationale, String... rationalePermissions) {
        if (null != rationalePermissions && rationalePermissions.length > 0) {
            PermissionsDispatcher.requestPermissions(this, requestCode, rationalePermissions);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String errorMessage, String... permissions) {
        requestPermissionMap.remove(requestCode);
    }

    private String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Tries the subclass's type argument, which needs a no-argument constructor that newInstance
     * can reach; if that yields no class or fails, a plain ViewModel is used.
     */
    protected void initViewModel() {
        if (null == mData) {
            Class<ViewModelData> viewModelDataClass = getViewModelClass();
            if (null != viewModelDataClass && null == mData) {
                try {
                    mData = viewModelDataClass.newInstance();
                } catch (Exception e) {
                    Logger.e(e, "");
                }
            }
            if (null == mData) {
                try {
                    setData((ViewModelData) new ViewModel());
                } catch (Exception e) {
                    Logger.e(e, "");
                }
            }
        }
    }

    /**
     * Reads the first type argument of the runtime class's direct superclass; a superclass without
     * type arguments gives null, and an argument that is not a Class throws inside the try, is
     * logged, and also gives null.
     */
    private Class<ViewModelData> getViewModelClass() {
        Class<ViewModelData> viewModelDataClass = null;
        try {
            Type type = getClass().getGenericSuperclass();
            if (type != null) {
                if (type instanceof ParameterizedType) {
                    viewModelDataClass = (Class<ViewModelData>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }
        return viewModelDataClass;
    }

}

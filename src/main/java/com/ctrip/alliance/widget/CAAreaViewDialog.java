/*
 * A dialog that hosts the area picker and forwards the chosen province, city and location names to
 * one callback. The constructor sizes the picker, sets it as content and registers the dialog as
 * its listener. OK dismisses and reports, while Cancel only dismisses. The static show and
 * createDialog helpers build it for a live activity and can limit how many levels are shown.
 */
package com.ctrip.alliance.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.common.utils.ScreenUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.alliance.R;

public class CAAreaViewDialog extends Dialog implements CAAreaView.CAAreaViewListener {
    public interface ValueChangedListener {
        void valueChanged(String province,String city,String location);
    }
    private ValueChangedListener listener;
    private final CAAreaView mAreaView;

    public CAAreaViewDialog(Context context, String initProvinceData, String initCityData, String initLocationData, ValueChangedListener listener) {
        super(context, R.style.CAAreaDialog_Theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width is 310 dp in pixels unless that exceeds the screen, in which case the screen
        // width less 120 px is used. For example, 310 dp at 3 px per dp is 930 px, so a 720 px
        // screen gives 600 px.
        final int maxWidth=UnitConverterUtils.dip2px(context, 310);
        int width=maxWidth;
        if(width>screenWidth){
            width=screenWidth-120;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAreaView = new CAAreaView(context, initProvinceData, initCityData, initLocationData);
        setContentView(mAreaView, params);
        this.setTitle("");
        // Routing the picker's callbacks to this dialog is what makes its buttons dismiss it.
        mAreaView.setListener(this);
    }

    @Override
    public void onValueChangedProvince(String oldVal, String newVal) {

    }

    @Override
    public void onValueChangedCity(String oldVal, String newVal) {

    }

    @Override
    public void onValueChangedLocation(String oldVal, String newVal) {

    }

    @Override
    public void onDone(View view, String province, String city, String targetLocation) {
        // The dialog is dismissed before the caller's callback runs.
        dismiss();
        if(listener!=null)
            listener.valueChanged(province,city,targetLocation);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCancel(View view) {
        dismiss();
    }
    public CAAreaView getAreaView(){
        return mAreaView;
    }

    public static CAAreaViewDialog show(Activity activity, String initProvinceData, String initCityData, String initLocationData, ValueChangedListener listener) {
        // Level -1 skips setLevel, leaving picker visibility as the layout sets it.
        return show(activity, initProvinceData, initCityData, initLocationData, -1, listener);
    }

    public static CAAreaViewDialog show(Activity activity, String initProvinceData, String initCityData, String initLocationData, int level, ValueChangedListener listener) {
        CAAreaViewDialog dialog = createDialog(activity, initProvinceData, initCityData, initLocationData, level, listener);
        if(dialog!=null) dialog.show();
        return dialog;
    }

    public static CAAreaViewDialog createDialog(Activity activity, String initProvinceData, String initCityData, String initLocationData, int level, ValueChangedListener listener) {
        CAAreaViewDialog dialog=null;
        // A null or finishing activity yields null, so callers of show may get null back.
        if (activity != null && !activity.isFinishing()) {
            dialog = new CAAreaViewDialog(activity, initProvinceData, initCityData, initLocationData, listener);
            if (level > 0) {
                if(dialog.mAreaView!=null)  dialog.mAreaView.setLevel(level);
            }
        }
        return dialog;
    }
}

/*
 * Passes only a string key through a Parcel while the view data itself goes into the AppController
 * page cache. setViewData caches the model under its own key. On the receiving side, getViewData
 * looks the model up with the key restored from the parcel.
 */
package com.ctrip.pioneer.common.app.model.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.ctrip.pioneer.common.app.AppController;

/**
 * 用于避免页面跳转时在Bundle中传递大数据，Parcelable中只传递key，
 * 实际的ViewData通过AppController的页面缓存存取。
 */
public class PageExchangeModel implements Parcelable {
    public static final Creator<PageExchangeModel> CREATOR = new Creator<PageExchangeModel>() {
        @Override
        public PageExchangeModel createFromParcel(Parcel source) {
            return new PageExchangeModel(source);
        }

        @Override
        public PageExchangeModel[] newArray(int size) {
            return new PageExchangeModel[size];
        }
    };
    /**
     * 经Parcelable传递的必须参数
     **/
    public String key;

    public PageExchangeModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; key is the only one.
     */
    protected PageExchangeModel(Parcel in) {
        key = in.readString();
    }

    public <ViewData extends ViewModel> void setViewData(ViewData viewData) {
        // A null argument leaves key unchanged and caches nothing, so a later getViewData uses
        // whatever key was there before.
        if (viewData != null) {
            this.key = viewData.getKey();
            AppController.addPageCacheBean(viewData);
        }
    }

    public <ViewData extends ViewModel> ViewData getViewData() {
        return AppController.getPageCacheBean(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
    }
}

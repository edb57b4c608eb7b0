/*
 * A three-level province, city and location picker, built from pickers whose values are indexes
 * into lists read from a country data tree. The tree is loaded on a worker thread, from a JSON
 * file in the app's external files directory or else from the bundled asset of the same name. The
 * province picker is then filled on the main thread. Each province or city change rebuilds the
 * levels below it, preselecting the names given at construction where present, and the buttons
 * report the displayed names to one listener.
 */
package com.ctrip.alliance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.FileUtils;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CityInfo;
import com.ctrip.alliance.model.CountryInfo;
import com.ctrip.alliance.model.LocationInfo;
import com.ctrip.alliance.model.ProvinceInfo;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no constructor taking an AttributeSet, so the view is built in code only.
 */
@SuppressLint("ViewConstructor")
public class CAAreaView extends LinearLayout {

    private CANumberPickerView cityListView;
    private CANumberPickerView provinceListView;
    private CANumberPickerView locationListView;

    /**
     * Value callbacks get the old and new displayed names, and onDone gets the three names shown
     * when OK is pressed.
     */
    public interface CAAreaViewListener {
        void onValueChangedProvince(String oldVal, String newVal);

        void onValueChangedCity(String oldVal, String newVal);

        void onValueChangedLocation(String oldVal, String newVal);

        void onDone(View view, String province, String city, String targetLocation);

        void onCancel(View view);
    }

    /**
     * The same initial city and location names are looked up again whenever a province or city
     * change rebuilds a lower list.
     */
    private final String initSelectedProvince;
    private final String initSelectedCityName;
    private final String initSelectedLocationName;
    public static final String FILE_NAME = "citylistdata.json";
    private TextView mTitleView;

    public static void saveCityDataToFile(Context context, CountryInfo country) {
        String json = JSONUtils.toJSON(country);
        // Nothing is written when serialization yields a null or blank string.
        if (!StringUtils.isNullOrWhiteSpace(json)) {
            FileUtils.writeFile(context.getExternalFilesDir(null), FILE_NAME, json, false, false);
        }
    }

    public static CountryInfo readCityDataFromFile(Context context) {
        CountryInfo result = null;
        try {
            String content = FileUtils.readFile(context.getExternalFilesDir(null), CAAreaView.FILE_NAME);
            // Any read or parse exception is logged and null is returned, which makes the loader
            // fall back to the asset.
            result = JSONUtils.fromJson(content, new TypeToken<CountryInfo>() {
            }.getType());
        } catch (Exception ex) {
            Logger.e(ex, "");
        }
        return result;
    }

    public static boolean existsCityDataFile(Context context) {
        return FileUtils.existsFile(context.getExternalFilesDir(null), CAAreaView.FILE_NAME);
    }

    public CAAreaView(Context context, String initProvinceName, String initCityName, String initLocationName) {
        super(context);
        this.initSelectedCityName = initCityName;
        this.initSelectedProvince = initProvinceName;
        this.initSelectedLocationName = initLocationName;
        setPadding(0, 0, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.ca_area_view, this);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        cityListView = (CANumberPickerView) findViewById(R.id.city_np);
        provinceListView = (CANumberPickerView) findViewById(R.id.province_np);
        locationListView = (CANumberPickerView) findViewById(R.id.location_np);
        // init only starts the background load. Its results are posted to the main looper, so when
        // the view is built on the main thread they are applied after this constructor has set the
        // listeners below.
        init();
        provinceListView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // newVal indexes provinceInfoList, which is in the same order as the displayed names.
            ProvinceInfo provinceInfo = provinceInfoList.get(newVal);
            // Changing province rebuilds the city list, which in turn rebuilds the location list.
            updateCityList(provinceInfo);
            if(listener!=null)
               listener.onValueChangedProvince(provinceListView.getDisplayedValue(oldVal),provinceListView.getDisplayedValue(newVal));
        });
        cityListView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            CityInfo cityInfo = cityInfoList.get(newVal);
            updateLocationList(cityInfo);
            if(listener!=null)
                listener.onValueChangedCity(cityListView.getDisplayedValue(oldVal),cityListView.getDisplayedValue(newVal));
        });
        locationListView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            LocationInfo locationInfo = locationInfoList.get(newVal);
            if(listener!=null)
                listener.onValueChangedLocation(locationListView.getDisplayedValue(oldVal),locationListView.getDisplayedValue(newVal));
        });
        // OK hands over the three names currently displayed, not their indexes.
        findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (listener != null)
                listener.onDone(v, provinceListView.getDisplayedValue(), cityListView.getDisplayedValue(), locationListView.getDisplayedValue());
        });
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            if (listener != null)
                listener.onCancel(v);
        });
    }

    private void init() {
        initDataFromFile(() -> {
            // Without data the pickers are left unfilled and no city or location list is built.
            if (country == null || country.getProvinceInfos().isEmpty())
                return;
            provinceInfoList = country.getProvinceInfos();
            List<String> provinceInfoNameList = new ArrayList<>();
            for (ProvinceInfo provinceInfo : provinceInfoList) {
                provinceInfoNameList.add(provinceInfo.Name);
            }
            // A name that is not found gives -1, which falls back to the first entry.
            int selectedIndex = provinceInfoNameList.indexOf(initSelectedProvince);
            if (selectedIndex < 0)
                selectedIndex = 0;
            int maxValue = provinceInfoNameList.size() - 1;
            if (maxValue < 0)
                maxValue = 0;
            provinceListView.setDisplayedValues(provinceInfoNameList.toArray(new String[0]));
            provinceListView.setMinValue(0);
            provinceListView.setMaxValue(maxValue);
            provinceListView.setValue(selectedIndex);
            updateCityList(provinceInfoList.get(selectedIndex));
        });
    }

    private CAAreaViewListener listener;

    public void setListener(CAAreaViewListener listener) {
        this.listener = listener;
    }

    private List<CityInfo> cityInfoList;
    private List<LocationInfo> locationInfoList;
    private List<ProvinceInfo> provinceInfoList;

    private void updateCityList(ProvinceInfo provinceInfo) {
        if (provinceInfo == null) {
            // A null province clears the city picker's names and sets its range to 0..0.
            cityListView.setDisplayedValues(null);
            cityListView.setMinValue(0);
            cityListView.setMaxValue(0);
            return;
        }
        cityInfoList = provinceInfo.getCityInfos();
        List<String> cityNameList = new ArrayList<>();
        for (CityInfo cityInfo : cityInfoList) {
            cityNameList.add(cityInfo.Name);
        }
        int selectedIndex = cityNameList.indexOf(initSelectedCityName);
        if (selectedIndex < 0)
            selectedIndex = 0;
        // A province with no cities gives 0 - 1 = -1, which is held at 0, and the location picker
        // is then cleared through a null city.
        int maxValue = cityNameList.size() - 1;
        if (maxValue < 0)
            maxValue = 0;
        cityListView.setDisplayedValues(cityNameList.toArray(new String[0]));
        cityListView.setMinValue(0);
        cityListView.setMaxValue(maxValue);
        cityListView.setValue(selectedIndex);
        // An empty city list passes null, which clears the location picker.
        updateLocationList(cityInfoList.isEmpty() ? null : cityInfoList.get(selectedIndex));
    }

    private void updateLocationList(CityInfo cityInfo) {
        if (cityInfo == null) {
            locationListView.setDisplayedValues(null);
            locationListView.setMinValue(0);
            locationListView.setMaxValue(0);
            return;
        }
        locationInfoList = cityInfo.getLocationInfos();
        List<String> locationNameList = new ArrayList<>();
        for (LocationInfo locationInfo : locationInfoList) {
            locationNameList.add(locationInfo.Name);
        }
        int selectedIndex = locationNameList.indexOf(initSelectedLocationName);
        if (selectedIndex < 0)
            selectedIndex = 0;
        int maxValue = locationNameList.size() - 1;
        if (maxValue < 0)
            maxValue = 0;
        locationListView.setDisplayedValues(locationNameList.toArray(new String[0]));
        locationListView.setMinValue(0);
        locationListView.setMaxValue(maxValue);
        locationListView.setValue(selectedIndex);
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(StringUtils.changeNull(title));
        }
    }

    private CountryInfo country;

    private void initDataFromFile(final Runnable run) {
        // The handler is bound to the main looper, so run touches the pickers on the UI thread.
        final Handler mainHandler = new Handler(getContext().getMainLooper());
        final Thread t = new Thread(() -> {
            try {
                country = CAAreaView.readCityDataFromFile(CAFoundation.mContext);
                if (country == null) {
                    Logger.d("reader Assets %s", FILE_NAME);
                    String result = "";
                    // Asset lines are joined without line breaks, which JSON parsing does not
                    // need.
                    try (InputStreamReader isr = new InputStreamReader(getResources().getAssets().open(FILE_NAME));
                         BufferedReader br = new BufferedReader(isr)) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            result += line;
                        }
                    }
                    country = JSONUtils.fromJson(result, new TypeToken<CountryInfo>() {
                    }.getType());
                }
                // run is posted only when loading did not throw; after an exception it never runs
                // and the pickers stay empty.
                mainHandler.post(run);
            } catch (Exception ex) {
                Logger.e(ex, "");
            }
        });
        t.start();
    }

    public CountryInfo getCountry() {
        // Before data has loaded this returns a new, empty CountryInfo and keeps it in the field.
        if (country == null)
            country = new CountryInfo();
        return country;
    }

    public void setLevel(int level) {
        // Clamps the level to 1..3, so 0 acts as 1 and 5 acts as 3.
        level = Math.min(3, Math.max(1, level));
        provinceListView.setVisibility(VISIBLE);
        cityListView.setVisibility(VISIBLE);
        locationListView.setVisibility(VISIBLE);
        switch (level) {
            // Case 1 falls through into case 2, so level 1 hides city and location, level 2 hides
            // only location, and level 3 shows all three. The province picker always stays
            // visible.
            case 1:
                cityListView.setVisibility(GONE);
            case 2:
                locationListView.setVisibility(GONE);
                break;
            case 3:
            default:
                break;
        }
    }
}

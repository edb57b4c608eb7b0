/*
 * Shows a searchable list for picking one bank, merchant or team and returns the pick to the
 * calling activity. open starts it for a result with a city id and a selector type, and onCreate
 * reads both before loadData chooses a source. Banks are parsed from an asset file on a worker
 * thread; merchants and teams are fetched through ApiClient for the city. Each loader fills mList,
 * points mSearchList at it, binds the adapter and sets a click listener that writes the chosen row
 * into a result Intent and finishes. Typing in the search box runs localSearch, which swaps
 * mSearchList for a filtered list, so click positions follow the rows on screen.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.lang.CollectionUtils;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.model.BankInfo;
import com.ctrip.pioneer.common.model.entity.ChannelGroupEntity;
import com.ctrip.pioneer.common.model.entity.ChannelMerchantEntity;
import com.ctrip.pioneer.common.model.response.GetChannelGroupOnSpecialCityResponse;
import com.ctrip.pioneer.common.model.response.GetChannelMerchantOnSpecialCityResponse;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 选择列表
 */
public class SelectorActivity extends CustomActionBarActivity implements TextWatcher {

    //selector type
    public static final String KEY_SELECTOR_TYPE = "ExtraKeySelectorActivity_SelectorType";
    /**
     * Selector type values that loadData switches on. They are unrelated to the requestCode given
     * to open, which only comes back to the caller in onActivityResult.
     */
    public static final int REQUEST_CODE_BANK = 0;            //开户行
    public static final int REQUEST_CODE_ATTRACTIONS = 1;     //商户
    public static final int REQUEST_CODE_TEAM = 2;            //车队

    //data
    public static final String KEY_REQUEST_CITY_ID = "ExtraKeySelectorActivity_request_city";
    /**
     * KEY_RESULT_DATA always carries the chosen item's display name. KEY_RESULT_ID is only filled
     * for merchants and teams, and KEY_RESULT_ENTITY only for banks.
     */
    public static final String KEY_RESULT_DATA = "ExtraKeySelectorActivity_result_data";
    public static final String KEY_RESULT_ID = "ExtraKeySelectorActivity_result_id";
    public static final String KEY_RESULT_ENTITY = "ExtraKeySelectorActivity_result_entity";

    /**
     * showLoading and hideLoading always toggle these two views as a pair, so one is visible while
     * the other is gone.
     */
    private View mLoading;
    private View mContentBox;

    private ListView mListView;
    private TextView mTopSearchView;

    /**
     * mList holds everything loaded. mSearchList is what the adapter shows and what the click
     * handlers index into. It is either the same object as mList or a filtered copy built by
     * localSearch.
     */
    private List mList;
    private List mSearchList;
    private SelectorListAdapter mSelectorListAdapter;


    //data
    private int mRequestCityId;
    private int mSelectorType;


    /**
     * Returns without starting anything when activity is null.
     */
    public static void open(Activity activity, int cityID, int selectorType, int requestCode) {

        if (activity == null)
            return;

        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra(KEY_REQUEST_CITY_ID, cityID);
        intent.putExtra(KEY_SELECTOR_TYPE, selectorType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selector);
        //init data
        mSelectorType = getIntent().getIntExtra(KEY_SELECTOR_TYPE, -1);
        // Both extras default to -1 when missing. A selector type of -1 matches no case in
        // loadData, so the loading view stays shown and no adapter is set.
        mRequestCityId = getIntent().getIntExtra(KEY_REQUEST_CITY_ID, -1);
        mLoading = findViewById(R.id.selector_loading);

        mContentBox = findViewById(R.id.content_box);
        mListView = (ListView) findViewById(R.id.selector_list_view);
        // The EditText is kept in a TextView field, which is enough for adding the watcher and the
        // compound drawable.
        mTopSearchView = (EditText) findViewById(R.id.selector_top_search);
        mTopSearchView.addTextChangedListener(this);

        // Must run after mTopSearchView is assigned, since it sets that view's left drawable.
        setSearchIcon();

        loadData();
    }

    private void loadData() {
        showLoading();
        switch (mSelectorType) {
            case REQUEST_CODE_BANK:
                setTitle(getString(R.string.selector_bank));
                loadBankData();
                break;
            case REQUEST_CODE_ATTRACTIONS:
                setTitle(getString(R.string.selector_attractions));
                loadMerchantData();
                break;
            case REQUEST_CODE_TEAM:
                setTitle(getString(R.string.selector_team));
                loadTeamData();
                break;
        }
    }

    /**
     * initDataFromAssets assigns mList on a worker thread and then posts this runnable to the main
     * thread, so the views are only touched from the UI thread.
     */
    private void loadBankData() {
        initDataFromAssets(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                mSearchList = mList;
                mSelectorListAdapter = new SelectorListAdapter(SelectorActivity.this, mSearchList);
                mListView.setAdapter(mSelectorListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent();
                        // Reads from mSearchList rather than mList, so after a search the position
                        // maps to the filtered row the user tapped.
                        intent.putExtra(KEY_RESULT_ENTITY, (BankInfo) mSearchList.get(position));
                        intent.putExtra(KEY_RESULT_DATA, ((BankInfo) mSearchList.get(position)).name);
                        setResult(RESULT_OK, intent);
                        SelectorActivity.this.finish();
                    }
                });
            }
        });
    }

    private void loadMerchantData() {
        ApiClient.getChannelMerchantOnSpecialCity(this, ApiClient.generateTag(), false, mRequestCityId, new ApiCallbackSimple<GetChannelMerchantOnSpecialCityResponse>() {
            @Override
            public void success(String tag, GetChannelMerchantOnSpecialCityResponse response) {
                // On a null or empty list a no-data toast is shown and no adapter is bound.
                // onCompleted still hides the loading view, leaving an empty content box.
                mList = CollectionUtils.cleanNull4List(response.ChannelMerchantEntityLst);
                if (mList == null || mList.size() == 0) {
                    MyToast.show(getApplicationContext(), getString(R.string.no_data));
                    return;
                }
                mSearchList = mList;
                mSelectorListAdapter = new SelectorListAdapter(SelectorActivity.this, mSearchList);
                mListView.setAdapter(mSelectorListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent();
                        intent.putExtra(KEY_RESULT_ID, ((ChannelMerchantEntity) mSearchList.get(position)).ChannelMerchantID);
                        intent.putExtra(KEY_RESULT_DATA, ((ChannelMerchantEntity) mSearchList.get(position)).ChannelMerchantName);
                        setResult(RESULT_OK, intent);
                        SelectorActivity.this.finish();
                    }
                });
            }

            @Override
            public boolean failure(String tag, ApiException exception) {
                return false;
            }

            @Override
            public void onCompleted(String tag) {
                // Hiding the loading view here rather than in success means the early return for
                // an empty list does not skip it.
                super.onCompleted(tag);
                hideLoading();
            }
        });
    }

    private void loadTeamData() {
        ApiClient.getChannelGroupOnSpecialCity(this, ApiClient.generateTag(), false, mRequestCityId, new ApiCallbackSimple<GetChannelGroupOnSpecialCityResponse>() {
            @Override
            public void success(String tag, GetChannelGroupOnSpecialCityResponse response) {
                // Same flow as the merchant loader, but it reads group ids and names.
                mList = CollectionUtils.cleanNull4List(response.ChannelGroupEntityLst);
                if (mList == null || mList.size() == 0) {
                    MyToast.show(getApplicationContext(), getString(R.string.no_data));
                    return;
                }
                mSearchList = mList;
                mSelectorListAdapter = new SelectorListAdapter(SelectorActivity.this, mSearchList);
                mListView.setAdapter(mSelectorListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent();
                        intent.putExtra(KEY_RESULT_ID, ((ChannelGroupEntity) mSearchList.get(position)).ChannelGroupID);
                        intent.putExtra(KEY_RESULT_DATA, ((ChannelGroupEntity) mSearchList.get(position)).ChannelGroupName);
                        setResult(RESULT_OK, intent);
                        SelectorActivity.this.finish();
                    }
                });
            }

            @Override
            public boolean failure(String tag, ApiException exception) {
                return false;
            }

            @Override
            public void onCompleted(String tag) {
                super.onCompleted(tag);
                hideLoading();
            }
        });
    }

    /**
     * Does nothing until a list has loaded. An empty or null key restores the full list. Any other
     * key keeps the items whose name contains it as a case-sensitive substring. For example, with
     * "North Team", "team b" and "Team C", the key "Team" keeps the first and third.
     */
    private void localSearch(String key) {

        if (mList == null || mList.size() == 0)
            return;

        if (StringUtils.isEmptyOrNull(key)) {
            mSearchList = mList;
            mSelectorListAdapter.update(mSearchList , key);
        } else {
            mSearchList=new ArrayList();

            // The class of the first element picks the branch. This works because each loader
            // fills mList with a single entity type.
            if (mList.get(0) instanceof ChannelGroupEntity) {
                for (int i=0;i<mList.size();i++){
                    ChannelGroupEntity entity=(ChannelGroupEntity) mList.get(i);
                    if(entity.ChannelGroupName.contains(key)){
                        mSearchList.add(entity);
                    }
                }
            } else if (mList.get(0) instanceof ChannelMerchantEntity) {

                for (int i=0;i<mList.size();i++){
                    ChannelMerchantEntity entity=(ChannelMerchantEntity) mList.get(i);
                    if(entity.ChannelMerchantName.contains(key)){
                        mSearchList.add(entity);
                    }
                }

            } else if (mList.get(0) instanceof BankInfo) {

                for (int i=0;i<mList.size();i++){
                    BankInfo entity=(BankInfo) mList.get(i);
                    if(entity.name.contains(key)){
                        mSearchList.add(entity);
                    }
                }
            }
            // The key is passed along with the filtered list, so the adapter gets both.
            mSelectorListAdapter.update(mSearchList , key);
        }
    }


    /**
     * Scales the search icon to a 12dp square. At density 3 that is 36px, so a 72x72 source bitmap
     * is scaled by 0.5 on each axis. Bounds must be set explicitly because setCompoundDrawables,
     * unlike the intrinsic-bounds variant, draws nothing for a drawable with empty bounds. For a
     * BitmapDrawable the minimum size equals the scaled bitmap size.
     */
    private void setSearchIcon() {
        float size = 12;
        float imgSize = size * getResources().getDisplayMetrics().density;

        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.main_search);
        Matrix m = new Matrix();
        m.postScale(imgSize / originalBitmap.getWidth(), imgSize / originalBitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), m, true);

        Drawable drawable = new BitmapDrawable(getResources(), newBitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        mTopSearchView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trims leading and trailing spaces before filtering, so " abc " matches the same items as
        // "abc".
        this.localSearch(s.toString().trim());
    }

    /**
     * Reads banklist.json line by line on a new thread and joins the lines without separators. It
     * parses the text into a BankInfo array and wraps it with Arrays.asList, which gives a
     * fixed-size list. The handler is built on the main looper so that run executes on the UI
     * thread.
     */
    private void initDataFromAssets(final Runnable run) {
        final Handler mainHandler = new Handler(getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader inputReader = null;
                BufferedReader bufReader = null;

                try {
                    inputReader = new InputStreamReader(getResources().getAssets().open("banklist.json"));
                    bufReader = new BufferedReader(inputReader);
                    String line = "";
                    String result = "";
                    while ((line = bufReader.readLine()) != null)
                        result += line;

                    mList = Arrays.asList(JSONUtils.fromJSON(result, BankInfo[].class));

                    // Reached only after reading and parsing succeed. Any exception above goes to
                    // the catch blocks, which log it and do not post run.
                    mainHandler.post(run);

                } catch (IOException e) {
                    Logger.e(e, "");
                } catch (Exception e1) {
                    Logger.e(e1, "");
                } finally {
                    // Closing the BufferedReader also closes the wrapped reader. Closing an
                    // already closed reader again has no effect.
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException e1) {
                            Logger.e(e1, "");
                        }
                    }
                    if (inputReader != null) {
                        try {
                            inputReader.close();
                        } catch (IOException e1) {
                            Logger.e(e1, "");
                        }
                    }
                }
            }
        }).start();
    }



    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        mContentBox.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mContentBox.setVisibility(View.GONE);
    }
}

/*
 * Runs a keyword search that needs the device's location. Submitting the text from the keyboard
 * stores the trimmed keyword and starts a location request. A successful fix is stored in
 * mLocation and then loadData sends the keyword with its latitude and longitude. A non-empty
 * result opens SearchResultActivity and closes this screen; no results or a failed fix shows a
 * toast instead.
 */
package com.ctrip.pioneer.aphone.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.BaseActivity;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.model.ResourceListResponse;
import com.orhanobut.logger.Logger;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.search_edit)
    EditText mEditText;

    /**
     * The last successful fix; loadData reads it, so it has to be set before loadData runs.
     */
    private AMapLocation mLocation;
    /**
     * Trimmed text of the most recent submitted search, later passed on to the result screen.
     */
    private String mKeyword;
    /**
     * Created lazily on the first search and reused for later ones.
     */
    private LocationUtils mLocationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.cancel).setOnClickListener(this);
        // A tap on the root view closes the screen the same way Cancel does.
        findViewById(R.id.root).setOnClickListener(this);
        // Both the IME search action and a hardware Enter key (on its key-down only) start a search.
        mEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            String searchStr = mEditText.getText().toString().trim();
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // An empty query consumes the action without searching. Otherwise the listener
                // returns false, even after starting a search.
                if (TextUtils.isEmpty(searchStr)) {
                    return true;
                }
                mKeyword = searchStr;
                // The search itself is deferred until a location fix arrives.
                location();
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel || v.getId() == R.id.root) {
            finish();
        }
    }

    private void location() {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(this);
        }
        mLocationUtils.activate(new MyLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // AMap reports a usable fix with LOCATION_SUCCESS. Any other code, or a null
                // location, takes the error branch.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = aMapLocation;
                    loadData();
                } else {
                    String errorStr = getString(R.string.location_error);
                    // When the network is down, the network message replaces the generic location
                    // message.
                    if (!NetworkUtils.isNetworkAvailable(SearchActivity.this)) {
                        errorStr = getString(R.string.network_error);
                    }
                    if (aMapLocation != null) {
                        Logger.d("ErrorCode:%d, ErrorMessage: %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                    }
                    MyToast.show(SearchActivity.this, errorStr, Toast.LENGTH_SHORT);
                }
                // Deactivated after every callback, whether it succeeded or failed, so each submit
                // costs one fix. A later submit activates it again.
                mLocationUtils.deactivate();
            }
        }, true);
    }


    private void loadData() {
        String lastTag = ApiClient.generateTag();
        // mLocation is non-null here because this is only called right after a successful fix has
        // been stored.
        ApiClient.searchResource(this, lastTag, true, null, mKeyword, mLocation.getLatitude(),
                mLocation.getLongitude(), new ApiSender.MyApiCallback<ResourceListResponse>() {
                    @Override
                    public void success(String tag, ResourceListResponse object) {
                        // The keyword and the whole result list go to the result screen as extras,
                        // and this screen then closes itself.
                        if (object.ResourceList.size() > 0) {
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra(SearchResultActivity.EXTRA_KEY, mKeyword);
                            intent.putExtra(SearchResultActivity.EXTRA_LIST, object.ResourceList);
                            startActivity(intent);
                            finish();
                        } else {
                            MyToast.show(SearchActivity.this, "没有查询到任务", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public boolean failure(String tag, ApiException error) {
                        // No extra handling happens here on failure.
                        return false;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix still pending when the screen closes is no longer wanted.
        if (mLocationUtils != null) {
            mLocationUtils.deactivate();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the close transition.
        overridePendingTransition(0,0);
    }
}

/*
 * Activity that wraps each content view in common_action_layout, a common title bar plus a loading
 * overlay, unless the class carries HAddTitleBar(false). All three setContentView overloads route
 * through setCommonContentView. showLoadingViews looks up the overlay views by id and toggles them
 * on the UI thread. onDestroy hides the overlay before teardown.
 */
package com.ctrip.pioneer.common.app;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.model.view.ViewModel;
import com.orhanobut.logger.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CustomActionBarActivity<ViewModelData extends ViewModel> extends BaseActivity<ViewModelData> {

    /**
     * 是否需要添加通用TitleBar
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface HAddTitleBar {
        // Defaults to true, so only an explicit false opts a class out of the wrapper.
        boolean value() default true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 是否需要添加通用TitleBar
     */
    private boolean needAddTitleBar() {
        // With no annotation, the title bar is added.
        boolean needAddTitleBar = true;
        if (getClass().isAnnotationPresent(HAddTitleBar.class)) {
            HAddTitleBar hAddTitleBar = this.getClass().getAnnotation(HAddTitleBar.class);
            needAddTitleBar = hAddTitleBar.value();
        }
        return needAddTitleBar;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (!needAddTitleBar()) {
            super.setContentView(layoutResID);
        } else {
            // Inflated without a parent, so the layout root's own params are dropped; the wrapper
            // then sizes it MATCH_PARENT.
            View view = LayoutInflater.from(this).inflate(layoutResID, null, false);
            super.setContentView(setCommonContentView(view));
        }
    }

    @Override
    public void setContentView(View view) {
        if (!needAddTitleBar()) {
            super.setContentView(view);
        } else {
            super.setContentView(setCommonContentView(view));
        }
    }

    private View setCommonContentView(View view) {
        // Each call inflates a fresh wrapper, so calling setContentView twice replaces the title
        // bar too.
        View titleBarContainer = LayoutInflater.from(this).inflate(R.layout.common_action_layout, null, false);
        ViewGroup viewGroup = (ViewGroup) titleBarContainer.findViewById(R.id.root_content);
        // Clears whatever root_content holds in the layout, leaving the given view as its only
        // child.
        viewGroup.removeAllViews();
        viewGroup.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View contentLoadingViews = titleBarContainer.findViewById(R.id.contentLoading);
        View contentLoadingViewsContent = titleBarContainer.findViewById(R.id.contentLoadingContent);
        if (contentLoadingViews != null) {
            // A click listener makes the overlay clickable, so taps on it are consumed instead of
            // reaching the content underneath.
            contentLoadingViews.setOnClickListener(v -> {
                Logger.d("contentLoadingViews");
            });
        }
        if (contentLoadingViewsContent != null) {
            // Adds the toolbar height to the existing bottom padding, e.g. 20px padding plus a
            // 112px toolbar gives 132px.
            contentLoadingViewsContent.setPadding(contentLoadingViewsContent.getPaddingLeft(), contentLoadingViewsContent.getPaddingTop(), contentLoadingViewsContent.getPaddingRight(), contentLoadingViewsContent.getPaddingBottom() + getResources().getDimensionPixelSize(R.dimen.toolbarSize));
        }
        return titleBarContainer;
    }


    public void showLoadingViews(boolean show) {
        showLoadingViews(show, null);
    }

    public void showLoadingViews(boolean show, CharSequence loadingText) {
        // Lookups run on the calling thread; any view not found, such as when no wrapper was
        // added, is skipped below.
        View contentLoadingViews = findViewById(R.id.contentLoading);
        View contentLoadingViewsContent = findViewById(R.id.contentLoadingContent);
        ContentLoadingProgressBar loadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.contentProgressView);
        AppCompatTextView messageView = (AppCompatTextView) findViewById(R.id.contentProgressMessageView);
        // runOnUiThread lets background threads toggle the overlay, and runs at once when already
        // on the UI thread.
        runOnUiThread(() -> {
            if (contentLoadingViews != null) {
                contentLoadingViews.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (contentLoadingViewsContent != null) {
                contentLoadingViewsContent.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (messageView != null) {
                if (show) {
                    // A null text falls back to the loading string. On hide the text is kept but
                    // not shown, and blank text stays hidden even while showing.
                    messageView.setText(loadingText == null ? getString(R.string.loading) : loadingText);
                }
                messageView.setVisibility(show && !StringUtils.isNullOrWhiteSpace(messageView.getText()) ? View.VISIBLE : View.GONE);
            }

            if (loadingProgressBar != null) {
                if (show) {
                    if (!loadingProgressBar.isShown()) {
                        loadingProgressBar.show();
                    }
                } else {
                    if (loadingProgressBar.isShown()) {
                        loadingProgressBar.hide();
                    }
                }
                // Sets the final visibility directly after show or hide, so the bar's own show and
                // hide timing does not leave it in the wrong state.
                loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!needAddTitleBar()) {
            super.setContentView(view, params);
        } else {
            // The params apply to the wrapper, not to the caller's view inside it.
            super.setContentView(setCommonContentView(view), params);
        }
    }

    @Override
    protected void onDestroy() {
        showLoadingViews(false);
        super.onDestroy();
    }
}

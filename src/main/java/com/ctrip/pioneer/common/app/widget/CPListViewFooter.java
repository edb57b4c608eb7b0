/*
 * A list footer with a progress indicator and a message text, built from the list_footer layout
 * inside this RelativeLayout. init inflates the layout once and caches both child views, so every
 * other method only changes their text or visibility. The overridden setVisibility applies the
 * same value to the inflated child and to this container, and each show and setContent variant
 * goes through it. setHideContent lets a caller prepare the text and progress state while the
 * footer stays gone.
 */
package com.ctrip.pioneer.common.app.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.pioneer.common.R;

/**
 * ListFooter
 */
public class CPListViewFooter extends RelativeLayout {

    private View view;
    private View progressView;
    private TextView msgTextView;

    public CPListViewFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied; the next lines supply match-parent width, wrap-content height and centring
        // instead.
        this.view = LayoutInflater.from(context).inflate(R.layout.list_footer,null);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.view.setLayoutParams(lp);
        this.progressView = view.findViewById(R.id.list_footer_progress);
        this.msgTextView = (TextView) view.findViewById(R.id.list_footer_text);
        this.addView(view);
    }

    /**
     * hide footer, view hide too.
     */
    public void hide() {
        this.setVisibility(View.GONE);
        this.hideContent();
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the inflated child's visibility in step with this container, so show and hide need
        // no separate call for the child.
        this.view.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    /**
     * hide the content only, the footer visibility is not changed
     */
    public void hideContent() {
        this.msgTextView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        // Resets the text to the load_more string on every call, replacing any message set earlier
        // with setMessage or setContent.
        this.msgTextView.setText(R.string.load_more);
        this.progressView.setVisibility(View.VISIBLE);
        this.msgTextView.setVisibility(View.VISIBLE);

    }

    public void setMessage(CharSequence text) {
        this.msgTextView.setText(text);
    }

    public void show(boolean showProgressView, String msg) {
        setContent(true, showProgressView, msg);
    }

    public void setContent(boolean showFooter, boolean showProgressView, String msg) {
        setVisibility(showFooter ? View.VISIBLE : View.GONE);
        setContent(showProgressView, msg);
    }

    /**
     * The message view is always made visible, even for an empty msg; only the progress view
     * follows the flag.
     */
    public void setContent(boolean showProgressView, String msg) {
        this.msgTextView.setText(msg);
        this.msgTextView.setVisibility(VISIBLE);
        this.progressView.setVisibility(showProgressView ? View.VISIBLE : View.GONE);
    }

    public void setContent(boolean showProgressView, @StringRes int msgResId) {
        this.msgTextView.setText(getContext().getString(msgResId));
        this.msgTextView.setVisibility(VISIBLE);
        this.progressView.setVisibility(showProgressView ? View.VISIBLE : View.GONE);
    }
    /***
     * set footer content with the footer hidden
     */
    public void setHideContent(boolean showProgressView, String msg) {
        // Text and progress state are set while the footer is GONE, so a later
        // setVisibility(VISIBLE) reveals them as prepared; calling show() instead would overwrite
        // the text with load_more.
        setContent(false, showProgressView, msg);
    }

    public void show(boolean showProgressView, @StringRes int msgId) {
        String msg = getContext().getString(msgId);
        show(showProgressView, msg);
    }

    public void showProgressView(boolean show) {
        this.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

/*
 * Downloads an image through OkHttpUtil.enqueue, decodes it in the callback with BitmapFactory,
 * and shows it on the UI thread through post. The url field records the latest request. The posted
 * check compares the callback's own imageUrl against it, so a late response for an older URL is
 * dropped. An empty or malformed URL leaves the view empty, and no request is sent.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.common.utils.LogUtils;
import com.android.common.utils.OkHttpUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * ImageView that shows a picture downloaded from a URL. The image is cleared at once; the
 * downloaded one is shown only if no other URL was set meanwhile.
 */
public class NetImageView extends ImageView {

    /**
     * The latest URL set. It is written in setImageURL and read in the posted runnable, both on
     * the view's UI thread.
     */
    private String url;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURL(final String imageUrl) {
        url = imageUrl;
        setImageDrawable(null);
        if (TextUtils.isEmpty(imageUrl)) return;
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string it cannot parse as
            // an HTTP or HTTPS URL. The error is only logged.
            request = new Request.Builder().url(imageUrl).build();
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
            return;
        }
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.e(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    // A response outside the 2xx range, or data BitmapFactory cannot decode, gives
                    // null. Then nothing is posted and the view stays cleared.
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    // Closing in finally releases the response body even if decoding throws.
                    response.body().close();
                }
                if (bitmap != null) {
                    post(() -> {
                        if (imageUrl.equals(url)) {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}

/*
 * Shows one pager page per entry in mList, each with a QR image and a caption. The image is loaded
 * from a URL when one is given; otherwise a QR code is encoded locally, overlaid with a logo by
 * addLogo and cropped to its black modules. Pages removed in destroyItem are pooled in mViewList,
 * and instantiateItem reuses them through getView, which rebinds the cached ViewHolder.
 * notifyDataSetChanged arms mChildCount so that the next getCount() calls to getItemPosition
 * return POSITION_NONE and the pager recreates those pages. A long press on a page opens one
 * shared action sheet whose second item saves the visible image to the gallery.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.dialog.actionsheet.ActionSheetDialog;
import com.android.common.utils.FileUtils;
import com.android.common.utils.ImageUtil;
import com.android.common.utils.LogUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.widget.NetImageView;
import com.ctrip.pioneer.common.model.ResourceDetailResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class DetailPagerAdapter extends PagerAdapter {

    /**
     * Assigned directly by callers; getCount treats null as empty, and getView reads it by
     * position without a null check, so it must be set before any page is built.
     */
    public List<ResourceDetailResponse.Detail> mList;

    private Activity mActivity;
    /**
     * Added to both crop offsets in createQRCode; at 0 the crop starts exactly at the first black
     * pixel.
     */
    private static final int PADDING_SIZE_MIN = 0;
    /**
     * A single sheet is built once and shared by every page; index 0 is the title text and index 1
     * is the save-to-gallery item.
     */
    private ActionSheetDialog saveBitmapDialog;

    /**
     * Pool of detached page views; destroyItem appends to it and instantiateItem takes from the
     * front.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Number of upcoming getItemPosition calls that still must report POSITION_NONE after a data
     * change.
     */
    private int mChildCount = 0;

    public DetailPagerAdapter(Activity activity) {
        this.mActivity = activity;

        saveBitmapDialog = new ActionSheetDialog(activity, "",
                Arrays.asList(
                        mActivity.getResources().getString(R.string.QRCode_title),
                        mActivity.getResources().getString(R.string.QRCode_save_to_gallery))
        );
    }

    /**
     * Arms the countdown before the pager asks for item positions, which happens inside
     * super.notifyDataSetChanged().
     */
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Example: with 3 items, the next three calls return POSITION_NONE and are dropped by the
     * pager; later calls fall back to the default, POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Reuses a pooled view when available; getView overwrites every field it shows, so
        // leftover content from another position is replaced.
        LogUtils.d("position:" + position);
        View view = null;
        if (mViewList.isEmpty()) {
            view = getView(position, view, (ViewGroup) container);
        } else {
            view = mViewList.remove(0);
            view = getView(position, view, (ViewGroup) container);
        }
        ((ViewGroup) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The view is kept for reuse instead of being discarded, and its listeners are rebound
        // when getView runs again.
        LogUtils.d("position:" + position);
        View v = (View) object;
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView(v);
        mViewList.add(v);
    }

    /**
     * Inflates a new page or reuses one by its tag holder, then fills it from mList.get(position).
     */
    private View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.detail_viewpager_item, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.detail_qrcode);
            holder.imageViewNet = (NetImageView) convertView
                    .findViewById(R.id.detail_qrcode_net);
            holder.imageViewLayout = (RelativeLayout) convertView
                    .findViewById(R.id.detail_qrcode_layout);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.detail_message);
            holder.refreshButton = convertView
                    .findViewById(R.id.detail_refresh);
            // The refresh button is hidden when the page is inflated, and nothing in this adapter
            // makes it visible again.
            holder.refreshButton.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The layout width becomes the requested QR side in pixels, so the image needs a fixed
        // width in its layout.
        int codeWidth = holder.imageView.getLayoutParams().width;

        final ResourceDetailResponse.Detail detail = mList.get(position);
        // Sources are chosen in this order: a downloadable QR picture URL, then PicUrl encoded
        // locally, then QRUrl encoded locally with a styled gift message instead of CodeDesc.
        if (!TextUtils.isEmpty(detail.DownloadQRPicUrl)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageViewNet.setVisibility(View.VISIBLE);

            holder.imageViewNet.setImageURL(detail.DownloadQRPicUrl);
            holder.textView.setText(detail.CodeDesc);
        } else if (!TextUtils.isEmpty(detail.PicUrl)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageViewNet.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(createQRCode(mActivity, detail.PicUrl, codeWidth));
            holder.textView.setText(detail.CodeDesc);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageViewNet.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(createQRCode(mActivity, detail.QRUrl, codeWidth));

            String s1 = mActivity.getString(R.string.detail_message_s1);
            // A missing TicketGift yields an empty gift name, which later produces zero-length
            // spans.
            String giftName = detail.TicketGift != null ? detail.TicketGift.TicketGiftsName : "";
            String message = mActivity.getString(R.string.detail_message, s1, giftName);
            SpannableString spannableString = new SpannableString(message);

            // The spans are located by searching the formatted message, so detail_message must
            // contain s1 and giftName as given.
            int fromIndex = message.indexOf(s1);
            int endIndex = fromIndex + s1.length();
            // The first colour span and the bold span cover s1.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF006CFF);
            spannableString.setSpan(foregroundColorSpan, fromIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // If giftName is empty, fromIndex stays at the start of s1 and endIndex is set equal
            // to it, so the second pair of spans is empty. Example: s1 at 4 with length 3 gives
            // spans 4–7, then 4–4.
            if (!TextUtils.isEmpty(giftName)) {
                fromIndex = message.indexOf(giftName);
            }
            if (!TextUtils.isEmpty(giftName)) {
                endIndex = fromIndex + giftName.length();
            } else {
                endIndex = fromIndex;
            }
            foregroundColorSpan = new ForegroundColorSpan(0xFFFF432F);
            spannableString.setSpan(foregroundColorSpan, fromIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.textView.setText(spannableString);
        }

        holder.refreshButton.setOnClickListener(v -> {
        });

        // Returning true consumes the long press, so no click is delivered after it.
        holder.imageViewLayout.setOnLongClickListener(v -> {
            // The dialog is shared by all pages, so bind it to this page's image on each long press
            saveBitmapDialog.setOnClickItem((index, text) -> {
                // Index 1 is the save-to-gallery entry; the title item at index 0 does nothing.
                if (1 == index) {
                    ImageView targetIv = holder.imageView;
                    // Saves whichever image view is showing: the locally generated one, or the
                    // network one when the local view is hidden.
                    if (targetIv.getVisibility() == View.GONE) {
                        targetIv = holder.imageViewNet;
                    }
                    // The drawing cache supplies a bitmap of the view as drawn; it is switched off
                    // again after saving to release that cache.
                    targetIv.setDrawingCacheEnabled(true);
                    Bitmap bitmap = targetIv.getDrawingCache();
                    //保存图片到相册
                    boolean isSuccess = FileUtils.saveImageToGallery(mActivity, bitmap);
                    if (isSuccess) {
                        ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.QRCode_save_to_gallery_success));
                    } else {
                        ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.QRCode_save_to_gallery_failed));
                    }
                    targetIv.setDrawingCacheEnabled(false);
                }

            });

            //长按弹窗：保存二维码至相册
            saveBitmapDialog.dismiss();
            saveBitmapDialog.show();

            return true;
        });

        return convertView;
    }

    /**
     * Error correction level H lets the code stay readable with its centre covered by the logo.
     * Any exception is logged and yields null, which setImageBitmap then shows as an empty image.
     */
    public static Bitmap createQRCode(Context context, String urlString, int widthAndHeight) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // The writer fits the code and its white quiet zone into the requested square, so the
            // border width depends on the size asked for.
            BitMatrix matrix = new MultiFormatWriter().encode(urlString, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];

            // The scan runs row by row, so the first black pixel is the top-left corner of the
            // top-left finder pattern; its x and y equal the left and top border widths.
            boolean firstBlackPoint = false;
            int pixelsXMin = 0;
            int pixelsYMin = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                        if (!firstBlackPoint) {
                            firstBlackPoint = true;
                            pixelsXMin = x;
                            pixelsYMin = y;
                            LogUtils.e("createQRCode:x y = "+x+" "+y);
                        }
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);


            // The logo is added before cropping and is centred on the full bitmap, which the
            // symmetric crop keeps centred.
            if (context != null) {
                Bitmap logoBitmap = ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.mipmap.logo_ctrip));
                bitmap = addLogo(bitmap, logoBitmap);
            }

            // Crop the white border around the QR code, starting at the first black pixel
            if (pixelsXMin > 0){
                int x = pixelsXMin + PADDING_SIZE_MIN;   //x,y为白边大小
                int y = pixelsYMin + PADDING_SIZE_MIN;
                if (x < 0 || y < 0) {
                    return bitmap;
                }
                // The same offset is removed from both sides. Example: width 300 with a 12-pixel
                // border gives a 276×276 crop starting at (12, 12).
                bitmap = Bitmap.createBitmap(bitmap, x, y, width - (x * 2), height - (y * 2));
            }
            return bitmap;
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        }
    }

    /**
     * Returns src unchanged when the logo is missing, either bitmap has a zero side, or drawing
     * fails.
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return src;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // Scales the logo to a quarter of the code's width. Example: a 300-pixel code and a
        // 100-pixel logo give 0.75, so the logo is drawn 75 pixels wide.
        float scaleSize = (float) (srcWidth * 1.0 / 4.0 / logoWidth);
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the bitmap centre keeps the logo, which is drawn centred in unscaled
            // coordinates, centred after it shrinks or grows.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            LogUtils.e(e.getMessage());
        }

        return bitmap == null ? src : bitmap;
    }

    /**
     * Cached in the page view's tag so reused pages skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        NetImageView imageViewNet;
        View refreshButton;
        TextView textView;
        RelativeLayout imageViewLayout;
    }

}

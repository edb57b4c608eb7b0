/*
 * Builds a horizontal row of radio-style choices, one per entry of the work_type string array,
 * each a padded sub-row holding a selector icon and a text label. The constructor clamps the
 * starting position into the array's range before initView creates the children, so the child
 * whose index matches starts selected. A tap goes through onFilterInternal, which moves the
 * selected state to the tapped child and reports its index and label to the listener. Tapping the
 * choice that is already selected does nothing.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.widget.ImageView;

import com.android.common.utils.ScreenUtils;
import com.android.common.utils.UnitConverterUtils;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.R;

@SuppressLint("ViewConstructor")
public class OfferRuleFilterView extends LinearLayoutCompat {

  /**
   * Index of the selected choice, which is also a child index, because initView adds exactly one
   * child per array entry, in array order.
   */
  private int filterPosition;
  private OnFilterListener onFilter;
  private final String[] filterArr;

  public OfferRuleFilterView(Context context, @NonNull OnFilterListener onFilter) {
    this(context, 0, onFilter);
  }

  public OfferRuleFilterView(Context context, int filterPosition, @NonNull OnFilterListener onFilter) {
    super(context);
    this.onFilter = onFilter;
    this.filterPosition = filterPosition;
    this.filterArr = getResources().getStringArray(R.array.work_type);
    // Clamps out-of-range positions: with three entries, 5 becomes 2 and -1 becomes 0. An empty
    // array would leave -1 here, so no child would be selected.
    if (filterPosition < 0) {
      this.filterPosition = 0;
    } else if (filterPosition >= filterArr.length) {
      this.filterPosition = filterArr.length - 1;
    }
    initView();
  }

  private void initView() {
    setOrientation(HORIZONTAL);
    setBackgroundResource(android.R.color.white);
    final int padding = UnitConverterUtils.dip2px(getContext(), 10);
    Stream.of(filterArr).forEachIndexed((index, value) -> {
      final LinearLayoutCompat child = new LinearLayoutCompat(getContext());
      child.setOrientation(HORIZONTAL);
      child.setBackgroundResource(android.R.color.white);
      child.setGravity(Gravity.CENTER);
      child.setPadding(padding, padding, padding, padding);

      final LinearLayoutCompat.LayoutParams childImgParams = new LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
      childImgParams.width = UnitConverterUtils.dip2px(getContext(), 14);
      childImgParams.height = UnitConverterUtils.dip2px(getContext(), 14);
      childImgParams.rightMargin = UnitConverterUtils.dip2px(getContext(), 3);
      final AppCompatImageView childImg = new AppCompatImageView(getContext());
      childImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      childImg.setImageResource(R.drawable.radio_selector);
      child.addView(childImg, childImgParams);

      final AppCompatTextView childText = new AppCompatTextView(getContext());
      childText.setTextAppearance(getContext(), R.style.TextPrimary_Mini_Selector_ThemeColor);
      childText.setText(value);
      child.addView(childText);

      final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
      // Each choice gets a third of the screen width less the child's left and right padding. With
      // a 1080px screen and 30px of padding that is (1080 - 30 - 30) / 3 = 340px.
      params.width = (ScreenUtils.getScreenWidth(getContext()) - child.getPaddingLeft() - child.getPaddingRight()) / 3;
      addView(child, params);
      // The lambda captures index per child, so each click reports that child's own array
      // position.
      child.setOnClickListener(v -> onFilterInternal(index));
      child.setSelected(index == filterPosition);
    });
  }

  private void onFilterInternal(int index) {
    if (filterPosition != index) {
      filterPosition = index;
      // Refreshes every child and turns on only the new position, so exactly one choice shows as
      // chosen.
      Stream.range(0, getChildCount())
        .forEach(idx -> getChildAt(idx).setSelected(idx == filterPosition));
      if (onFilter != null) {
        onFilter.onFilter(index, filterArr[index]);
      }
    }
  }

  public interface OnFilterListener {
    void onFilter(int position, String name);
  }
}

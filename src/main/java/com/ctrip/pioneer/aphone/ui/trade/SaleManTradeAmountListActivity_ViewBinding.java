/*
 * Binds SaleManTradeAmountListActivity's title, subtitle and list fields from a view tree and
 * routes clicks on cancel_img to its finish. unbind undoes this: it clears the fields and the
 * listener, and can run only once.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

public class SaleManTradeAmountListActivity_ViewBinding implements Unbinder {
  private SaleManTradeAmountListActivity target;

  /**
   * Keeps the cancel view so that unbind can detach its click listener.
   */
  private View view2131296365;

  @UiThread
  public SaleManTradeAmountListActivity_ViewBinding(SaleManTradeAmountListActivity target) {
    // When no root view is given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleManTradeAmountListActivity_ViewBinding(final SaleManTradeAmountListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cancel_img, "method 'finish'");
    view2131296365 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleManTradeAmountListActivity target = this.target;
    // A second unbind throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mListView = null;

    view2131296365.setOnClickListener(null);
    view2131296365 = null;
  }
}

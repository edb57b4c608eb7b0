/*
 * Single-method callback that receives a header view on each call.
 */
package common.android.ui.myxlistview.libraries;

import android.view.View;

public interface OnRScrollListener {
	public void onRScrolling(View headerView);
}

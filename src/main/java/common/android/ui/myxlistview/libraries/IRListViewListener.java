/*
 * Callback contract pairing an argument-free refresh notification with a load-more notification.
 */
package common.android.ui.myxlistview.libraries;

public interface IRListViewListener {

	public void onRefresh();

	public void onLoadMore();
}

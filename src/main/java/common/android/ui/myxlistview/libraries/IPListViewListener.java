/*
 * Callback contract with a single, argument-free refresh notification for implementers.
 */
package common.android.ui.myxlistview.libraries;

public interface IPListViewListener {

	public void onRefresh();
}

/*
 * Callback set for an item's down, move and up touch phases plus a hide-view click, each given
 * position and view.
 */
package common.android.ui.myxlistview.slideitem.libs;

import android.view.View;

public interface ISlideListItemListener {
	public void onActionDown(int position, View convertView);
	
	public void onActionMove(boolean bRight, int position, View convertView);

    public void onActionUp(int position, View convertView);
    
    public void onClick4HideView(int position, View convertView);
}

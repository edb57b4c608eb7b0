/*
 * Renders a grid of filter options as text cells, taking each label from whichever of three entity
 * types the item is. Each cell's background and text color show its state. While `unable` is true
 * every cell looks disabled. Otherwise, with the flag on, the cell at `currentPosition` looks
 * selected and the rest look normal; with the flag off, all look normal. `changeState` moves the
 * selection and redraws the grid.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppCommBaseAdapter;
import com.ctrip.pioneer.common.model.entity.CompanyTypeEntity;
import com.ctrip.pioneer.common.model.entity.RecruitFromEntity;
import com.ctrip.pioneer.common.model.entity.WorkTypeEntity;

public abstract class ReviewFilterBaseAdapter<T> extends AppCommBaseAdapter<T> {

    /**
     * Starts at 0, so the first option shows as selected as soon as `unable` is false and the flag
     * is on.
     */
    private int    currentPosition = 0;
    /**
     * When false, no cell is drawn as selected, whatever `currentPosition` holds.
     */
    private boolean isFlag = true;

    /**
     * Starts true, so every cell draws as disabled until a caller sets it false and the grid is
     * redrawn.
     */
    public boolean unable = true;

    /**
     * Only stores the value and does not redraw, so the new flag shows on the next `getView` pass,
     * for example after `changeState`.
     */
    public void setFlag(boolean isFlag){
        this.isFlag = isFlag;
    }

    public ReviewFilterBaseAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its holder in the tag, so the label lookup runs only once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.review_confirm_item_gridview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        T bean = getItem(position);
        if (bean instanceof CompanyTypeEntity) {
            holder.filterName.setText(((CompanyTypeEntity) bean).CompanyName);
        } else if (bean instanceof WorkTypeEntity) {
            holder.filterName.setText(((WorkTypeEntity) bean).WorkTypeName);
        } else if (bean instanceof RecruitFromEntity) {
            holder.filterName.setText(((RecruitFromEntity) bean).RecruitFromName);
        }

        // The disabled style takes precedence over both the flag and the current selection.
        if(unable){
            holder.filterName.setBackgroundResource(R.drawable.review_confirm_dialog_item_radio_btn_unclickable);
            holder.filterName.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
        }else{
            if(isFlag){
                if (currentPosition == position) {
                    holder.filterName.setBackgroundResource(R.drawable.review_confirm_dialog_item_radio_btn_select);
                    holder.filterName.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
                } else {
                    holder.filterName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    holder.filterName.setBackgroundResource(R.drawable.review_confirm_dialog_item_radio_btn_normal);
                }
            }else{
                holder.filterName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                holder.filterName.setBackgroundResource(R.drawable.review_confirm_dialog_item_radio_btn_normal);
            }
        }

        return convertView;
    }

    /**
     * Stores the selected index and asks the grid to redraw, so the old selected cell returns to
     * normal and the new one is highlighted.
     */
    public void changeState(int position){
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView filterName;
        public ViewHolder(View itemView) {
            filterName = (TextView) itemView.findViewById(R.id.review_confirm_filter_item_name);
        }
    }
}

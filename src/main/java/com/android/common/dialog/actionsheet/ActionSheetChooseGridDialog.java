/*
 * Bottom-anchored, dimmed dialog that shows a list of strings as a grid of selectable cells, four
 * columns unless told otherwise. Tapping a new cell selects it and, 50 ms later, dismisses the
 * dialog and reports the cell to OnClickItem. Tapping the already selected cell reports it to
 * OnClickItemReselected and dismisses at once. show and dismiss first notify an owner activity
 * that implements IBaseDialogFragment, passing the dialog's random tag.
 */
package com.android.common.dialog.actionsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.common.dialog.IBaseDialogFragment;
import com.android.common.utils.GUIDUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.pioneer.common.R;

import java.util.List;

public class ActionSheetChooseGridDialog extends Dialog {
    private final List<String> actions;
    /**
     * -1 means no cell is selected.
     */
    private int checkedPosition = -1;
    /**
     * Always positive after construction.
     */
    private int columns;
    private ColorStateList colorStateList;
    private OnClickItem onClickItem;
    private OnClickItemReselected onClickItemReselected;

    private final String tag = GUIDUtils.guid();//用来标记 Dialog 是否显示或隐藏

    public ActionSheetChooseGridDialog(@NonNull Context context, boolean useCancelButton, String title, @NonNull List<String> actions) {
        // Defaults to four columns.
        this(context, useCancelButton, title, actions, 4);
    }

    public ActionSheetChooseGridDialog(@NonNull Context context, String title, @NonNull List<String> actions) {
        this(context, true, title, actions);
    }

    public ActionSheetChooseGridDialog(@NonNull Context context, boolean useCancelButton, String title, @NonNull List<String> actions, int columns) {
        super(context, R.style.DialogTheme_Full);
        this.actions = actions;
        // A zero or negative column count falls back to four.
        this.columns = columns <= 0 ? 4 : columns;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.action_sheet_layout, null);
        setContentView(view);

        // Window setup: bottom gravity, a dimmed background, slight translucency and full screen
        // width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.Animation_SlideFromBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.9876f;
        params.dimAmount = 0.6789f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView titleTv = view.findViewById(R.id.title_action);
        titleTv.setText(StringUtils.changeNullOrWhiteSpace(title));
        // A null or blank title hides the title row.
        titleTv.setVisibility(StringUtils.isNullOrWhiteSpace(title) ? View.GONE : View.VISIBLE);


        view.findViewById(R.id.cancel_action).setOnClickListener(v -> dismiss());
        // When false, outside taps and back still close the dialog.
        view.findViewById(R.id.cancel_action).setVisibility(useCancelButton ? View.VISIBLE : View.GONE);
        // 8 dp of padding on every side of the grid; no height cap is applied here.
        int padding = UnitConverterUtils.dip2px(context, 8);
        RecyclerView recyclerView = view.findViewById(R.id.a_rv);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new GridLayoutManager(context, this.columns));
        recyclerView.setAdapter(new ActionSheetGridAdapter());
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setOnClickItemReselected(OnClickItemReselected onClickItemReselected) {
        this.onClickItemReselected = onClickItemReselected;
    }


    /**
     * @param checkedPosition 选中的位置
     */
    public void setCheckedPosition(int checkedPosition) {
        // Does not refresh the adapter, so the selection shows only on cells bound afterwards; set
        // it before the dialog is shown.
        this.checkedPosition = checkedPosition;
    }

    /**
     * TextView 正常和选中的样式
     *
     * @param id R.color.
     */
    public void setColorStateList(@ColorRes int id) {
        // Non-positive ids are ignored; the list applies only to cells created afterwards.
        if (id > 0 && id != -1) {
            colorStateList = ContextCompat.getColorStateList(getContext(), id);
        }
    }

    @Override
    public void dismiss() {
        // Only an owner activity implementing IBaseDialogFragment is told. The callback runs before the
        // window is dismissed.
        if (getOwnerActivity() instanceof IBaseDialogFragment) {
            ((IBaseDialogFragment) getOwnerActivity()).dismissCallback(tag);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (getOwnerActivity() instanceof IBaseDialogFragment) {
            ((IBaseDialogFragment) getOwnerActivity()).showCallback(tag);
        }
        // The owner is told before the window is shown.
        super.show();
    }

    public interface OnClickItem {
        void onClick(int position, String item);
    }

    public interface OnClickItemReselected {
        void onClick(int position, String item);
    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView itemTextView;

        ViewHolder(View itemView) {
            super(itemView);
            // There is no check image; the text view's selected state is the only indicator.
            itemTextView = itemView.findViewById(R.id.checkItem_tv);
        }
    }

    class ActionSheetGridAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_choose_grid_item, parent, false));
            if (colorStateList != null && viewHolder.itemTextView != null) {
                viewHolder.itemTextView.setTextColor(colorStateList);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Null or blank entries are normalised before they are displayed and before they are
            // passed to the callbacks.
            final String item = StringUtils.changeNullOrWhiteSpace(actions.get(position));
            viewHolder.itemTextView.setText(item);
            // The selected state drives the selected color of the color list, when one is set.
            viewHolder.itemTextView.setSelected(position == checkedPosition);

            // Only the text view takes clicks.
            viewHolder.itemTextView.setOnClickListener(v -> {
                // Tapping the selected cell reports it first and then dismisses, with no delay.
                if (checkedPosition == position) {
                    if (onClickItemReselected != null) {
                        onClickItemReselected.onClick(position, item);
                    }
                    dismiss();
                } else {
                    // The selection is recorded before the refresh, so the old cell loses its
                    // selected state.
                    checkedPosition = position;
                    viewHolder.itemTextView.setSelected(true);
                    notifyDataSetChanged();
                    // The dialog closes 50 ms later; dismiss runs before onClickItem, so the owner
                    // is told of the dismissal before the callback fires.
                    viewHolder.itemView.postDelayed(() -> {
                        // A second tap within the 50 ms has already closed the dialog.
                        if (!isShowing()) return;
                        dismiss();
                        if (onClickItem != null) {
                            onClickItem.onClick(position, item);
                        }
                    },50);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return actions == null ? 0 : actions.size();
        }
    }
}

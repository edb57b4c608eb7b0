/*
 * Bottom-anchored, dimmed list dialog for a list of strings, one of which can be marked as
 * checked. Tapping an unchecked row checks it, refreshes the list, and 50 ms later dismisses the
 * dialog and reports the row to OnClickItem. Tapping the already checked row reports it to
 * OnClickItemReselected and dismisses at once. show and dismiss first notify an owner activity
 * that implements IBaseDialogFragment, passing the dialog's own random tag.
 */
package com.android.common.dialog.actionsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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

public class ActionSheetChooseDialog extends Dialog {
    private final List<String> actions;
    /**
     * -1 means no row is checked; any index outside the list has the same effect.
     */
    private int checkedPosition = -1;
    /**
     * Read only when row views are created, so it must be set before the list first lays out.
     */
    private ColorStateList colorStateList;
    private OnClickItem onClickItem;
    private OnClickItemReselected onClickItemReselected;
    private final ActionSheetAdapter actionSheetAdapter;

    /**
     * Generated once per dialog, so the owner activity gets the same value on show and dismiss and
     * can pair them.
     */
    private final String tag = GUIDUtils.guid();//用来标记 Dialog 是否显示或隐藏

    public ActionSheetChooseDialog(@NonNull Context context, boolean useCancelButton, String title, @NonNull List<String> actions) {
        // -1 is passed through as the divider resource for ActionSheetDecoration.
        this(context, useCancelButton, title, actions, -1);
    }

    public ActionSheetChooseDialog(@NonNull Context context, String title, @NonNull List<String> actions) {
        // The cancel button is shown.
        this(context, true, title, actions);
    }

    public ActionSheetChooseDialog(@NonNull Context context, boolean useCancelButton, String title, @NonNull List<String> actions, @DrawableRes int dividerResId) {
        super(context, R.style.DialogTheme_Full);
        this.actions = actions;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.action_sheet_layout, null);
        setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.a_rv);
        // With more than six rows, the list height is capped at six 42 dp rows plus 5 px and the
        // rest scroll; if 42 dp is 84 px, the cap is 509 px.
        if (this.actions.size() > 6) {
            recyclerView.getLayoutParams().height = UnitConverterUtils.dip2px(context, 42) * 6 + 5;
        }

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Dims the activity behind the sheet by the dimAmount set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.Animation_SlideFromBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes object is edited in place: slight translucency, a fixed dim level and
        // full screen width.
        params.alpha = 0.9876f;
        params.dimAmount = 0.6789f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView titleTv = view.findViewById(R.id.title_action);
        titleTv.setText(StringUtils.changeNullOrWhiteSpace(title));
        // A null or blank title hides the title row instead of showing empty text.
        titleTv.setVisibility(StringUtils.isNullOrWhiteSpace(title) ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.cancel_action).setOnClickListener(v -> dismiss());
        // When false, outside taps and back still close the dialog, since it is cancelable.
        view.findViewById(R.id.cancel_action).setVisibility(useCancelButton ? View.VISIBLE : View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ActionSheetDecoration(context, dividerResId));
        actionSheetAdapter = new ActionSheetAdapter();
        recyclerView.setAdapter(actionSheetAdapter);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setOnClickItemReselected(OnClickItemReselected onClickItemReselected) {
        this.onClickItemReselected = onClickItemReselected;
    }

    public void setCheckedPosition(int checkedPosition) {
        // Rebinding every row moves the check mark and the selected text state to the new index.
        this.checkedPosition = checkedPosition;
        if (actionSheetAdapter != null) {
            actionSheetAdapter.notifyDataSetChanged();
        }
    }

    public void setColorStateList(@ColorRes int id) {
        // Non-positive ids are ignored and any earlier color list is kept; rows already created
        // keep their old colors.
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
        // The owner is told before the window is actually shown.
        super.show();
    }

    public interface OnClickItem {
        void onClick(int position, String item);
    }

    public interface OnClickItemReselected {
        void onClick(int position, String item);
    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The check image marks the checked row; both views come from action_sheet_choose_item.
         */
        final TextView itemTextView;
        final View itemCheckedImg;

        ViewHolder(View itemView) {
            super(itemView);
            itemTextView = itemView.findViewById(R.id.item_tv);
            itemCheckedImg = itemView.findViewById(R.id.itemChecked_img);
        }
    }

    class ActionSheetAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_choose_item, parent, false));
            if (colorStateList != null && viewHolder.itemTextView != null) {
                viewHolder.itemTextView.setTextColor(colorStateList);
            }
            // Starts hidden; onBindViewHolder shows it only for the checked position.
            viewHolder.itemCheckedImg.setVisibility(View.INVISIBLE);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Null or blank entries are normalised before they are displayed and before they are
            // passed to the callbacks.
            final String item = StringUtils.changeNullOrWhiteSpace(actions.get(position));
            viewHolder.itemTextView.setText(item);
            // The selected state lets the color list, when set, show the checked row in its
            // selected color.
            viewHolder.itemTextView.setSelected(position == checkedPosition);
            viewHolder.itemCheckedImg.setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(v -> {

                // Tapping the checked row reports it first and then dismisses, with no delay.
                if (checkedPosition == position) {
                    if (onClickItemReselected != null) {
                        onClickItemReselected.onClick(position, item);
                    }
                    dismiss();
                } else {
                    // The new check is recorded first, so the refresh below moves the mark from
                    // the old row to this one.
                    checkedPosition = position;
                    viewHolder.itemTextView.setSelected(true);
                    notifyDataSetChanged();

                    // The dialog closes 50 ms later, leaving the new check visible for that time;
                    // dismiss runs before onClickItem, so the callback fires after the owner has
                    // been told of the dismissal.
                    viewHolder.itemView.postDelayed(() -> {
                        // A second tap within the 50 ms has already closed the dialog.
                        if (!isShowing()) return;
                        dismiss();
                        if (onClickItem != null) {
                            onClickItem.onClick(position, item);
                        }
                    }, 50);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return actions == null ? 0 : actions.size();
        }
    }
}

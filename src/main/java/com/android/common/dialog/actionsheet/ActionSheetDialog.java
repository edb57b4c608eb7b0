package com.android.common.dialog.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.ctrip.pioneer.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: a title, one row per action and a cancel row. Tapping a row dismisses the dialog
 * and then calls OnClickItem with the row's index and text. Nothing stays checked.
 */
public class ActionSheetDialog extends Dialog {
    private final List<String> actions;
    private OnClickItem onClickItem;
    private final String tag = GUIDUtils.guid();

    public ActionSheetDialog(Activity activity, String title, List<String> actions) {
        super(activity, R.style.DialogTheme_Full);
        this.actions = actions == null ? new ArrayList<>() : actions;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.action_sheet_layout, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.Animation_SlideFromBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        TextView titleTv = view.findViewById(R.id.title_action);
        titleTv.setText(StringUtils.changeNullOrWhiteSpace(title));
        // A blank title hides the title row.
        titleTv.setVisibility(StringUtils.isNullOrWhiteSpace(title) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cancel_action).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = view.findViewById(R.id.a_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new ActionSheetDecoration(activity, -1));
        recyclerView.setAdapter(new ActionAdapter());
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public void show() {
        if (getContext() instanceof IBaseDialogFragment) {
            ((IBaseDialogFragment) getContext()).showCallback(tag);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (getContext() instanceof IBaseDialogFragment) {
            ((IBaseDialogFragment) getContext()).dismissCallback(tag);
        }
        super.dismiss();
    }

    public interface OnClickItem {
        void onClick(int index, String text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView itemTextView;

        ViewHolder(View itemView) {
            super(itemView);
            itemTextView = itemView.findViewById(R.id.item_tv);
            View checked = itemView.findViewById(R.id.itemChecked_img);
            if (checked != null) {
                checked.setVisibility(View.INVISIBLE);
            }
        }
    }

    class ActionAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_choose_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String item = StringUtils.changeNullOrWhiteSpace(actions.get(position));
            holder.itemTextView.setText(item);
            holder.itemView.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                dismiss();
                if (onClickItem != null && index != RecyclerView.NO_POSITION) {
                    onClickItem.onClick(index, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }
    }
}

package com.android.common.dialog.actionsheet;

import android.app.Activity;

import java.util.List;

/**
 * Bottom menu: a title, one row per action and a cancel row, as ActionSheetChooseDialog shows
 * them. Nothing stays checked: each time it is shown every row is unchecked, so each tap reaches
 * OnClickItem.
 */
public class ActionSheetDialog extends ActionSheetChooseDialog {

    public ActionSheetDialog(Activity activity, String title, List<String> actions) {
        super(activity, title, actions);
    }

    @Override
    public void show() {
        setCheckedPosition(-1);
        super.show();
    }
}

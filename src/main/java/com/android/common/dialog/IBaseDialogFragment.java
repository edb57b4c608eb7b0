package com.android.common.dialog;

/**
 * Implemented by a dialog's Context. The action-sheet dialogs report show and dismiss through it,
 * passing a tag fixed per dialog.
 */
public interface IBaseDialogFragment {
    /**
     * 打开了 Dialog
     *
     * @param tag Dialog 的tag
     */
    void showCallback(String tag);

    /**
     * 关闭了 Dialog
     *
     * @param tag Dialog 的tag
     */
    void dismissCallback(String tag);
}

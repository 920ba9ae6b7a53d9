/*
 * Callbacks for a dialog's left and right buttons; the right one also passes a message string.
 */
package com.common.widgets.dialog;

public interface OnDialogClickListener {

    void leftButtonClick(String flag);

    void rightButtonClick(String flag, String message);
}

/*
 * Holds the four text views of dialog_check_version as public final fields, each set once by the
 * constructor from views that its subclass finds; the root view stays in the subclass.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_check_version layout (the new-version dialog).
 */
public abstract class DialogCheckVersionBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTxt;

  @NonNull
  public final TextView dialogBtn1;

  @NonNull
  public final TextView dialogBtn2;

  @NonNull
  public final TextView titleTxt;

  /**
   * The parameter order is content, button 1, button 2, title, and the subclass must pass the
   * views in that order.
   */
  protected DialogCheckVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentTxt, TextView dialogBtn1, TextView dialogBtn2, TextView titleTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTxt = contentTxt;
    this.dialogBtn1 = dialogBtn1;
    this.dialogBtn2 = dialogBtn2;
    this.titleTxt = titleTxt;
  }
}

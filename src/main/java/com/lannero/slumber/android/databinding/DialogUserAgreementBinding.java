/*
 * Keeps final references to two plain views and a text view, handed in once through the protected
 * constructor; the two button fields are typed as View, so callers get no widget-specific methods
 * on them.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogUserAgreementBinding extends ViewDataBinding {
  @NonNull
  public final View dialogBtn1;

  @NonNull
  public final View dialogBtn2;

  @NonNull
  public final TextView dialogMsgTxt;

  protected DialogUserAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dialogBtn1, View dialogBtn2, TextView dialogMsgTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogBtn1 = dialogBtn1;
    this.dialogBtn2 = dialogBtn2;
    this.dialogMsgTxt = dialogMsgTxt;
  }
}

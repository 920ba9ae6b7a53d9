/*
 * Gives code direct access to the alarm popup's save button, its container and the sleep-length
 * text. The first two are typed only as View, so callers cast them if they need more.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PopupAlarmBinding extends ViewDataBinding {
  @NonNull
  public final View btnSave;

  @NonNull
  public final View flContainer;

  @NonNull
  public final TextView tvSleepLength;

  protected PopupAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnSave, View flContainer, TextView tvSleepLength) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.flContainer = flContainer;
    this.tvSleepLength = tvSleepLength;
  }
}

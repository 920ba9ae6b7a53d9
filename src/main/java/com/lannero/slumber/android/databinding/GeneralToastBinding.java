/*
 * Exposes one final text view, set once through the protected constructor, so callers can write
 * text to it without a lookup.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GeneralToastBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  protected GeneralToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }
}

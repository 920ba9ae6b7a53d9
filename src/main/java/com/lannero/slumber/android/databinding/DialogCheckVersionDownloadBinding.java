/*
 * Exposes three final view references, two text views and a progress bar, which the protected
 * constructor receives once, so callers get typed access to them without looking views up.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCheckVersionDownloadBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgTxt;

  @NonNull
  public final ProgressBar pregress;

  @NonNull
  public final TextView progressTxt;

  protected DialogCheckVersionDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msgTxt, ProgressBar pregress, TextView progressTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgTxt = msgTxt;
    this.pregress = pregress;
    this.progressTxt = progressTxt;
  }
}

/*
 * Parent type for view_vip_corner bindings, which expose only the root view.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewVipCornerBinding extends ViewDataBinding {
  protected ViewVipCornerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

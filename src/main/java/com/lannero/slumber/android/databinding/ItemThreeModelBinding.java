/*
 * Exposes the single icon view of item_three_model, typed as VipCornImageView, so callers can set
 * its image directly. The concrete class finds and passes that view.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.widget.VipCornImageView;

public abstract class ItemThreeModelBinding extends ViewDataBinding {
  @NonNull
  public final VipCornImageView ivVipCornImageView;

  protected ItemThreeModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VipCornImageView ivVipCornImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVipCornImageView = ivVipCornImageView;
  }
}

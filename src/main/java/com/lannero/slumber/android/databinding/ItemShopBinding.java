/*
 * Holds the bindable shop bean that the concrete setter stores. getShop returns whatever was last
 * set, or null before any call, and @Bindable gives the bean the BR.shop id used in change
 * notifications.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.model.ShopListResBean;

public abstract class ItemShopBinding extends ViewDataBinding {
  @Bindable
  protected ShopListResBean mShop;

  protected ItemShopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setShop(@Nullable ShopListResBean shop);

  @Nullable
  public ShopListResBean getShop() {
    return mShop;
  }
}

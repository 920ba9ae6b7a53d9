/*
 * Fills two text views from a ShopListResBean. setShop, called directly or through setVariable
 * with BR.shop, stores the bean, sets dirty bit 0x1, notifies listeners and requests a rebind. The
 * later executeBindings pass copies getName and getPrice into tvName and tvPack2Price.
 * invalidateAll uses bit 0x2, so a full refresh rewrites both texts even when the bean is
 * unchanged.
 */
package com.lannero.slumber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lannero.slumber.android.BR;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.model.ShopListResBean;

public class ItemShopBindingImpl extends ItemShopBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Both text views have ids, so mapBindings puts them in slots 1 and 2 of the three-slot array.
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.tv_pack2Price, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final TextView tvName;
  @NonNull
  private final TextView tvPack2Price;

  public ItemShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvName = (TextView) bindings[1];
    this.tvPack2Price = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all flags with 0x2; executeBindings tests 0x3, so this bit alone is enough to
        // rewrite both texts.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this binding has no such variable.
    if (BR.shop == variableId) {
        setShop((ShopListResBean) variable);
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  public void setShop(@Nullable ShopListResBean shop) {
    this.mShop = shop;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.shop);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot of the flags and clears them under the lock, so a setShop that arrives
      // during this pass sets a fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ShopListResBean shop = mShop;
    String shopName = null;
    String shopPrice = null;

    // Example: after setShop alone, the flags are 0x1, and 0x1 & 0x3 is non-zero, so both getters
    // run; a null bean leaves both strings null and both views receive null text.
    if ((dirtyFlags & 0x3L) != 0) {
        if (shop != null) {
            shopName = shop.getName();
            shopPrice = shop.getPrice();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.tvName, shopName);
        TextViewBindingAdapter.setText(this.tvPack2Price, shopPrice);
    }
  }
  // dirty flags: 0x1L shop, 0x2L invalidateAll
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

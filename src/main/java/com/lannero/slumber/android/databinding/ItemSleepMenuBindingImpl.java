/*
 * Shows a SleepMenuBean as a title and a content text. setSleepMean, also reached through
 * setVariable with BR.sleepMean, stores the bean, sets dirty bit 0x1, notifies property listeners
 * and asks for a rebind. The deferred executeBindings pass then writes getContentKey into tvTitle
 * and getContentValue into tvContent. invalidateAll sets bit 0x2 instead, and because both bits
 * are tested together, either one rewrites both texts.
 */
package com.lannero.slumber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lannero.slumber.android.BR;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.model.SleepMenuBean;

public class ItemSleepMenuBindingImpl extends ItemSleepMenuBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // tv_title and tv_content land in slots 1 and 2, which the private constructor casts straight
    // into the private text fields.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_content, 2);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView tvTitle;
  @NonNull
  private final TextView tvContent;

  public ItemSleepMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemSleepMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvTitle = (TextView) bindings[1];
    this.tvContent = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (BR.sleepMean == variableId) {
        setSleepMean((SleepMenuBean) variable);
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  public void setSleepMean(@Nullable SleepMenuBean sleepMean) {
    this.mSleepMean = sleepMean;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Listeners hear of the change at once, while the views only update when the requested pass
    // runs.
    notifyPropertyChanged(BR.sleepMean);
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
      // Copies and then zeroes the flags in one locked step, so a setSleepMean during the pass
      // marks the binding again for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SleepMenuBean sleepMean = mSleepMean;
    String sleepMeanContentKey = null;
    String sleepMeanContentValue = null;

    // Example: a fresh invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2, so the getters run; with a
    // null bean both strings stay null and both views are given null text.
    if ((dirtyFlags & 0x3L) != 0) {
        if (sleepMean != null) {
            sleepMeanContentKey = sleepMean.getContentKey();
            sleepMeanContentValue = sleepMean.getContentValue();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.tvTitle, sleepMeanContentKey);
        TextViewBindingAdapter.setText(this.tvContent, sleepMeanContentValue);
    }
  }
  // dirty flags: 0x1L sleepMean, 0x2L invalidateAll
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

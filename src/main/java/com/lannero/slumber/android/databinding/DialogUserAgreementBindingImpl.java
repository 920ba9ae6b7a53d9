/*
 * Binds a layout whose ConstraintLayout root has three id'd children. mapBindings fills a
 * four-slot array, the private constructor casts slots 1 and 2 to View and slot 3 to TextView for
 * the parent's fields, and slot 0 becomes the root. With no variables declared, rebinding only
 * flips a single dirty bit.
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

import com.lannero.slumber.android.R;

public class DialogUserAgreementBindingImpl extends DialogUserAgreementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot numbers here must match the casts in the private constructor: slots 1 and 2 feed the
    // button fields, and slot 3 feeds the message text.
    sViewsWithIds.put(R.id.dialog_btn1, 1);
    sViewsWithIds.put(R.id.dialog_btn2, 2);
    sViewsWithIds.put(R.id.dialog_msg_txt, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public DialogUserAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogUserAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (View) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with the invalidate bit set and a rebind requested, so hasPendingBindings returns
    // true until the first executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Stores nothing and returns true for every id, since this layout declares no variables.
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

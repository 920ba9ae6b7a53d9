/*
 * Finds the dialog's root LinearLayout and four text views by id, then hands the text views to
 * DialogCheckVersionBinding. The id table gives each view a slot in the bindings array, and the
 * constructor reads the slots in the order the parent constructor takes them. The single dirty bit
 * is set on construction and by invalidateAll, and executeBindings only resets it.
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

import com.lannero.slumber.android.R;

/**
 * Concrete binding for dialog_check_version. It has no variables, so it only holds views.
 */
public class DialogCheckVersionBindingImpl extends DialogCheckVersionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, so the ids take slots 1 to 4, which is why mapBindings is given 5 as the
    // slot count.
    sViewsWithIds.put(R.id.title_txt, 1);
    sViewsWithIds.put(R.id.content_txt, 2);
    sViewsWithIds.put(R.id.dialog_btn2, 3);
    sViewsWithIds.put(R.id.dialog_btn1, 4);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogCheckVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogCheckVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to parameter order: bindings[4], found by R.id.dialog_btn1, becomes
    // dialogBtn1, and bindings[3] becomes dialogBtn2.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the bit keeps hasPendingBindings true until executeBindings resets it to 0.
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

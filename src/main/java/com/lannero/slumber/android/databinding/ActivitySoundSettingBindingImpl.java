/*
 * Turns the activity_sound_setting view tree into a 7-slot array and casts each slot into the
 * fields of ActivitySoundSettingBinding. The root ConstraintLayout is kept in a private field.
 * After construction, invalidateAll sets the dirty flag and requests a rebind. executeBindings
 * then clears the flag without touching any view, since no variables or observable fields exist.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.common.widgets.tablayout.SlidingTabLayout2;
import com.lannero.slumber.android.R;

public class ActivitySoundSettingBindingImpl extends ActivitySoundSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_soundMix, 1);
    sViewsWithIds.put(R.id.tv_3DMode, 2);
    sViewsWithIds.put(R.id.Rv_soundMix, 3);
    sViewsWithIds.put(R.id.Rv_3DMode, 4);
    sViewsWithIds.put(R.id.slidingTabLayout2, 5);
    sViewsWithIds.put(R.id.viewPage2, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivitySoundSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the root slot plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivitySoundSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the id map, so slot 4 from R.id.Rv_3DMode becomes Rv3DMode and slot 3 becomes
    // RvSoundMix.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[4]
        , (RecyclerView) bindings[3]
        , (SlidingTabLayout2) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (ViewPager2) bindings[6]
        );
    // The root has no public field, so it is held privately. Its tag is reset because mapBindings
    // has already used it.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting bit 0 (0x1L) keeps hasPendingBindings true until executeBindings sets the flag
        // back to 0.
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

/*
 * Maps the activity_sleep view tree into the array that ActivitySleepBinding's fields are filled
 * from, then keeps one dirty flag that records whether a rebind is pending. The public constructor
 * runs mapBindings over 19 slots using the id-to-slot table and hands the array to the private
 * constructor, which casts each slot to its field type. Once the fields are set, invalidateAll
 * marks the binding dirty and calls requestRebind. The scheduled executeBindings only clears the
 * flag, because no variables or observable fields are bound.
 */
package com.lannero.slumber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.R;
import com.lannero.slumber.android.widget.PageStateView;

import eightbitlab.com.blurview.BlurView;

public class ActivitySleepBindingImpl extends ActivitySleepBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131231402, 2);
    sViewsWithIds.put(2131231070, 3);
    sViewsWithIds.put(2131230863, 4);
    sViewsWithIds.put(R.id.tv_title, 5);
    sViewsWithIds.put(R.id.iv_alarmOff, 6);
    sViewsWithIds.put(R.id.tv_alarmHint, 7);
    sViewsWithIds.put(2131231009, 8);
    sViewsWithIds.put(R.id.tv_alarmTag, 9);
    sViewsWithIds.put(2131231477, 10);
    sViewsWithIds.put(2131231021, 11);
    sViewsWithIds.put(2131231022, 12);
    sViewsWithIds.put(2131231429, 13);
    sViewsWithIds.put(2131231431, 14);
    sViewsWithIds.put(2131231484, 15);
    sViewsWithIds.put(2131231322, 16);
    sViewsWithIds.put(2131230864, 17);
    sViewsWithIds.put(2131230883, 18);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public ActivitySleepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ActivitySleepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers must agree with sViewsWithIds. For example, R.id.tv_title maps to slot 5, which
    // is cast to TextView and passed as tvTitle; a wrong slot would fail the cast at construction.
    super(bindingComponent, root, 0
        , (BlurView) bindings[4]
        , (BlurView) bindings[17]
        , (Button) bindings[18]
        , (ConstraintLayout) bindings[1]
        , (FrameLayout) bindings[8]
        , (Group) bindings[11]
        , (Group) bindings[12]
        , (ImageView) bindings[6]
        , (ImageView) bindings[3]
        , (PageStateView) bindings[16]
        , (View) bindings[2]
        , (TextView) bindings[13]
        , (TextView) bindings[7]
        , (TextView) bindings[14]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[5]
        , (TextView) bindings[15]
        );
    // mapBindings has already located clRoot and the root frame, so their tags are reset to null.
    this.clRoot.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with just bit 0 (0x1L). Any nonzero value keeps
        // hasPendingBindings true until executeBindings runs.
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

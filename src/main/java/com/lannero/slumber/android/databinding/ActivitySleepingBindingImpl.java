/*
 * Maps the activity_sleeping view tree into a 17-slot array and casts each slot into the
 * ActivitySleepingBinding fields. The root ConstraintLayout is itself clRoot, so there is no
 * separate root field. A single dirty flag follows the usual cycle: invalidateAll sets it and
 * calls requestRebind, and executeBindings clears it. Nothing is written to the views, because
 * setVariable and onFieldChange bind no data.
 */
package com.lannero.slumber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.king.view.circleprogressview.CircleProgressView;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.widget.PageStateView;

public class ActivitySleepingBindingImpl extends ActivitySleepingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131231403, 1);
    sViewsWithIds.put(2131231076, 2);
    sViewsWithIds.put(2131231379, 3);
    sViewsWithIds.put(2131231433, 4);
    sViewsWithIds.put(2131231452, 5);
    sViewsWithIds.put(2131230909, 6);
    sViewsWithIds.put(R.id.animation_view, 7);
    sViewsWithIds.put(2131231071, 8);
    sViewsWithIds.put(R.id.cl_voiceTrack, 9);
    sViewsWithIds.put(2131231265, 10);
    sViewsWithIds.put(2131231444, 11);
    sViewsWithIds.put(R.id.tv_countTimeHint, 12);
    sViewsWithIds.put(2131231024, 13);
    sViewsWithIds.put(2131231023, 14);
    sViewsWithIds.put(2131230884, 15);
    sViewsWithIds.put(2131231323, 16);
  }

  public ActivitySleepingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the root slot plus the 16 ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ActivitySleepingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts must match the table. For example, R.id.animation_view maps to slot 7, is cast to
    // LottieAnimationView and becomes animationView; a mismatch would throw ClassCastException
    // here.
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[7]
        , (Button) bindings[15]
        , (CircleProgressView) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[9]
        , (Group) bindings[14]
        , (Group) bindings[13]
        , (ImageView) bindings[2]
        , (ImageView) bindings[8]
        , (RecyclerView) bindings[10]
        , (PageStateView) bindings[16]
        , (TextClock) bindings[3]
        , (View) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[5]
        );
    // Only clRoot's tag is reset because the root view and clRoot are the same object, slot 0.
    this.clRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 alone (0x1L) is enough to make hasPendingBindings true until executeBindings
        // clears it.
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

  /**
   * Clears the dirty flag and nothing else, so running it leaves every view unchanged.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds the bindable SleepMenuBean named sleepMean, which only the abstract setter writes.
 * getSleepMean returns the last value set, or null before any call, and @Bindable gives the bean
 * the BR.sleepMean id.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.model.SleepMenuBean;

public abstract class ItemSleepMenuBinding extends ViewDataBinding {
  @Bindable
  protected SleepMenuBean mSleepMean;

  protected ItemSleepMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSleepMean(@Nullable SleepMenuBean sleepMean);

  @Nullable
  public SleepMenuBean getSleepMean() {
    return mSleepMean;
  }
}

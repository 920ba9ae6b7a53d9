/*
 * Exposes the slot icon view of the sleeping-screen mix row to callers such as SoundMixAdapter,
 * which passes it to its icon binding. The concrete class supplies the view.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.widget.VipCornImageView;

/**
 * Binding for the item_sound_mix_sleep layout (one mix slot icon).
 */
public abstract class ItemSoundMixSleepBinding extends ViewDataBinding {
  @NonNull
  public final VipCornImageView vipCornImageView;

  protected ItemSoundMixSleepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VipCornImageView vipCornImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vipCornImageView = vipCornImageView;
  }
}

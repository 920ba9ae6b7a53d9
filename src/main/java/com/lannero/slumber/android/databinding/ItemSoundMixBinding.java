package com.lannero.slumber.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.widget.VoiceTrackView;

/**
 * Binding for the item_sound_mix layout (a mix slot row of the sound settings screen).
 */
public abstract class ItemSoundMixBinding extends ViewDataBinding {
  /**
   * The layout must hold a view with id voiceTrackView, because the subclass casts slot 1 to
   * VoiceTrackView.
   */
  @NonNull
  public final VoiceTrackView voiceTrackView;

  protected ItemSoundMixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VoiceTrackView voiceTrackView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voiceTrackView = voiceTrackView;
  }
}

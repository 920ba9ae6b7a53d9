/*
 * Holds the views of the activity_sound_setting layout and provides static factories that inflate
 * R.layout.activity_sound_setting or bind to an existing tree. The views are two RecyclerViews,
 * two TextViews, a SlidingTabLayout2 and a ViewPager2. The inflate and bind overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), then reach ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind. ActivitySoundSettingBindingImpl fills the fields through the protected
 * constructor.
 */
package com.lannero.slumber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.common.widgets.tablayout.SlidingTabLayout2;
import com.lannero.slumber.android.R;

public abstract class ActivitySoundSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView Rv3DMode;

  @NonNull
  public final RecyclerView RvSoundMix;

  @NonNull
  public final SlidingTabLayout2 slidingTabLayout2;

  @NonNull
  public final TextView tv3DMode;

  @NonNull
  public final TextView tvSoundMix;

  @NonNull
  public final ViewPager2 viewPage2;

  /**
   * Keeps each located view in its final field; the fields are set once here and never changed.
   * ActivitySoundSettingBindingImpl passes 0 for _localFieldCount, so no observable fields are
   * tracked.
   */
  protected ActivitySoundSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView Rv3DMode, RecyclerView RvSoundMix, SlidingTabLayout2 slidingTabLayout2,
      TextView tv3DMode, TextView tvSoundMix, ViewPager2 viewPage2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Rv3DMode = Rv3DMode;
    this.RvSoundMix = RvSoundMix;
    this.slidingTabLayout2 = slidingTabLayout2;
    this.tv3DMode = tv3DMode;
    this.tvSoundMix = tvSoundMix;
    this.viewPage2 = viewPage2;
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot decides whether the new tree joins root or only takes root's
    // layout parameters.
    return ViewDataBinding.<ActivitySoundSettingBinding>inflateInternal(inflater, R.layout.activity_sound_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the returned getRoot() must be added to a hierarchy by the
    // caller.
    return ViewDataBinding.<ActivitySoundSettingBinding>inflateInternal(inflater, R.layout.activity_sound_setting, null, false, component);
  }

  public static ActivitySoundSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySoundSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding of an existing view through R.layout.activity_sound_setting. The
    // downcast assumes that layout selects this class's implementation.
    return (ActivitySoundSettingBinding)bind(component, view, R.layout.activity_sound_setting);
  }
}

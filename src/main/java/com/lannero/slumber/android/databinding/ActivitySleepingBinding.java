/*
 * Holds the views of the activity_sleeping layout and offers static factories that either inflate
 * R.layout.activity_sleeping or bind to an existing tree. Those views include a Lottie animation
 * view, a circular progress view, a RecyclerView, a TextClock, and several text views and groups.
 * Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind. The overloads
 * without a component supply DataBindingUtil.getDefaultComponent(). The fields are assigned once
 * through the protected constructor by ActivitySleepingBindingImpl, after it walks the view tree;
 * callers then use them directly.
 */
package com.lannero.slumber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.king.view.circleprogressview.CircleProgressView;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.widget.PageStateView;

public abstract class ActivitySleepingBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnStopSleep;

  @NonNull
  public final CircleProgressView circleProgressView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVoiceTrack;

  @NonNull
  public final Group gpCount;

  @NonNull
  public final Group gpPlay;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final RecyclerView recyclerViewSoundMix;

  @NonNull
  public final PageStateView sleepingStateView;

  @NonNull
  public final TextClock textClock;

  @NonNull
  public final View titleSleeping;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountTimeHint;

  @NonNull
  public final TextView tvGetUp;

  /**
   * Stores each view handed over by the subclass in its final field; no field is reassigned
   * afterwards. _localFieldCount is the number of observable fields ViewDataBinding watches, and
   * ActivitySleepingBindingImpl passes 0.
   */
  protected ActivitySleepingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, Button btnStopSleep, CircleProgressView circleProgressView,
      ConstraintLayout clRoot, ConstraintLayout clVoiceTrack, Group gpCount, Group gpPlay,
      ImageView ivBg, ImageView ivPlayer, RecyclerView recyclerViewSoundMix,
      PageStateView sleepingStateView, TextClock textClock, View titleSleeping, TextView tvAlarmTime,
      TextView tvCount, TextView tvCountTimeHint, TextView tvGetUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btnStopSleep = btnStopSleep;
    this.circleProgressView = circleProgressView;
    this.clRoot = clRoot;
    this.clVoiceTrack = clVoiceTrack;
    this.gpCount = gpCount;
    this.gpPlay = gpPlay;
    this.ivBg = ivBg;
    this.ivPlayer = ivPlayer;
    this.recyclerViewSoundMix = recyclerViewSoundMix;
    this.sleepingStateView = sleepingStateView;
    this.textClock = textClock;
    this.titleSleeping = titleSleeping;
    this.tvAlarmTime = tvAlarmTime;
    this.tvCount = tvCount;
    this.tvCountTimeHint = tvCountTimeHint;
    this.tvGetUp = tvGetUp;
  }

  @NonNull
  public static ActivitySleepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. The deprecated overload is the only one here that calls
    // inflateInternal with a caller-given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true the inflated tree is added to root, otherwise
    // root only provides layout parameters.
    return ViewDataBinding.<ActivitySleepingBinding>inflateInternal(inflater, R.layout.activity_sleeping, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySleepingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must attach getRoot()
    // itself.
    return ViewDataBinding.<ActivitySleepingBinding>inflateInternal(inflater, R.layout.activity_sleeping, null, false, component);
  }

  public static ActivitySleepingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySleepingBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding of an already inflated view through R.layout.activity_sleeping. The cast
    // depends on that layout id resolving to this class's implementation.
    return (ActivitySleepingBinding)bind(component, view, R.layout.activity_sleeping);
  }
}

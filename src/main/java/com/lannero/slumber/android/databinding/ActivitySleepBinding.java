/*
 * Holds direct references to the views of the activity_sleep layout and gives static ways to
 * obtain them: the inflate overloads build a new view tree from R.layout.activity_sleep, and the
 * bind overloads attach to a tree that already exists. Every public path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The overloads without a component
 * argument fill it with DataBindingUtil.getDefaultComponent(). The abstract class only stores
 * views; ActivitySleepBindingImpl walks the tree, fills these fields and drives rebinding. Callers
 * read the public final fields after creation instead of looking views up themselves.
 */
package com.lannero.slumber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.R;
import com.lannero.slumber.android.widget.PageStateView;

import eightbitlab.com.blurview.BlurView;

public abstract class ActivitySleepBinding extends ViewDataBinding {
  @NonNull
  public final BlurView blurView4;

  @NonNull
  public final BlurView blurView5;

  @NonNull
  public final Button btnStartSleep;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final Group gpAlarmOff;

  @NonNull
  public final Group gpAlarmOn;

  @NonNull
  public final ImageView ivAlarmOff;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final PageStateView sleepStateView;

  @NonNull
  public final View titleSleep;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvAlarmHint;

  @NonNull
  public final TextView tvAlarmStop;

  @NonNull
  public final TextView tvAlarmTag;

  @NonNull
  public final TextView tvSleepLength;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVoiceTrack;

  /**
   * Receives each view already located by the subclass and keeps it in the matching final field,
   * so every field is set exactly once. _localFieldCount tells ViewDataBinding how many observable
   * fields to track, and ActivitySleepBindingImpl passes 0.
   */
  protected ActivitySleepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurView blurView4, BlurView blurView5, Button btnStartSleep, ConstraintLayout clRoot,
      FrameLayout flContainer, Group gpAlarmOff, Group gpAlarmOn, ImageView ivAlarmOff,
      ImageView ivBG, PageStateView sleepStateView, View titleSleep, TextView tvAlarm,
      TextView tvAlarmHint, TextView tvAlarmStop, TextView tvAlarmTag, TextView tvSleepLength,
      TextView tvTitle, TextView tvVoiceTrack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView4 = blurView4;
    this.blurView5 = blurView5;
    this.btnStartSleep = btnStartSleep;
    this.clRoot = clRoot;
    this.flContainer = flContainer;
    this.gpAlarmOff = gpAlarmOff;
    this.gpAlarmOn = gpAlarmOn;
    this.ivAlarmOff = ivAlarmOff;
    this.ivBG = ivBG;
    this.sleepStateView = sleepStateView;
    this.titleSleep = titleSleep;
    this.tvAlarm = tvAlarm;
    this.tvAlarmHint = tvAlarmHint;
    this.tvAlarmStop = tvAlarmStop;
    this.tvAlarmTag = tvAlarmTag;
    this.tvSleepLength = tvSleepLength;
    this.tvTitle = tvTitle;
    this.tvVoiceTrack = tvVoiceTrack;
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component. root may be null, and
    // attachToRoot decides whether the inflated tree is added to root or only sized against it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySleepBinding>inflateInternal(inflater, R.layout.activity_sleep, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component on to the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned tree has no parent until
    // the caller places getRoot() in a hierarchy.
    return ViewDataBinding.<ActivitySleepBinding>inflateInternal(inflater, R.layout.activity_sleep, null, false, component);
  }

  public static ActivitySleepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySleepBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view using R.layout.activity_sleep. The cast relies on
    // that layout id selecting this class's implementation.
    return (ActivitySleepBinding)bind(component, view, R.layout.activity_sleep);
  }
}

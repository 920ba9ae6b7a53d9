/*
 * Exposes the single logo ImageView of the activity_start layout and offers static factories that
 * inflate R.layout.activity_start or bind to an existing tree. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). All of them then reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. ActivityStartBindingImpl supplies the located view through the protected
 * constructor.
 */
package com.lannero.slumber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.R;

public abstract class ActivityStartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  /**
   * Stores the logo view once. ActivityStartBindingImpl passes 0 for _localFieldCount, so no
   * observable fields are watched.
   */
  protected ActivityStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the tree is added to root. A null root inflates without a parent.
    return ViewDataBinding.<ActivityStartBinding>inflateInternal(inflater, R.layout.activity_start, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a parentless tree that the caller must place by way of getRoot().
    return ViewDataBinding.<ActivityStartBinding>inflateInternal(inflater, R.layout.activity_start, null, false, component);
  }

  public static ActivityStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStartBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding of an existing view by R.layout.activity_start. The cast relies on that id
    // selecting this class's implementation.
    return (ActivityStartBinding)bind(component, view, R.layout.activity_start);
  }
}

/*
 * Holds a final plain view and an image view, both passed once through the protected constructor;
 * deleteImg is typed View, so callers get nothing image-specific on it.
 */
package com.lannero.slumber.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFeedbackImgBinding extends ViewDataBinding {
  @NonNull
  public final View deleteImg;

  @NonNull
  public final ImageView img;

  protected ItemFeedbackImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View deleteImg, ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteImg = deleteImg;
    this.img = img;
  }
}

// Stand-in for Android-PickerView's TimePickerView (not served here): hour/minute/second NumberPicker wheels placed into the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day are not shown as wheels; they keep the values of setDate. A view in the
 * custom layout tagged "timepicker" (or else the layout's root) receives the wheels.
 */
public class TimePickerView {
    public static final String WHEELS_TAG = "timepicker";
    private static final int[] FIELDS = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MAX_VALUES = {23, 59, 59};

    private final TimePickerBuilder builder;
    private final Calendar date;
    private final FrameLayout rootView;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        date.set(Calendar.MILLISECOND, 0);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(builder.bgColor);
        ViewGroup container = null;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
            rootView.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
            View tagged = custom.findViewWithTag(WHEELS_TAG);
            if (tagged instanceof ViewGroup) {
                container = (ViewGroup) tagged;
            } else if (custom instanceof ViewGroup) {
                container = (ViewGroup) custom;
            }
        }
        if (container == null) {
            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            rootView.addView(wheels, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container = wheels;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type != null && builder.type.length > i + 3 && builder.type[i + 3]) {
                container.addView(createWheel(context, i), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                String label = builder.labels != null && builder.labels.length > i + 3 ? builder.labels[i + 3] : null;
                if (label != null && !label.isEmpty()) {
                    TextView labelView = new TextView(context);
                    labelView.setText(label);
                    labelView.setTextColor(builder.textColorCenter);
                    container.addView(labelView);
                }
            }
        }

        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && keyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    private NumberPicker createWheel(Context context, int index) {
        final int field = FIELDS[index];
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(MAX_VALUES[index]);
        wheel.setFormatter(value -> String.format(Locale.US, "%02d", value));
        wheel.setWrapSelectorWheel(builder.cyclic);
        wheel.setValue(date.get(field));
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, context.getResources().getDisplayMetrics()));
            if (Color.alpha(builder.dividerColor) == 0) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            date.set(field, newVal);
            if (builder.timeSelectChangeListener != null) {
                builder.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
            }
        });
        return wheel;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    /** Adds the picker to the decor view (the activity's content view when none was given). */
    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = builder.decorView;
        if (decor == null && builder.context instanceof Activity) {
            decor = ((Activity) builder.context).findViewById(android.R.id.content);
        }
        if (decor == null) {
            throw new IllegalStateException("TimePickerView needs a decor view");
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    private void dismiss() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /** Reports the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (builder.timeSelectListener != null) {
            builder.timeSelectListener.onTimeSelect(date.getTime(), rootView);
        }
    }
}

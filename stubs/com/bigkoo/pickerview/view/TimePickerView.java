// Stand-in for Android-PickerView's TimePickerView (not served here): hour/minute NumberPicker wheels placed into the decor view.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day are not shown as wheels; they keep the values of setDate. The view in the
 * custom layout tagged "timepicker" receives the wheels.
 */
public class TimePickerView {
    private static final String WHEELS_TAG = "timepicker";
    private static final int[] FIELDS = {Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] MAX_VALUES = {23, 59};

    private final TimePickerBuilder builder;
    private final Calendar date;
    private final FrameLayout rootView;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        // A null date throws here, unlike Android-PickerView, which then starts at the current
        // time.
        date = (Calendar) builder.date.clone();
        date.set(Calendar.MILLISECOND, 0);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(builder.bgColor);
        View custom = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
        rootView.addView(custom);
        builder.customListener.customLayout(custom);
        ViewGroup container = custom.findViewWithTag(WHEELS_TAG);
        for (int i = 0; i < FIELDS.length; i++) {
            container.addView(createWheel(context, i), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, context.getResources().getDisplayMetrics()));
            if (Color.alpha(builder.dividerColor) == 0) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            date.set(field, newVal);
            // No null check: a listener must be set, unlike Android-PickerView, which skips a
            // missing one.
            builder.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        });
        return wheel;
    }

    /** The picker takes no keys, so the back key never closes it. */
    public void setKeyBackCancelable(boolean cancelable) {
    }

    /** Adds the picker to the decor view. */
    public void show(boolean withAnim) {
        builder.decorView.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Reports the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        builder.timeSelectListener.onTimeSelect(date.getTime(), rootView);
    }
}

// Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served here): receives the time as the wheels move.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

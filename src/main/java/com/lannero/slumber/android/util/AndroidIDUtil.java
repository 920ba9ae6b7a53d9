/*
 * Stores a device id in app config, using a fixed literal when none is returned, so every call
 * stores some id.
 */
package com.lannero.slumber.android.util;

import android.text.TextUtils;

import com.lannero.slumber.android.AppConfig;

public class AndroidIDUtil {


    public static void saveDeviceId() {
        String deviceId = DeviceUtils.getUniqueDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            AppConfig.INSTANCE.putDeviceId(deviceId);
        } else {
            AppConfig.INSTANCE.putDeviceId("2222");
        }
    }

}

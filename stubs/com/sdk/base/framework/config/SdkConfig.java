// Stand-in for the carrier SDK's SdkConfig (not served here): the default BackgroundTask status flag.
package com.sdk.base.framework.config;

public class SdkConfig {
    public static Boolean defaultStatus = Boolean.FALSE;
}

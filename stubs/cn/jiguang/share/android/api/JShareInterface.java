// Stand-in for JShare's JShareInterface (not served here): no QQ or WeChat client is installed here, so no platform is usable and sign-in answers an error.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    /** The action code of a user-info request. */
    public static final int ACTION_USER_INFO = 8;
    /** Error code: the platform's app is not installed. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isClientValid(String platformName) {
        return false;
    }

    /** Answers onError on the main thread: the platform's client is not installed. */
    public static void getUserInfo(String platformName, AuthListener listener) {
        if (listener == null) {
            return;
        }
        Platform platform = new Platform(platformName);
        MAIN.post(() -> listener.onError(platform, ACTION_USER_INFO, ERROR_CLIENT_NOT_INSTALLED,
                new IllegalStateException(platformName + " client is not installed")));
    }
}

// Stand-in for JShare's JShareInterface (not served here): no QQ or WeChat client is installed here, so no platform is usable and sign-in answers an error.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    /** The action and error code of every answer: no real action or error code is known here. */
    private static final int NONE = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isClientValid(String platformName) {
        return false;
    }

    /** Answers onError on the main thread: the platform's client is not installed. */
    public static void getUserInfo(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        MAIN.post(() -> listener.onError(platform, NONE, NONE,
                new IllegalStateException(platformName + " client is not installed")));
    }
}

// Stand-in for JVerification's JVerificationInterface (not served here): one-click login is not available here, so every call answers "not available" on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** Pre-login failed: one-click login cannot be used (the success code would be 7000). */
    public static final int CODE_PRELOGIN_UNAVAILABLE = 7001;
    /** Login failed (the success code would be 6000). */
    public static final int CODE_LOGIN_UNAVAILABLE = 6001;
    private static final String UNAVAILABLE = "one-click login is not available here";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JVerifyUIConfig uiConfig;

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        MAIN.post(() -> listener.onResult(CODE_PRELOGIN_UNAVAILABLE, UNAVAILABLE));
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        MAIN.post(() -> listener.onResult(CODE_LOGIN_UNAVAILABLE, UNAVAILABLE, ""));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /** No login page is ever shown, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}

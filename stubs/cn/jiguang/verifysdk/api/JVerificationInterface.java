// Stand-in for JVerification's JVerificationInterface (not served here): one-click login is not available here, so every call answers "not available" on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** The code of every answer: not a success code, so the app falls back to its own login. */
    private static final int UNAVAILABLE_CODE = -1;
    private static final String UNAVAILABLE = "one-click login is not available here";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        MAIN.post(() -> listener.onResult(UNAVAILABLE_CODE, UNAVAILABLE));
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        MAIN.post(() -> listener.onResult(UNAVAILABLE_CODE, UNAVAILABLE, ""));
    }

    /** No login page is ever shown, so the settings are not needed. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** No login page is ever shown, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}

/*
 * Wraps the two steps of JVerification one-tap login: preLogin runs the SDK's pre-login step and
 * loginAuth opens the SDK's authorization page. Each method first shows the shared MyProgressBar
 * on mContext. It then hands the SDK a listener that forwards the result code and text to the
 * given JVerificationInterfacCallBack. Neither method hides that progress bar itself.
 */
package com.lannero.slumber.android.ui.login;

import android.content.Context;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.common.widgets.progress.MyProgressBar;

public class JVerificationPresenter {

    private Context mContext;

    public JVerificationPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void preLogin(final JVerificationInterfacCallBack callBack) {
        MyProgressBar.getInstance().showProgress(mContext);
        // 5000 is the SDK's pre-login timeout argument, in milliseconds.
        JVerificationInterface.preLogin(mContext, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String
                    content) {
                // A null callback is allowed; the result is then dropped.
                if (callBack != null) {
                    callBack.onPreLoginResult(code, content);
                }
            }
        });
    }

    public void loginAuth(final JVerificationInterfacCallBack callBack, AuthPageEventListener listener) {
        MyProgressBar.getInstance().showProgress(mContext);
        // false is the SDK's autoFinish flag, so the authorization page stays open after the
        // result; listener receives the page's own events.
        JVerificationInterface.loginAuth(mContext, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                if (callBack != null) {
                    callBack.onLoginAuthResult(code, content, operator);
                }
            }
        }, listener);
    }

    /**
     * Receives results from both SDK calls; code and content are passed on as the SDK delivered
     * them, and operator comes only with loginAuth.
     */
    public interface JVerificationInterfacCallBack {

        void onLoginAuthResult(int code, String content, String operator);

        void onPreLoginResult(int code, String content);

    }
}

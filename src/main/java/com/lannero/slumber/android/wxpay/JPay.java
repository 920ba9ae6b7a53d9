package com.lannero.slumber.android.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: sends the order signed by the server to the WeChat app through the OpenSDK. The
 * result comes back to wxapi.WXPayEntryActivity, which hands it to {@link #onResp}.
 */
public class JPay {

    /** WeChat is not installed (or too old to pay). */
    public static final int WX_NOT_INSTALLED = 1;
    /** WeChat refused the request or reported a failed payment. */
    public static final int WX_PAY_ERROR = 3;

    private static JPay instance;

    private final Context context;
    private String appId;
    private WxPayListener payListener;

    private JPay(Context context) {
        this.context = context;
    }

    public static JPay getIntance(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (instance == null) {
            synchronized (JPay.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton holds no activity.
                    instance = new JPay(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The app id of the last order, for the entry activity; null before the first order. */
    public static String getAppId() {
        return instance == null ? null : instance.appId;
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, WxPayListener listener) {
        // Stored first so both an error below and the later result reach this order. A new order
        // replaces the previous listener and app id.
        payListener = listener;
        this.appId = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            payError(WX_NOT_INSTALLED, "未安装微信或微信版本过低");
            return;
        }
        // Registered only once the install check has passed.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // The fixed package value of an app pay request. The other fields must match what the
        // server signed.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // false means the request never reached WeChat. The listener hears WX_PAY_ERROR at once.
        if (!api.sendReq(req)) {
            payError(WX_PAY_ERROR, "微信支付请求发送失败");
        }
    }

    /** The pay result from WeChat (BaseResp.errCode / errStr); the listener of the last order gets it once. */
    public void onResp(int errCode, String errStr) {
        WxPayListener listener = payListener;
        // Cleared before the call, so a repeated result is dropped and the listener may start a
        // new order from its callback.
        payListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPayCancel();
        } else {
            // An empty errStr falls back to a message carrying the error code.
            listener.onPayError(WX_PAY_ERROR, TextUtils.isEmpty(errStr) ? "支付失败(" + errCode + ")" : errStr);
        }
    }

    // The listener stays registered: only a result delivered to WXPayEntryActivity ends the order.
    private void payError(int code, String message) {
        if (payListener != null) {
            payListener.onPayError(code, message);
        }
    }

    public interface WxPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }
}

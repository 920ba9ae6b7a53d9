/*
 * Receives the intent WeChat sends after a payment and hands it to the OpenSDK, which calls back
 * onReq or onResp. Only a pay response is passed on, as error code and text, to JPay, and each
 * callback finishes the activity. An intent the SDK can't handle closes the activity at once.
 */
package com.lannero.slumber.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannero.slumber.android.wxpay.JPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the pay result; passes it on to JPay's listener and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the one JPay recorded with the last order, read through its static getter.
        api = WXAPIFactory.createWXAPI(this, JPay.getAppId());
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the running activity is reused for a new
        // result.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            JPay jPay = JPay.getIntance(this);
            if (jPay != null) {
                jPay.onResp(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}

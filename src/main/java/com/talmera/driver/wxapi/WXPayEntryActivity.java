/*
 * Receives WeChat payment results for the launching intent and for any later one. It shows a toast
 * for success, cancel or error. After a successful payment it posts user_pay_action on the app's
 * event bus. It finishes after every response.
 */
package com.talmera.driver.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talmera.driver.event.EventBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dralalia.xldutils.activitys.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent current for a reused instance before the new intent is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // type 5 is a WeChat pay response
        if (resp.getType() == 5) {
            // In the WeChat SDK, 0, -2 and -1 mean success, user cancel and general error; any
            // other code finishes without a toast.
            if (resp.errCode == 0) {
                showToast("支付成功");
                EventBus.getInstance().post("user_pay_action", "");
            } else if (resp.errCode == -2) {
                showToast("取消支付");
            } else if (resp.errCode == -1){
                showToast("支付出现错误！");
            }
        }
        finish();
    }
}

// Stand-in for the old WeChat SDK: WeChat is not installed unless a test says so; then a request comes back to the app's wxapi.WXPayEntryActivity with the host-set result (cancelled by default).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static int hostSupportApi = 0;
    private static int hostErrCode = -2;

    /** Not in the real SDK: the installed WeChat's API level (0 = not installed) and the errCode it answers with. */
    public static void setHostWeChat(int supportApi, int errCode) {
        hostSupportApi = supportApi;
        hostErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return hostSupportApi > 0;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public void detach() {
            }

            @Override
            public int getWXAppSupportAPI() {
                return hostSupportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (hostSupportApi <= 0) {
                    return false;
                }
                Intent intent = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, hostErrCode)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                // Only onResp is ever called here; the SDK also passes requests that come from
                // WeChat to onReq.
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}

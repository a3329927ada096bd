// Stand-in for the Qihoo 360 update SDK: there is never a newer version (no network, no download).
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.widget.Toast;

import com.qihoo.appstore.common.utils.ContextUtils;

public class UpdateHelper {

    private static final UpdateHelper instance = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return instance;
    }

    public void init(Context context, int themeColor) {
        ContextUtils.setContext(context.getApplicationContext());
    }

    public void autoUpdate(String packageName, boolean showToast, long delayMillis) {
    }

    public void manualUpdate(String packageName) {
        Toast.makeText(ContextUtils.getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}

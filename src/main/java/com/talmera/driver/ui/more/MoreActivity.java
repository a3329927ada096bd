/*
 * Settings menu screen. initViews fills the service row with the support phone number and the
 * version row with the app's version name. A single onClick dispatches every row tap by view id.
 * Most rows open another screen through ActivityLauncher, two of them passing a page address in
 * the "url" extra. The service row dials the number, the version row starts a manual update check,
 * and sign-out asks for confirmation before pausing ServiceManager's service and finishing with
 * result code 11.
 */
package com.talmera.driver.ui.more;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.event.ShareHelper;
import com.talmera.driver.net.ServiceManager;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

public class MoreActivity extends BaseTitleActivity {

    @BindView(R.id.ttlv_service)
    TwoTextLinearView ttlv_service;

    @BindView(R.id.ttlv_version)
    TwoTextLinearView ttlv_version;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("更多");
        // The same KApplication.servicePhone is both shown and dialled, so the label and the call
        // always match.
        ttlv_service.setRightText(KApplication.servicePhone);
        ttlv_version.setRightText(LogUtils.getVersionName(this));
    }

    /**
     * Every id listed here is also wired in MoreActivity$$ViewBinder, and each case below handles
     * one of them.
     */
    @OnClick(
            {R.id.ttlv_messages, R.id.ttlv_account_safe, R.id.ttlv_feed_back, R.id.ttlv_share_friends, R.id.ttlv_platform_agreement, R.id.ttlv_about_us, R.id.ttlv_service, R.id.ttlv_version, R.id.tv_sign_out
            }
    )
    void onClick(View view) {
        switch (view.getId()){
            case R.id.ttlv_messages:    //消息中心
                ActivityLauncher.with(context).to(MessageCenterActivity.class).start();
                break;
            case R.id.ttlv_account_safe:    //帐户与安全
                ActivityLauncher.with(context).to(AccountSafeActivity.class).start();
                break;
            case R.id.ttlv_feed_back:   //问题反馈
                ActivityLauncher.with(context).to(FeedBackActivity.class).start();
                break;
            case R.id.ttlv_share_friends:   //分享给朋友
                // Shares a fixed message, title and link through ShareHelper, with this activity
                // as the context.
                ShareHelper.share(this,
                        "易达出行，轻松行，赶快加入我们吧！",
                        "易达司机",
                        "https://www.rideshare.example:8080/icon/resources/upload/share/driver.html");
                break;
            case R.id.ttlv_platform_agreement:  //平台服务协议
                // The target page reads its address from the "url" extra; the agreement and
                // about-us rows differ only in screen class and address.
                ActivityLauncher.with(context).to(PlatformAgreementActivity.class).putExtra("url", "https://www.rideshare.example:8080/icon/rest/admin/protocol/platpro").start();
                break;
            case R.id.ttlv_about_us:        //关于我们
                ActivityLauncher.with(context).to(AboutUsActivity.class).putExtra("url", "https://www.rideshare.example:8080/icon/rest/admin/protocol/getAboutWe").start();
                break;
            case R.id.ttlv_service:         //客服电话
                LogUtils.callPhone(this, KApplication.servicePhone);
                break;
            case R.id.ttlv_version:         //系统版本号
                // The helper is set up with this activity and a theme color on each tap, then
                // asked to check for an update to this app's package.
                UpdateHelper.getInstance().init(this, Color.parseColor("#0A93DB"));
                UpdateHelper.getInstance().manualUpdate(getPackageName());
                break;
            case R.id.tv_sign_out:
                // The sign-out steps run only inside the listener given with the 确定 button.
                DialogUtils.showConfirmDialog(MoreActivity.this, "请注意", "确定退出登录？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service is paused before the result is set and the screen finishes,
                        // so the launching activity receives result code 11 afterwards.
                        ServiceManager.getInstance().pauseService();
                        setResult(11);
                        finish();
                    }
                });

                break;
            default:
                break;
        }
    }
}

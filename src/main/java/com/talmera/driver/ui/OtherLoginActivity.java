/*
 * Shows a popup dialog 80 percent of the screen wide with one button, which reports RESULT_OK to
 * the caller and then sends the close broadcast. Back presses are ignored and, on API 11 and
 * later, touches outside do not finish it.
 */
package com.talmera.driver.ui;

import android.app.Activity;
import android.os.Build;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.dralalia.xldutils.activitys.PopupActivity;

public class OtherLoginActivity extends PopupActivity {

    @Override protected int getLayoutId() {
        return R.layout.activity_other_login;
    }

    @Override protected void initView() {
        ButterKnife.bind(this);
        // setFinishOnTouchOutside exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }

    }

    @Override protected int getExitAnimation() {
        return R.anim.fade_out;
    }

    @Override protected void setPopupLayout() {
        super.setPopupLayout();
        // For example, a 1080-pixel screenWidth gives a popup 864 pixels wide, while the height
        // wraps its content.
        getWindow().setLayout((int) (screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.tv_action) void onClick() {
        setResult(Activity.RESULT_OK);
        sendCloseBroadcast();
    }

    /**
     * Left empty so the back key cannot close the popup.
     */
    @Override public void onBackPressed() {
        //如果点了另一个地方登陆，就不能后退点
    }
}

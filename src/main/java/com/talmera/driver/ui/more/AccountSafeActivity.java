/*
 * Account-safety screen offering two entries, phone binding and password change, each opened for a
 * result. The click handler is attached by its ButterKnife view binder.
 */
package com.talmera.driver.ui.more;

import android.view.View;

import butterknife.OnClick;

import com.talmera.driver.R;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;

public class AccountSafeActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("帐号安全");
    }

    @OnClick({R.id.ttlv_bind_phone, R.id.tv_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ttlv_bind_phone:
                // Request code 0 marks a return from phone binding and 1 a return from password
                // change.
                ActivityLauncher.with(context).to(BindPhoneActivity.class).startForResult(0);
                break;
            case R.id.tv_password:
                ActivityLauncher.with(context).to(ModifyPasswordActivity.class).startForResult(1);
                break;
            default:
                break;
        }

    }
}

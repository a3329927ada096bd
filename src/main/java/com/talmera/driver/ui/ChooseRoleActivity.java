package com.talmera.driver.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.talmera.driver.R;
import com.talmera.driver.ui.auth.CarWashProviderActivity;
import com.talmera.driver.ui.auth.DesignatedDrivingActivity;
import com.talmera.driver.ui.auth.ExpressCarActivity;
import com.talmera.driver.ui.auth.SpecialCarActivity;
import com.talmera.driver.ui.auth.TaxiDriverActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;

/**
 * <p>选择车辆类型</p>
 */

public class ChooseRoleActivity extends BaseTitleActivity {
    private String phone;
    private String password;
    private int type;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_role;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("选择角色");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        // Defaults to 0 when the caller passes no type.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0–3 cover every registration screen started below. Success on any of them
        // closes this screen and passes RESULT_OK back.
        if (resultCode == RESULT_OK && (requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.rl_k_car, R.id.rl_z_car, R.id.rl_d_car, R.id.rl_x_car, R.id.rl_taxi})
    void onClick(View view) {
        // All four extras are forwarded to every registration screen. An extra that was missing
        // here is forwarded as null, or as 0 for type.
        ActivityLauncher navigator = ActivityLauncher.with(context);
        navigator.putExtra("phone", phone);
        navigator.putExtra("password", password);
        navigator.putExtra("type", type);
        navigator.putExtra("id", id);
        switch (view.getId()) {
            case R.id.rl_k_car:
                //跳转到快车
                navigator.to(ExpressCarActivity.class).startForResult(0);
                break;
            case R.id.rl_z_car:
                //跳转到专车
                navigator.to(SpecialCarActivity.class).startForResult(1);
                break;
            case R.id.rl_d_car:
                //跳转到代驾
                navigator.to(DesignatedDrivingActivity.class).startForResult(2);
                break;
            case R.id.rl_x_car:
                //跳转到洗车
                navigator.to(CarWashProviderActivity.class).startForResult(3);
                break;
            case R.id.rl_taxi:
                //跳转到出租车
                navigator.to(TaxiDriverActivity.class).startForResult(2);
                break;
        }
    }
}

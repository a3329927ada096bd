package com.talmera.driver.ui.order;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.dralalia.xldutils.activitys.PopupActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;

public class NewOrderReceivedActivity extends PopupActivity {

    @BindView(R.id.tv_take_order)
    TextView tv_take_order;

    int takeCount = 0;

    // Shows the remaining seconds on the button and closes the popup after 20 seconds.
    private CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The label is only touched while the activity is alive; onDestroy cancels the timer.
            if (!destroyed) tv_take_order.setText(String.format("抢单\n%s", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Closes the popup when the time runs out with no tap.
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order_received;
    }

    @Override
    protected void setPopupLayout() {
        super.setPopupLayout();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Started after binding, so the label already exists when the first tick arrives.
        countDownTimer.start();
    }

    @OnClick(R.id.tv_take_order)
    void takeOrder() {
        // Opens the car-pool state screen; this popup and its timer keep running.
        ActivityLauncher.with(context).to(CarPoolStateActivity.class).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup closed before the time runs out leaves no countdown behind.
        countDownTimer.cancel();
    }
}

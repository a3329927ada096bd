/*
 * Runs a full-screen splash screen that asks the server for a launcher image and displays it when
 * one is returned. After a fixed 3-second delay it opens either the main screen or the sign-in
 * screen, depending on a stored login flag. The image request and the timer are chained.
 * openNextScreen is reached from the result path and from the error path, so a failed image
 * request still moves the user on.
 */
package com.talmera.driver.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.BaseSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.image)
    SimpleDraweeView image;

    @Override //设置为全屏
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Binding must follow setContentView so that image can be found in the inflated layout.
        ButterKnife.bind(this);
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        OrderApi.getLauncherImage().subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultData<JsonObject>>(this) {
                    @Override
                    public void onNext(ResultData<JsonObject> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is handed to the base subscriber first, then the timer starts
                        // anyway so the user is not left on the splash.
                        super.onError(e);
                        openNextScreen();
                    }

                    public void handleResult(ResultData<JsonObject> resultData) {
                        super.onNext(resultData);
                        // Only result code 0 loads an image; any other code goes straight to the
                        // timer.
                        if (resultData.getResult_code() == 0) {
                            String imgUrl = resultData.getData().get("imgUrl").getAsString();
                            LogUtils.d(imgUrl);
                            // The image is loaded from the URL in the server's imgUrl field.
                            image.setImageURI(Uri.parse(imgUrl));
                        }
                        // The 3-second timer starts only after the image request has returned, so
                        // the splash lasts for the request time plus 3 seconds.
                        openNextScreen();
                    }
                });
    }

    private void openNextScreen() {
        BaseSubscriber<Long> timeSubscriber = new BaseSubscriber<Long>(this) {
            @Override
            public void onNext(Long tick) {
                handleTimer(tick);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleTimer(Long aLong) {
                super.onNext(aLong);
                // The stored userIsLogin flag chooses the next screen, and finish removes the
                // splash so the back key does not return to it.
                if (AppUtils.getBoolean("userIsLogin")) {
                    ActivityLauncher.with(LauncherActivity.this.context).to(MainActivity.class).start();
                } else {
                    ActivityLauncher.with(LauncherActivity.this.context).to(SignInActivity.class).start();
                }
                finish();
            }
        };
        // Observable.timer emits a single tick after 3 seconds, and handleTimer uses that tick as
        // the signal to leave.
        Observable.timer(3, TimeUnit.SECONDS).subscribe(timeSubscriber);
    }
}

/*
 * Gives screens a shared base: it locks portrait orientation, finishes a duplicate launcher start,
 * finishes itself on an app-wide close broadcast, and can listen for network changes through
 * NetworkReceiver. onCreate builds the subscriptions, screen size, view finder and network
 * listener. onDestroy undoes each of these and dismisses the loading dialog. Subclasses opt in or
 * out by overriding needCloseReceiver and isEventBusEnabled.
 */
package com.dralalia.xldutils.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.dialog.LoadingDialog;
import com.dralalia.xldutils.network.NetworkChangeListener;
import com.dralalia.xldutils.network.NetworkReceiver;
import com.dralalia.xldutils.network.NetworkUtils.BusEvent;
import com.dralalia.xldutils.view.holder.ViewFinder;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    protected ViewFinder viewFinder;
    protected Context context;
    protected int screenWidth;
    protected int screenHeight;


    /**
     * Set false in onCreate and true in onDestroy; showProgress checks it so no dialog is opened
     * for a destroyed activity.
     */
    public boolean destroyed = false;
    /**
     * Created in onCreate and unsubscribed in onDestroy, so anything added here ends with the
     * activity.
     */
    public CompositeSubscription subscriptions;

    /**
     * Built once in onCreate and shared by the receiver filter and sendCloseBroadcast, so every
     * BaseActivity of the same package answers the same action.
     */
    private String closeAction;

    /**
     * 进度条
     */
    private LoadingDialog progressDialog;

    /**
     * Compares the action again with closeAction, so only the close broadcast finishes the
     * activity.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), closeAction)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the early return below, so onDestroy can always unsubscribe it even when
        // onCreate stops early.
        subscriptions = new CompositeSubscription();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // If the task already has a root and this start came from a launcher MAIN intent, the app
        // is already running, so the activity finishes and the user returns to the existing task.
        // The early return skips registering the receiver and the listener.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // For a package named com.example the action is "cn.sinata.base.com.example.all.close".
        closeAction = String.format("cn.sinata.base.%s.all.close", this.getPackageName()); //关闭广播
        if (needCloseReceiver()) {
            registerReceiver(closeReceiver, new IntentFilter(closeAction));
        }

        screenHeight = DensityUtils.getScreenHeight(this);
        screenWidth = DensityUtils.getScreenWidth(this);

        context = this;
        destroyed = false;
        viewFinder = new ViewFinder(this);
        // Runs the parent listener's own handling first, then forwards to the overridable onEvent
        // and onNetworkDisconnected hooks.
        eventListener = new NetworkChangeListener() {

            @Override
            public void onNetworkConnected(BusEvent event) {
                super.onNetworkConnected(event);
                onEvent(event);
            }


            @Override
            public void onNetworkDisconnected() {
                super.onNetworkDisconnected();
                BaseActivity.this.onNetworkDisconnected();
            }
        };
        // onDestroy checks the same method, so it must return the same value for the activity's
        // whole life.
        if (isEventBusEnabled()) {
            NetworkReceiver.register(this);
            NetworkReceiver.addListener(eventListener);
        }

    }


    /**
     * This initializer runs at construction, before onCreate, so the null does not erase the
     * listener assigned there.
     */
    protected NetworkChangeListener eventListener = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isEventBusEnabled()) {
            NetworkReceiver.unregister(this);
            NetworkReceiver.removeListener(eventListener);
        }
        if (needCloseReceiver()) {
            // An activity that finished early in onCreate never registered the receiver, so
            // unregistering can throw; the exception is caught and printed.
            try {
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (viewFinder != null) {
            viewFinder.release();
        }
        // Set before hideProgress, so a showProgress call after this point opens no dialog.
        destroyed = true;
        hideProgress();

        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 是否需要关闭广播
     */
    protected boolean needCloseReceiver() {
        return true;
    }

    /**
     * 需要eventBus事件监听的 返回true
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void onEvent(BusEvent event) {

    }

    protected void onNetworkDisconnected() {
    }

    /**
     * Only works between onCreate, which builds viewFinder, and onDestroy, which releases it.
     */
    protected <T extends View> T findView(int id) {
        return viewFinder.find(id);
    }

    /**
     * Shows the dialog with an empty message and without cancel on outside touch.
     */
    public void showLoading () {
        showProgress("");
    }

    protected void showProgress(CharSequence message) {
        showProgress(message, false);
    }

    /**
     * One LoadingDialog is reused. Calling this while it is showing only updates the message and
     * the outside-touch cancel setting.
     */
    protected void showProgress(CharSequence message, boolean cancelable) {
        if (!destroyed) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this, R.style.Theme_ProgressDialog);
            }
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void showToast(String msg) {
        ToastUtils.with(this).show(msg);
    }

    /**
     * Finishes every live activity that registered the close receiver, including this one.
     */
    protected void sendCloseBroadcast() {
        sendBroadcast(new Intent(closeAction));
    }
}

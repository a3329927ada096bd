/*
 * Base fragment that caches the host context and screen width when attached. It offers a view
 * lookup that returns null when there is no view, a single reusable loading dialog, and toasts.
 * The dialog and toast methods do nothing while context is null, which is the case before
 * onAttach.
 */
package com.dralalia.xldutils.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.dialog.LoadingDialog;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.ToastUtils;

/**
 * 弹出信息提示框的封装，可避免在没有Activity的Fragment回调中的出错
 */

public class BaseFragment extends Fragment {
    protected Context context;
    protected int screenWidth;
    /**
     * Created on the first show and reused for every later show and dismiss.
     */
    private LoadingDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        screenWidth = DensityUtils.getScreenWidth(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public final <T extends View> T findView(int resId) {
        // Returns null before onCreateView or after the view is gone. The unchecked cast means a
        // wrong target type fails with ClassCastException at the caller's assignment.
        return getView() == null ? null : (T) getView().findViewById(resId);
    }

    /**
     * 显示空白进度窗
     */
    protected void showProgress() {
        showProgressWithMessage("");
    }

    /**
     * 显示进度窗
     */
    protected void showProgressWithMessage(CharSequence message) {
        showProgressDialog(message, false);
    }

    /**
     * Repeated calls update the message and the outside-touch setting of the same dialog; an
     * already visible dialog is not shown again.
     */
    protected void showProgressDialog(CharSequence message, boolean isCancelable) {
        if (context != null) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(context, R.style.Theme_ProgressDialog);
            }
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 消失进度窗
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (context != null) {
            ToastUtils.with(this).show(msg);
        }
    }
}

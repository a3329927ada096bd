/*
 * Subscribes to ResultData replies and splits them by result code: 0 goes to onSuccess with the
 * message and data, and any other code is wrapped in an ApiException and passed to onError. Both
 * paths hide the progress indicator of the activity or fragment given to the constructor. Errors
 * are shown as a toast unless shouldShowError returns false. The screen is held through a weak
 * reference, so a pending request does not keep it alive, and the UI calls are skipped once it has
 * been collected.
 */
package com.talmera.driver.net.callback;

import com.google.gson.JsonSyntaxException;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.list.BaseLazyFragment;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ResultSubscriber<T> extends BaseSubscriber<ResultData<T>> {

    /**
     * Only one of these is set, depending on which constructor ran. The other stays null, and each
     * helper checks both.
     */
    private WeakReference<BaseActivity> activityRef;
    private WeakReference<BaseLazyFragment> fragmentRef;

    public ResultSubscriber(BaseActivity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    public ResultSubscriber(BaseLazyFragment fragment) {
        super(fragment);
        fragmentRef = new WeakReference<>(fragment);
    }

    public abstract void onSuccess(String message, T data);

    public void handleResult(ResultData<T> result) {
        super.onNext(result);
        hideLoading();

        if (result.getResult_code() == 0) {
            onSuccess(result.getMessage(), result.getData());
        } else {
            // Sending a server error through onError means it also reaches the superclass handler,
            // and hideLoading runs a second time.
            onError(new ApiException(result.getResult_code(), result.getMessage()));
        }
    }

    @Override
    public void onNext(ResultData<T> result) {
        handleResult(result);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        hideLoading();
        if (shouldShowError()) {
            // Only ApiException supplies a code and message. Parse, timeout, connection and any
            // other failures keep code -1.
            int errorCode = -1;
            String errorMsg = "";
            if (e instanceof JsonSyntaxException) {
                errorMsg = "";
            } else if (e instanceof SocketTimeoutException) {
                errorMsg = "";
            } else if (e instanceof ConnectException) {
                errorMsg = "";
            } else if (e instanceof ApiException) {
                errorCode = ((ApiException) e).getCode();
                errorMsg = e.getMessage();
            }
            handleError(errorCode, errorMsg);
        }
    }

    /**
     * Override this to react to the code instead of, or as well as, showing the default toast.
     */
    protected void handleError(int code, String msg) {
        showToast(msg);
    }

    private void showToast(String msg) {
        if (activityRef != null) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtils.with(activity).show(msg);
            }
        }
        if (fragmentRef != null) {
            BaseLazyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                ToastUtils.with(fragment).show(msg);
            }
        }
    }

    private void hideLoading() {
        if (activityRef != null) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideProgress();
            }
        }
        if (fragmentRef != null) {
            BaseLazyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
            }
        }
    }

    protected boolean shouldShowError() {
        return true;
    }

}

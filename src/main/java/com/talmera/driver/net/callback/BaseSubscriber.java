package com.talmera.driver.net.callback;

import android.util.Log;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.list.BaseLazyFragment;

import rx.Subscriber;

/**
 * A subscriber that is unsubscribed when its screen goes away.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    public BaseSubscriber(BaseActivity activity) {
        // Registering in the constructor ties this subscription to the screen before anything is
        // emitted. A null activity throws NullPointerException.
        activity.subscriptions.add(this);
    }

    public BaseSubscriber(BaseLazyFragment fragment) {
        fragment.addSubscription(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only logs the error. Subclasses override this to show it.
        Log.w("BaseSubscriber", e);
    }

    @Override
    public void onNext(T t) {
    }
}

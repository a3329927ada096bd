/*
 * Turns clicks on one View into onNext(null) emissions for a single subscriber, setting the view's
 * click listener on subscribe and clearing it when the subscription ends.
 */
package com.talmera.driver.binding;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * On-subscribe for {@link ViewClickBindings#clicks} which observes click to observable
 */
final class ClickOnSubscribe implements Observable.OnSubscribe<Void> {

    final View view;

    ClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        MainThreadSubscription.verifyMainThread();

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };

        // A View holds only one click listener, so this replaces any earlier one, and a later
        // subscriber takes the clicks away from an earlier one.
        view.setOnClickListener(onClickListener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // Sets null rather than restoring a previous listener, so the view is left with no
                // click listener.
                view.setOnClickListener(null);
            }
        });
    }
}

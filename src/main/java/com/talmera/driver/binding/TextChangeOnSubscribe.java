/*
 * Streams a TextView's text to a subscriber: the current text first, then the new text on every
 * edit, through a TextWatcher that is added on subscribe and removed on unsubscribe.
 */
package com.talmera.driver.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * On-subscribe for {@link TextViewBindings#textChanges} which observes text changes for {@code view}.
 */
final class TextChangeOnSubscribe implements Observable.OnSubscribe<CharSequence> {

    final TextView textView;

    TextChangeOnSubscribe(TextView view) {
        this.textView = view;
    }

    @Override public void call(final Subscriber<? super CharSequence> subscriber) {
        MainThreadSubscription.verifyMainThread();


        final TextWatcher watcher = new TextWatcher() {


            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Emits the whole current text s, not just the changed span: deleting "bc" from "abcd"
            // delivers "ad".
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(s);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        };
        // Unlike a click listener, watchers are added alongside each other, so several subscribers
        // can observe the same view at once.
        textView.addTextChangedListener(watcher);

        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                textView.removeTextChangedListener(watcher);
            }
        });

        // Emit initial value.
        subscriber.onNext(textView.getText());
    }
}

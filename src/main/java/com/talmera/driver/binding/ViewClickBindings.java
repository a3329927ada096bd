package com.talmera.driver.binding;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import rx.Observable;

/**
 * Binding for android.view.View.
 */
public final class ViewClickBindings {

    /**
     * Create an observable of click event for click on {@code view}.
     *
     */
    @CheckResult @NonNull public static Observable<Void> clicks(@NonNull View view) {
        // Only one click subscriber works at a time, because each subscription replaces the view's
        // OnClickListener.
        return Observable.create(new ClickOnSubscribe(view));
    }
}

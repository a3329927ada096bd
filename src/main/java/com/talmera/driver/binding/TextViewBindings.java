package com.talmera.driver.binding;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.TextView;

import rx.Observable;
import rx.functions.Action1;

/**
 * Binding for android.widget.TextView.
 */
public final class TextViewBindings {

    /**
     * Create an observable of character sequences for text changes on {@code view}.
     * <p/>
     * The current text is emitted on subscription, and the
     * {@link android.text.TextWatcher} is removed from the view when unsubscribed.
     */
    @CheckResult @NonNull
    public static Observable<CharSequence> textChanges(@NonNull TextView view) {
        // Each subscriber adds its own watcher, so several subscribers to one view are
        // independent.
        return Observable.create(new TextChangeOnSubscribe(view));
    }

    /**
     * An action which sets the text property of {@code view} for character sequences.
     */
    @CheckResult @NonNull
    public static Action1<? super CharSequence> textAction(@NonNull final TextView textView) {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence text) {
                setText(text);
            }

            public void setText(CharSequence text) {
                textView.setText(text);
            }
        };
    }

    /**
     * An action which sets the text property of {@code view} for string resource IDs.
     */
    @CheckResult @NonNull
    public static Action1<? super Integer> textResAction(@NonNull final TextView textView) {
        // textRes must be a string resource id, and a null value throws on unboxing.
        return new Action1<Integer>() {
            @Override public void call(Integer textRes) {
                setTextRes(textRes);
            }

            public void setTextRes(Integer textRes) {
                textView.setText(textRes.intValue());
            }
        };
    }

    /**
     * An action which sets the error property of {@code view} for character sequences.
     */
    @CheckResult @NonNull public static Action1<? super CharSequence> errorAction(@NonNull final TextView textView) {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence error) {
                setError(error);
            }

            public void setError(CharSequence error) {
                textView.setError(error);
            }
        };
    }

    /**
     * An action which sets the error property of {@code view} for string resource IDs.
     */
    @CheckResult @NonNull public static Action1<? super Integer> errorResAction(@NonNull final TextView textView) {
        // The id is resolved through the view's own context resources, as a styled CharSequence.
        return new Action1<Integer>() {
            @Override public void call(Integer errorRes) {
                setErrorRes(errorRes);
            }

            public void setErrorRes(Integer errorRes) {
                textView.setError(textView.getContext().getResources().getText(errorRes.intValue()));
            }
        };
    }

    /**
     * An action which sets the hint property of {@code view} for character sequences.
     */
    @CheckResult @NonNull public static Action1<? super CharSequence> hintAction(@NonNull final TextView textView) {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence hint) {
                setHint(hint);
            }

            public void setHint(CharSequence hint) {
                textView.setHint(hint);
            }
        };
    }

    /**
     * An action which sets the hint property of {@code view} for string resource IDs.
     */
    @CheckResult @NonNull public static Action1<? super Integer> hintResAction(@NonNull final TextView textView) {
        return new Action1<Integer>() {
            @Override public void call(Integer hintRes) {
                setHintRes(hintRes);
            }

            public void setHintRes(Integer hintRes) {
                textView.setHint(hintRes.intValue());
            }
        };
    }

    /**
     * An action which sets the color property of {@code view} by an integer.
     */
    @CheckResult @NonNull public static Action1<? super Integer> textColorAction(@NonNull final TextView textView) {
        // color is a packed ARGB int, not a color resource id.
        return new Action1<Integer>() {
            @Override public void call(Integer color) {
                setTextColor(color);
            }

            public void setTextColor(Integer color) {
                textView.setTextColor(color.intValue());
            }
        };
    }


    private TextViewBindings() {
        throw new AssertionError("No instances.");
    }
}

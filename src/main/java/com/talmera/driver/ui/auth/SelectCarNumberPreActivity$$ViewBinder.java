/*
 * Wires SelectCarNumberPreActivity to its layout. bind looks up the two wheel views and stores
 * them on the activity, then attaches debouncing click listeners to the cancel and confirm views,
 * and both listeners call the activity's onClick. The returned ActivityUnbinder keeps those two
 * views so that unbind can later null the wheel fields and detach both listeners, and it can run
 * only once per bind.
 */
package com.talmera.driver.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class SelectCarNumberPreActivity$$ViewBinder<T extends SelectCarNumberPreActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.wv_abbreviation, "field 'wv_abbreviation'");
        target.wv_abbreviation = finder.castView(view, R.id.wv_abbreviation, "field 'wv_abbreviation'");
        view = finder.findRequiredView(source, R.id.wv_letter, "field 'wv_letter'");
        target.wv_letter = finder.castView(view, R.id.wv_letter, "field 'wv_letter'");
        // findRequiredView fails when the id is absent from source, and the description string is
        // used only to word that failure.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        unbinder.cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        unbinder.sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        return unbinder;
    }

    /**
     * This is an overridable hook that lets a binder subclass supply its own unbinder subclass.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends SelectCarNumberPreActivity> implements Unbinder {
        private T target;

        View cancelButton;

        View sureButton;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: it is nulled after the first unbind, so a second
            // call fails here instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.wv_abbreviation = null;
            target.wv_letter = null;
            cancelButton.setOnClickListener(null);
            sureButton.setOnClickListener(null);
        }
    }
}

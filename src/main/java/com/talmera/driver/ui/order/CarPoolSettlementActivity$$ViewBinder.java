/*
 * Binds CarPoolSettlementActivity's views with Butter Knife. bind looks up each required view by
 * id, casts it into the matching activity field, and attaches debounced click listeners that call
 * onActionClick and onCallPhone. The returned unbinder keeps the two clickable views, so unbind
 * can later null the fields and detach those listeners. Each unbinder can unbind only once.
 */
package com.talmera.driver.ui.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;

/**
 * T is bounded by the activity type, so bind can write the activity's package-private view fields
 * directly.
 */
public class CarPoolSettlementActivity$$ViewBinder<T extends CarPoolSettlementActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // createBinder is protected, so a subclass binder can return its own unbinder subclass.
        CarPoolSettlementUnbinder<T> unbinder = createBinder(target);
        View view;
        // findRequiredView throws if the id is missing from the source; the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
        target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
        view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
        target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
        view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
        target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
        // tv_action is both a field and a click target, so the same view is cast into the field
        // and also kept in the unbinder.
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onActionClick'");
        target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
        unbinder.actionView = view;
        // The debouncing listener ignores rapid repeated clicks, so onActionClick does not fire
        // twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_serverMoney, "field 'tv_serverMoney'");
        target.tv_serverMoney = finder.castView(view, R.id.tv_serverMoney, "field 'tv_serverMoney'");
        // tv_call_phone is bound only for its click and has no field, so the unbinder's reference
        // is the only way to detach its listener.
        view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onCallPhone'");
        unbinder.callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCallPhone();
            }
        });
        return unbinder;
    }

    protected CarPoolSettlementUnbinder<T> createBinder(T target) {
        return new CarPoolSettlementUnbinder<>(target);
    }

    /**
     * Holds the target until unbind, plus the two views whose listeners must be removed.
     */
    protected static class CarPoolSettlementUnbinder<T extends CarPoolSettlementActivity> implements Unbinder {
        View actionView;
        View callPhoneView;
        private T target;

        protected CarPoolSettlementUnbinder(T target) {
            this.target = target;
        }

        /**
         * After the first call target is null, so a second call throws instead of touching fields
         * again.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.tv_price = null;
            target.headImage = null;
            target.tv_start_address = null;
            target.tv_end_address = null;
            target.tv_order_status = null;
            // Listeners are detached through the stored views, because the call-phone view has no
            // activity field to reach it.
            this.actionView.setOnClickListener(null);
            target.tv_action = null;
            target.tv_serverMoney = null;
            this.callPhoneView.setOnClickListener(null);
        }
    }
}

/*
 * Binds ChargeDetailActivity's views with Butter Knife. bind finds eight required views by id in
 * the source and casts each into the activity field of the same name; no click listeners are
 * attached. The returned unbinder keeps the target, nulls all eight fields on unbind, and then
 * drops the target, so a second unbind throws.
 */
package com.talmera.driver.ui.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;
import com.dralalia.xldutils.view.TwoTextLinearView;

/**
 * The type bound lets the binder assign the activity's package-private fields from the same
 * package.
 */
public class ChargeDetailActivity$$ViewBinder<T extends ChargeDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // createBinder is protected, so a subclass binder can supply an unbinder that clears extra
        // fields.
        ChargeDetailUnbinder<T> unbinder = createBinder(target);
        View view;
        // Each lookup throws if the id is absent from the layout; the quoted description names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.ttlv_start_money, "field 'ttlv_start_money'");
        target.ttlv_start_money = finder.castView(view, R.id.ttlv_start_money, "field 'ttlv_start_money'");
        view = finder.findRequiredView(source, R.id.ttlv_wait_money, "field 'ttlv_wait_money'");
        target.ttlv_wait_money = finder.castView(view, R.id.ttlv_wait_money, "field 'ttlv_wait_money'");
        view = finder.findRequiredView(source, R.id.ttlv_mile_money, "field 'ttlv_mile_money'");
        target.ttlv_mile_money = finder.castView(view, R.id.ttlv_mile_money, "field 'ttlv_mile_money'");
        view = finder.findRequiredView(source, R.id.ttlv_discount_money, "field 'ttlv_discount_money'");
        target.ttlv_discount_money = finder.castView(view, R.id.ttlv_discount_money, "field 'ttlv_discount_money'");
        view = finder.findRequiredView(source, R.id.ttlv_platform_money, "field 'ttlv_platform_money'");
        target.ttlv_platform_money = finder.castView(view, R.id.ttlv_platform_money, "field 'ttlv_platform_money'");
        view = finder.findRequiredView(source, R.id.ttlv_other_money, "field 'ttlv_other_money'");
        target.ttlv_other_money = finder.castView(view, R.id.ttlv_other_money, "field 'ttlv_other_money'");
        view = finder.findRequiredView(source, R.id.tv_other_detail, "field 'tv_other_detail'");
        target.tv_other_detail = finder.castView(view, R.id.tv_other_detail, "field 'tv_other_detail'");
        // No view needs a listener, so the unbinder only has fields to clear.
        return unbinder;
    }

    protected ChargeDetailUnbinder<T> createBinder(T target) {
        return new ChargeDetailUnbinder<>(target);
    }

    /**
     * Holds the target until unbind is called.
     */
    protected static class ChargeDetailUnbinder<T extends ChargeDetailActivity> implements Unbinder {
        private T target;

        protected ChargeDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeat call throws here.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Mirrors bind field for field, so a view field added to bind must also be cleared here.
         */
        protected void unbindViews(T target) {
            target.tv_price = null;
            target.ttlv_start_money = null;
            target.ttlv_wait_money = null;
            target.ttlv_mile_money = null;
            target.ttlv_discount_money = null;
            target.ttlv_platform_money = null;
            target.ttlv_other_money = null;
            target.tv_other_detail = null;
        }
    }
}

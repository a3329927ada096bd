/*
 * Wires a MainActivity's views and click handlers to its fields for a given source, and undoes
 * that wiring later. bind looks up each required view by id through the Finder and casts it into
 * the matching target field. For six clickable views it also attaches a debouncing listener that
 * forwards to target.onClick, and keeps those views on the holder it returns. The holder's unbind
 * works once: it nulls the target fields and detaches the listeners, then drops its target
 * reference, so a second call throws.
 */
package com.talmera.driver.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T>   {



/**
 * If an id is missing from source, findRequiredView throws. If a view's type does not fit the
 * field, castView throws. So the layout and the field types must agree. The trailing string only
 * names the field or method in that failure message.
 */
public Unbinder bind(final Finder finder, final T target, Object source) {



    // The holder is created first so each clickable view can be stored on it as it is bound;
    // unbind needs those references to clear the listeners.
    BindingHolder<T> holder = createHolder(target);



    target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");

    target.bottomView = finder.castView(finder.findRequiredView(source, R.id.bottom, "field 'bottomView'"), R.id.bottom, "field 'bottomView'");

    // Reused for every view that needs both a field and a listener, because the listener is set on
    // the uncast View.
    View view;

    view = finder.findRequiredView(source, R.id.ll_wallet, "field 'll_wallet' and method 'onClick'");

    target.ll_wallet = finder.castView(view, R.id.ll_wallet, "field 'll_wallet'");

    holder.walletView = view;
    // All six listeners forward to the same target.onClick, which tells the views apart by their
    // id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    view = finder.findRequiredView(source, R.id.tv_work_status, "field 'tv_work_status' and method 'onClick'");

    target.tv_work_status = finder.castView(view, R.id.tv_work_status, "field 'tv_work_status'");

    holder.workStatusView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status' and method 'onClick'");

    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");

    holder.orderStatusView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");

    target.ll_new_order = finder.castView(finder.findRequiredView(source, R.id.ll_new_order, "field 'll_new_order'"), R.id.ll_new_order, "field 'll_new_order'");

    target.ll_normal_status = finder.castView(finder.findRequiredView(source, R.id.ll_normal_status, "field 'll_normal_status'"), R.id.ll_normal_status, "field 'll_normal_status'");

    target.tv_start_address = finder.castView(finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'"), R.id.tv_start_address, "field 'tv_start_address'");

    target.tv_distance = finder.castView(finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'"), R.id.tv_distance, "field 'tv_distance'");

    target.tv_car_pool = finder.castView(finder.findRequiredView(source, R.id.tv_car_pool, "field 'tv_car_pool'"), R.id.tv_car_pool, "field 'tv_car_pool'");

    target.tv_end_address = finder.castView(finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'"), R.id.tv_end_address, "field 'tv_end_address'");

    target.xttv_orderTotalCount = finder.castView(finder.findRequiredView(source, R.id.xttv_orderTotalCount, "field 'xttv_orderTotalCount'"), R.id.xttv_orderTotalCount, "field 'xttv_orderTotalCount'");

    target.xttv_score = finder.castView(finder.findRequiredView(source, R.id.xttv_score, "field 'xttv_score'"), R.id.xttv_score, "field 'xttv_score'");

    target.xttv_orderCancelScale = finder.castView(finder.findRequiredView(source, R.id.xttv_orderCancelScale, "field 'xttv_orderCancelScale'"), R.id.xttv_orderCancelScale, "field 'xttv_orderCancelScale'");

    target.xttv_rankingList = finder.castView(finder.findRequiredView(source, R.id.xttv_rankingList, "field 'xttv_rankingList'"), R.id.xttv_rankingList, "field 'xttv_rankingList'");

    target.tv_orderTotalMoney = finder.castView(finder.findRequiredView(source, R.id.tv_orderTotalMoney, "field 'tv_orderTotalMoney'"), R.id.tv_orderTotalMoney, "field 'tv_orderTotalMoney'");

    target.tv_status = finder.castView(finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'"), R.id.tv_status, "field 'tv_status'");

    view = finder.findRequiredView(source, R.id.tv_booking_order, "field 'tv_booking_order' and method 'onClick'");

    target.tv_booking_order = finder.castView(view, R.id.tv_booking_order, "field 'tv_booking_order'");

    holder.bookingOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    // tv_order and tv_closeOrderView have no field on the target; they are looked up only to
    // attach the listener, and the holder keeps them so unbind can detach it.
    view = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");

    holder.orderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    view = finder.findRequiredView(source, R.id.tv_closeOrderView, "method 'onClick'");

    holder.closeOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()   {

        public void doClick(View p0) {

            target.onClick(p0);

        }

    });

    // The returned holder is the caller's only handle for releasing these bindings.
    return holder;

}



/**
 * Being protected, this can be overridden by a subclass binder to return a holder subclass.
 */
protected BindingHolder<T> createHolder(T target)   {

    return new BindingHolder<T>(target);

}



/**
 * Holds the target and the six clickable views from bind until unbind.
 */
protected static class BindingHolder<T extends MainActivity> implements Unbinder   {

    private T target;

    View walletView;

    View workStatusView;

    View orderStatusView;

    View bookingOrderView;

    View orderView;

    View closeOrderView;

    protected BindingHolder(T _target) {

        this.target = _target;

    }

    /**
     * Final, so subclasses extend unbindViews instead. The null check makes a second call throw
     * rather than touch a target that has already been cleared.
     */
    public final void unbind()   {

        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");

        }

        unbindViews(target);

        // Clearing target is what marks the bindings as released.
        target = null;

    }



    /**
     * Follows the same order as bind. Only the views stored on the holder get their listener
     * cleared; every other binding is just nulled on the target.
     */
    protected void unbindViews(T target)   {

        target.mSwipeRefreshLayout = null;

        target.bottomView = null;

        walletView.setOnClickListener(null);

        target.ll_wallet = null;

        workStatusView.setOnClickListener(null);

        target.tv_work_status = null;

        orderStatusView.setOnClickListener(null);

        target.tv_order_status = null;

        target.tv_time = null;

        target.ll_new_order = null;

        target.ll_normal_status = null;

        target.tv_start_address = null;

        target.tv_distance = null;

        target.tv_car_pool = null;

        target.tv_end_address = null;

        target.xttv_orderTotalCount = null;

        target.xttv_score = null;

        target.xttv_orderCancelScale = null;

        target.xttv_rankingList = null;

        target.tv_orderTotalMoney = null;

        target.tv_status = null;

        bookingOrderView.setOnClickListener(null);

        target.tv_booking_order = null;

        orderView.setOnClickListener(null);

        closeOrderView.setOnClickListener(null);

    }

}

}

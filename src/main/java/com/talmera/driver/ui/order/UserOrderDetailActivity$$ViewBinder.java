/*
 * Binds UserOrderDetailActivity. The driver info view, pay row, status label and price label are
 * assigned to fields, and the pay row, call button and recharge view all send clicks to one
 * onClick. The BindingHolder keeps the three clickable views so unbind can remove their listeners
 * and null the four fields; a second unbind throws.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class UserOrderDetailActivity$$ViewBinder<T extends UserOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> holder = createHolder(target);

    View view;
    view = finder.findRequiredView(source, R.id.driverInfoView, "field 'driverInfoView'");
    target.driverInfoView = finder.castView(view, R.id.driverInfoView, "field 'driverInfoView'");
    // rl_pay is looked up once and used both as a field, for showing or hiding it, and as a click
    // source.
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rl_pay' and method 'onClick'");
    target.rl_pay = finder.castView(view, R.id.rl_pay, "field 'rl_pay'");
    holder.payView = view;
    // Debouncing keeps a fast double tap on the pay row from reaching onClick twice and starting
    // two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    // tv_call_phone and rechargeView are not stored on the activity; only the holder keeps them,
    // so their listeners can be cleared.
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    holder.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rechargeView, "method 'onClick'");
    holder.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends UserOrderDetailActivity> implements Unbinder {
    private T target;

    View payView;

    View phoneView;

    View rechargeView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so a repeated call fails here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);
      target = null;
    }

    /**
     * Mirrors bind: each field is nulled and each click listener set to null, so the views no
     * longer call into the activity.
     */
    protected void unbindViews(T target) {
      target.driverInfoView = null;
      payView.setOnClickListener(null);
      target.rl_pay = null;
      target.tv_order_status = null;
      target.tv_price = null;
      phoneView.setOnClickListener(null);
      rechargeView.setOnClickListener(null);
    }
  }
}

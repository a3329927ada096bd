/*
 * Binds the shuttle bus payment screen's price text and driver info view into
 * PayShuttleBusActivity. It also routes clicks on the recharge and pay views to the activity's
 * single onClick(View) handler. The returned holder keeps both clickable views so unbind can
 * detach their listeners and null the fields. unbind may run only once.
 */
package com.talmera.driver.ui.shuttleBus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class PayShuttleBusActivity$$ViewBinder<T extends PayShuttleBusActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BindingHolder<T> holder = createHolder(target);
    View view;
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.driverInfoView = finder.castView(finder.findRequiredView(source, R.id.driverInfoView, "field 'driverInfoView'"), R.id.driverInfoView, "field 'driverInfoView'");
    // rechargeView has no activity field. Both it and rl_pay pass the clicked view, so onClick can
    // switch on its id.
    view = finder.findRequiredView(source, R.id.rechargeView, "method 'onClick'");
    // Stored so unbind can clear this listener, since there is no field to reach it through.
    holder.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay, "method 'onClick'");
    holder.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends PayShuttleBusActivity> implements Unbinder {
    private T target;

    View rechargeView;

    View payView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Nulls the two view fields and removes both click listeners through the holder's saved
     * references.
     */
    protected void unbindFields(T target) {
      target.tv_price = null;
      target.driverInfoView = null;
      rechargeView.setOnClickListener(null);
      payView.setOnClickListener(null);
    }
  }
}

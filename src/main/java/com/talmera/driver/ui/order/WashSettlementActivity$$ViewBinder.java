/*
 * Binds the wash settlement screen's views into WashSettlementActivity. bind looks up each
 * required view by id, casts it into the matching activity field, and attaches debounced click
 * listeners that call the activity's action and call handlers. The returned holder keeps the two
 * clickable views so unbind can detach their listeners and null the fields. unbind may run only
 * once: a second call throws.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class WashSettlementActivity$$ViewBinder<T extends WashSettlementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be stored on it as it is found.
    BindingHolder<T> holder = createHolder(target);
    View view;
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.headImage = finder.castView(finder.findRequiredView(source, R.id.headImage, "field 'headImage'"), R.id.headImage, "field 'headImage'");
    target.tv_start_address = finder.castView(finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'"), R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_end_address = finder.castView(finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'"), R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_order_status = finder.castView(finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'"), R.id.tv_order_status, "field 'tv_order_status'");
    // The message names both the field and the handler, so a missing view is reported against
    // both.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onActionClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // Kept on the holder so unbind can remove this listener later.
    holder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    // tv_call_phone has no activity field, so this holder reference is the only handle unbind has
    // to clear its listener.
    holder.callPhoneView = view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onCallPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPhone();
      }
    });
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends WashSettlementActivity> implements Unbinder {
    private T target;

    View actionView;

    View callPhoneView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call fails here instead of touching
      // views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears the six view fields and both listeners. The listeners are cleared through the
     * holder's own references because tv_call_phone never had a field.
     */
    protected void unbindFields(T target) {
      target.tv_price = null;
      target.headImage = null;
      target.tv_start_address = null;
      target.tv_end_address = null;
      target.tv_order_status = null;
      actionView.setOnClickListener(null);
      target.tv_action = null;
      callPhoneView.setOnClickListener(null);
    }
  }
}

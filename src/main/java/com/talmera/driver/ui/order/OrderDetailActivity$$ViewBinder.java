/*
 * Connects the order detail screen's views to the activity's fields and its click handler. bind
 * looks up each required view in source by id and casts it into the matching field of target. For
 * five clickable views it also installs a debouncing listener that forwards to target.onClick.
 * Those five views are recorded on an OrderDetailBindings, which is returned as the Unbinder.
 * Calling unbind once clears those listeners and nulls the fields; calling it again throws.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The bindings object is created before any lookup so each clickable view can be recorded on
    // it as it is found, for unbind to detach later.
    OrderDetailBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView throws when the id is absent from the layout, and this description string,
    // naming the field and the method, is used in that error message.
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rl_pay' and method 'onClick'");
    target.rl_pay = finder.castView(view, R.id.rl_pay, "field 'rl_pay'");
    viewBinding.payView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener and are not recorded on the bindings; unbind just
    // nulls their fields.
    view = finder.findRequiredView(source, R.id.et_appraise, "field 'et_appraise'");
    target.et_appraise = finder.castView(view, R.id.et_appraise, "field 'et_appraise'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rb_score'");
    target.rb_score = finder.castView(view, R.id.rb_score, "field 'rb_score'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // Each view with a listener is stored in its own bindings field, because unbind needs the view
    // instance to clear the listener after the target's field has been nulled.
    viewBinding.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price_detail, "field 'tv_price_detail' and method 'onClick'");
    target.tv_price_detail = finder.castView(view, R.id.tv_price_detail, "field 'tv_price_detail'");
    viewBinding.priceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_appraise, "field 'll_appraise'");
    target.ll_appraise = finder.castView(view, R.id.ll_appraise, "field 'll_appraise'");
    // tv_call_phone and rechargeView have no field on the target; the view is kept on the bindings
    // only so its listener can be removed in unbind.
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    viewBinding.callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rechargeView, "method 'onClick'");
    viewBinding.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewBinding;
  }

  /**
   * A protected factory, so a subclass binder can return its own subclass of the bindings.
   */
  protected OrderDetailBindings<T> createBindings(T target) {
    return new OrderDetailBindings(target);
  }

  /**
   * Holds the bound target plus the five views that received click listeners; a non-null target
   * also marks the bindings as still active.
   */
  protected static class OrderDetailBindings<T extends OrderDetailActivity> implements Unbinder {
    private T target;

    View payView;

    View actionView;

    View priceDetailView;

    View callPhoneView;

    View rechargeView;

    protected OrderDetailBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears every listener on its recorded view and nulls every field bind assigned, so the
     * activity no longer holds references to those views.
     */
    protected void unbindViews(T target) {
      payView.setOnClickListener(null);
      target.rl_pay = null;
      target.et_appraise = null;
      target.tv_start_address = null;
      target.tv_end_address = null;
      target.tv_order_status = null;
      target.tv_price = null;
      target.rb_score = null;
      actionView.setOnClickListener(null);
      target.tv_action = null;
      priceDetailView.setOnClickListener(null);
      target.tv_price_detail = null;
      target.ll_appraise = null;
      callPhoneView.setOnClickListener(null);
      rechargeView.setOnClickListener(null);
    }
  }
}

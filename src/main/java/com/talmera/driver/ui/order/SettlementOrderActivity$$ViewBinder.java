/*
 * Connects the settlement screen's views to the activity's fields and handlers. bind finds each
 * required view by id and stores it in the target. It adds text watchers on the extra-money and
 * remark inputs and a debouncing click listener on the submit view. The views and watchers it
 * attaches are kept on SettlementOrderBindings, the Unbinder it returns, so unbind can remove
 * exactly those listeners before nulling the fields; a second unbind throws.
 */
package com.talmera.driver.ui.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class SettlementOrderActivity$$ViewBinder<T extends SettlementOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SettlementOrderBindings<T> viewBinding = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.tv_total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.tv_start_money, "field 'tv_start_money'");
    target.tv_start_money = finder.castView(view, R.id.tv_start_money, "field 'tv_start_money'");
    view = finder.findRequiredView(source, R.id.tv_waiting_time, "field 'tv_waiting_time'");
    target.tv_waiting_time = finder.castView(view, R.id.tv_waiting_time, "field 'tv_waiting_time'");
    view = finder.findRequiredView(source, R.id.tv_waiting_cost, "field 'tv_waiting_cost'");
    target.tv_waiting_cost = finder.castView(view, R.id.tv_waiting_cost, "field 'tv_waiting_cost'");
    // findRequiredView throws if the id is missing; the description names both the field and the
    // handler method that depend on it.
    view = finder.findRequiredView(source, R.id.et_other_money, "field 'et_other_money' and method 'onMoneyChanged'");
    target.et_other_money = finder.castView(view, R.id.et_other_money, "field 'et_other_money'");
    viewBinding.otherMoneyView = view;
    ((TextView) view).addTextChangedListener(viewBinding.otherMoneyWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged forwards, passing the Editable itself so the target can change the
        // text in place.
        target.onMoneyChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_driving_distance, "field 'tv_driving_distance'");
    target.tv_driving_distance = finder.castView(view, R.id.tv_driving_distance, "field 'tv_driving_distance'");
    view = finder.findRequiredView(source, R.id.tv_driving_price, "field 'tv_driving_price'");
    target.tv_driving_price = finder.castView(view, R.id.tv_driving_price, "field 'tv_driving_price'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark' and method 'onTextChanged'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    viewBinding.remarkView = view;
    ((TextView) view).addTextChangedListener(viewBinding.remarkWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The remark watcher forwards from onTextChanged with no arguments; the target reads the
        // field's text itself.
        target.onTextChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_serverMoney, "field 'tv_serverMoney'");
    target.tv_serverMoney = finder.castView(view, R.id.tv_serverMoney, "field 'tv_serverMoney'");
    // The submit view has no field on the target; it is recorded only so unbind can clear its
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onFinishOrder'");
    viewBinding.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishOrder();
      }
    });
    return viewBinding;
  }

  protected SettlementOrderBindings<T> createBindings(T target) {
    // A protected factory, so a subclass binder can return its own subclass of the bindings.
    return new SettlementOrderBindings(target);
  }

  /**
   * Holds the target plus the views and watchers bind attached; a non-null target marks the
   * bindings as still active.
   */
  protected static class SettlementOrderBindings<T extends SettlementOrderActivity> implements Unbinder {
    private T target;

    View otherMoneyView;

    TextWatcher otherMoneyWatcher;

    View remarkView;

    TextWatcher remarkWatcher;

    View submitView;

    protected SettlementOrderBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * The views are stored as plain View, so they are cast back to TextView to remove their
     * watchers, and each watcher is removed before its field is nulled.
     */
    protected void unbindViews(T target) {
      target.tv_total_money = null;
      target.tv_start_money = null;
      target.tv_waiting_time = null;
      target.tv_waiting_cost = null;
      ((TextView) otherMoneyView).removeTextChangedListener(otherMoneyWatcher);
      target.et_other_money = null;
      target.tv_driving_distance = null;
      target.tv_driving_price = null;
      ((TextView) remarkView).removeTextChangedListener(remarkWatcher);
      target.et_remark = null;
      target.tv_serverMoney = null;
      submitView.setOnClickListener(null);
    }
  }
}

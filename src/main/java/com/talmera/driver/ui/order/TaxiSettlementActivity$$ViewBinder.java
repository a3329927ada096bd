/*
 * Wires the settlement screen's views to TaxiSettlementActivity. Two address labels are assigned
 * to its fields, two buttons send clicks to its onClick, and the fare input sends each text change
 * to onMoneyChanged. bind returns a BindingHolder that keeps every view carrying a listener, so a
 * later unbind can detach those listeners and clear the activity's fields in one call.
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

public class TaxiSettlementActivity$$ViewBinder<T extends TaxiSettlementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created first so each view that gets a listener can be recorded in it as soon
    // as it is found; createHolder is the hook a subclass can override.
    BindingHolder<T> holder = createHolder(target);

    View view;
    // findRequiredView fails with the description string when the id is missing from the layout,
    // so a layout without this view breaks at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    holder.callPhoneView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap on call or submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    holder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_money, "method 'onMoneyChanged'");
    holder.moneyView = view;
    ((TextView) view).addTextChangedListener(holder.moneyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // castParam casts the CharSequence to the Editable that onMoneyChanged takes, and fails
        // with a message naming both methods if it is not one.
        target.onMoneyChanged(finder.castParam(text, "onTextChanged", 0, "onMoneyChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends TaxiSettlementActivity> implements Unbinder {
    private T target;

    View callPhoneView;

    View actionView;

    View moneyView;

    TextWatcher moneyWatcher;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching views again; target is nulled only after
      // unbindViews has finished.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.tv_start_address = null;
      target.tv_end_address = null;
      callPhoneView.setOnClickListener(null);
      actionView.setOnClickListener(null);
      ((TextView) moneyView).removeTextChangedListener(moneyWatcher);
    }
  }
}

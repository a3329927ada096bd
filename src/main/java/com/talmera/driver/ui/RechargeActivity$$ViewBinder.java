/*
 * Connects RechargeActivity's layout to its fields and event methods. bind looks up each required
 * view in source, casts it into the matching activity field, and attaches listeners that forward
 * checked, text and click events to the activity. Each view that gets a listener is also recorded
 * in a RechargeBindings object, which bind returns as the Unbinder. Calling its unbind later
 * detaches those listeners and nulls the activity fields. bind has to finish before the activity
 * reads any bound field, and unbind can succeed only once.
 */
package com.talmera.driver.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * The type bound T lets a subclass of RechargeActivity reuse this binder, because every field and
 * method it touches is declared on RechargeActivity.
 */
public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The bindings holder is created first so each view can be recorded as soon as it is wired;
    // the same holder is returned at the end.
    RechargeBindings<T> bindings = createBindings(target);

    // view is reused as a scratch variable: each step reassigns it before casting and recording
    // it, so nothing carries over between steps.
    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error; the same view serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChange'");
    target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
    bindings.otherRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only isChecked is forwarded; the activity's handler does not receive the button itself.
        target.onCheckedChange(isChecked);
      }
    });
    // No castView here because the field is declared as a plain View, and no listener is attached,
    // so this view is not kept in bindings.
    target.tv_other_money = finder.findRequiredView(source, R.id.tv_other_money, "field 'tv_other_money'");
    view = finder.findRequiredView(source, R.id.et_other_money, "field 'et_other_money' and method 'onTextChanged'");
    target.et_other_money = finder.castView(view, R.id.et_other_money, "field 'et_other_money'");
    bindings.otherMoneyView = view;
    ((TextView) view).addTextChangedListener(bindings.otherMoneyWatcher = new TextWatcher() {
      // Left empty because the activity reacts only once an edit has been applied.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The Editable passed on is the live text of et_other_money, so the activity can read or
        // adjust it in place.
        target.onTextChanged(editable);
      }
    });
    // These two views only fill fields and get no listeners, so unbind just nulls the fields.
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
    target.ttlv_balance = finder.castView(finder.findRequiredView(source, R.id.ttlv_balance, "field 'ttlv_balance'"), R.id.ttlv_balance, "field 'ttlv_balance'");

    // The fixed-amount buttons have no field; the view is kept in bindings only so unbind can
    // remove this listener.
    view = finder.findRequiredView(source, R.id.rbtn_50, "method 'onGroupChanged'");
    bindings.rbtn50View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button is passed along so the activity can read its tag to find the chosen amount;
        // the same method serves all five buttons.
        target.onGroupChanged(buttonView, isChecked);
      }
    });

    view = finder.findRequiredView(source, R.id.rbtn_100, "method 'onGroupChanged'");
    bindings.rbtn100View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGroupChanged(buttonView, isChecked);
      }
    });

    view = finder.findRequiredView(source, R.id.rbtn_200, "method 'onGroupChanged'");
    bindings.rbtn200View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGroupChanged(buttonView, isChecked);
      }
    });

    view = finder.findRequiredView(source, R.id.rbtn_500, "method 'onGroupChanged'");
    bindings.rbtn500View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGroupChanged(buttonView, isChecked);
      }
    });

    view = finder.findRequiredView(source, R.id.rbtn_1000, "method 'onGroupChanged'");
    bindings.rbtn1000View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGroupChanged(buttonView, isChecked);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_aliPay, "method 'onAliPayClick'");
    bindings.aliPayView = view;
    // DebouncingOnClickListener drops a second click that arrives before the next frame, so a
    // double tap starts only one payment request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAliPayClick();
      }
    });

    view = finder.findRequiredView(source, R.id.rl_weChatPay, "method 'onWeChatPayClick'");
    bindings.weChatPayView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWeChatPayClick();
      }
    });

    return bindings;
  }

  /**
   * A protected hook, so a subclass binder can return its own subclass of RechargeBindings with
   * extra views to clear.
   */
  protected RechargeBindings<T> createBindings(T target) {
    return new RechargeBindings<T>(target);
  }

  /**
   * Holds the target plus every view that received a listener, because unbind needs those exact
   * views to detach them.
   */
  protected static class RechargeBindings<T extends com.talmera.driver.ui.RechargeActivity> implements Unbinder {
    private T target;

    View otherRadioView;
    View otherMoneyView;
    /**
     * The watcher instance is kept because removeTextChangedListener removes only the same object
     * that was added.
     */
    TextWatcher otherMoneyWatcher;
    View rbtn50View;
    View rbtn100View;
    View rbtn200View;
    View rbtn500View;
    View rbtn1000View;
    View aliPayView;
    View weChatPayView;

    protected RechargeBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag, so a second unbind throws instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);
      // Cleared only after unbindViews has run, so a later call hits the guard above.
      target = null;
    }

    /**
     * Listeners are detached through the views saved in this holder rather than through target's
     * fields, because the fixed-amount buttons and both pay rows have no field on the activity.
     */
    protected void unbindViews(T target) {
      ((CompoundButton) otherRadioView).setOnCheckedChangeListener(null);
      target.rbtn_other = null;
      target.tv_other_money = null;
      ((TextView) otherMoneyView).removeTextChangedListener(otherMoneyWatcher);
      target.et_other_money = null;
      target.radioGroup = null;
      target.ttlv_balance = null;

      ((CompoundButton) rbtn50View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn100View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn200View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn500View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn1000View).setOnCheckedChangeListener(null);
      // Clearing the click listeners drops the anonymous listeners, which hold a reference to
      // target.
      aliPayView.setOnClickListener(null);
      weChatPayView.setOnClickListener(null);
    }
  }
}

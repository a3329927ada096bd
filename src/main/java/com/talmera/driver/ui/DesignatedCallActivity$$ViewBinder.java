package com.talmera.driver.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * Binds the address, price and action views and the phone and name watchers to the target.
 */
public class DesignatedCallActivity$$ViewBinder<T extends DesignatedCallActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    // Fetched once and used both for the field and for the click listener.
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address' and method 'onClick'");
    // castView throws if the view is not a TextView.
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    bindings.startAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address' and method 'onClick'");
    target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
    bindings.endAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field only, with no listener, so Bindings keeps nothing for it.
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    bindings.actionView = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    bindings.actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bindings.phoneView = finder.findRequiredView(source, R.id.et_phone, "method 'onPhoneTextChanged'");
    ((TextView) bindings.phoneView).addTextChangedListener(bindings.phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam turns the CharSequence into the Editable the target method takes.
        target.onPhoneTextChanged(finder.castParam(p0, "onTextChanged", 0, "onPhoneTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    });
    bindings.nameView = finder.findRequiredView(source, R.id.et_name, "method 'onNameTextChanged'");
    ((TextView) bindings.nameView).addTextChangedListener(bindings.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameTextChanged(finder.castParam(p0, "onTextChanged", 0, "onNameTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    });
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /** Keeps the bound views so their listeners can be cleared on unbind. */
  protected static class Bindings<T extends DesignatedCallActivity> implements Unbinder {
    private T target;

    View startAddressView;

    View endAddressView;

    View actionView;

    View phoneView;

    TextWatcher phoneWatcher;

    View nameView;

    TextWatcher nameWatcher;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * After this the target's tv_* fields are null. Code that runs after unbind must not touch
     * them.
     */
    protected void clearViews(T target) {
      startAddressView.setOnClickListener(null);
      target.tv_start_address = null;
      endAddressView.setOnClickListener(null);
      target.tv_end_address = null;
      target.tv_price = null;
      actionView.setOnClickListener(null);
      ((TextView)phoneView).removeTextChangedListener(phoneWatcher);
      ((TextView) nameView).removeTextChangedListener(nameWatcher);
    }
  }
}

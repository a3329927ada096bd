/*
 * Connects SignInActivity's layout to its fields and handlers. bind fills the two input layouts
 * and two text fields, attaches text watchers to the phone and password fields, and attaches click
 * listeners to the sign-in, sign-up and forgot-password views. The watchers and click views are
 * recorded in a SignInBindings object, returned as the Unbinder. Its unbind detaches them and
 * nulls the fields, and it works only once.
 */
package com.talmera.driver.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * Works for SignInActivity or a subclass, since only members declared on SignInActivity are used.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created before any lookup so each view can be stored in it as soon as it is
    // wired.
    SignInBindings<T> bindings = createBindings(target);

    View view;
    // The input layouts only receive fields; no listener is attached, so unbind just nulls them.
    target.tl_phone = finder.castView(finder.findRequiredView(source, R.id.tl_phone, "field 'tl_phone'"), R.id.tl_phone, "field 'tl_phone'");
    target.tl_password = finder.castView(finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'"), R.id.tl_password, "field 'tl_password'");
    // findRequiredView throws with this description if the id is missing, so a layout without the
    // phone field fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'onPhoneTextChanged'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    bindings.phoneView = view;
    ((TextView) view).addTextChangedListener(bindings.phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The event is forwarded on onTextChanged, not after the edit, and with no arguments; the
        // activity re-reads the field itself.
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password' and method 'onPWDTextChanged'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    bindings.passwordView = view;
    ((TextView) view).addTextChangedListener(bindings.passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The password watcher follows the same pattern: no arguments, fired while the text
        // changes.
        target.onPWDTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });


    // All three click views share the activity's onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_signIn, "method 'onClick'");
    bindings.signInView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on because the shared handler switches on its id.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signUp, "method 'onClick'");
    bindings.signUpView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
    bindings.forgetPasswordView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    return bindings;
  }

  /**
   * A protected hook so a subclass binder can supply its own SignInBindings subclass.
   */
  protected SignInBindings<T> createBindings(T target) {
    return new SignInBindings<T>(target);
  }

  protected static class SignInBindings<T extends SignInActivity> implements Unbinder {
    private T target;

    View phoneView;
    /**
     * Each watcher is kept because removal needs the exact instance that was added.
     */
    TextWatcher phoneWatcher;
    View passwordView;
    TextWatcher passwordWatcher;
    View signInView;
    View signUpView;
    View forgetPasswordView;

    protected SignInBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so repeat calls throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);
      target = null;
    }

    /**
     * Watchers are removed from the saved views before the matching fields are nulled, using views
     * held by this object rather than the target.
     */
    protected void unbindViews(T target) {
      target.tl_phone = null;
      target.tl_password = null;
      ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
      target.et_phone = null;
      ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
      target.et_password = null;
      signInView.setOnClickListener(null);
      signUpView.setOnClickListener(null);
      forgetPasswordView.setOnClickListener(null);
    }
  }
}

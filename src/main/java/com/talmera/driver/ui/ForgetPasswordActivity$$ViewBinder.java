/*
 * Wires a ForgetPasswordActivity to its layout. bind looks up each required view from source,
 * stores it in the activity's fields, and attaches text watchers and click listeners that call
 * back into the activity. Every view and listener it attaches is recorded in a
 * ForgetPasswordBindings object. That object is returned as the Unbinder, so unbind can later
 * detach exactly those listeners and clear the activity's fields. bind must run before the
 * activity's handlers touch its views, and unbind may run only once.
 */
package com.talmera.driver.ui;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The bindings object is created first so that every view found below can be recorded for
    // removal in unbindViews.
    ForgetPasswordBindings<T> bindings = createBindings(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so a
    // layout missing any of these ids breaks binding at once rather than later in a handler.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'onPhoneTextChanged'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // The raw view and its watcher are kept together because removeTextChangedListener needs the
    // same watcher instance that was added.
    bindings.phoneView = view;
    ((TextView) view).addTextChangedListener(bindings.phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // onTextChanged fires on every edit, including deletions, so the activity revalidates the
        // phone after each keystroke; the before and after callbacks are deliberately empty.
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The TextInputLayout wrappers only get field assignments; they carry no listener and so need
    // no entry in the bindings.
    target.tl_phone = finder.castView(finder.findRequiredView(source, R.id.tl_phone, "field 'tl_phone'"), R.id.tl_phone, "field 'tl_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    bindings.codeView = view;
    ((TextView) view).addTextChangedListener(bindings.codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCodeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    target.tl_code = finder.castView(finder.findRequiredView(source, R.id.tl_code, "field 'tl_code'"), R.id.tl_code, "field 'tl_code'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordChanged'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    bindings.newPasswordView = view;
    ((TextView) view).addTextChangedListener(bindings.newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    target.tl_password = finder.castView(finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'"), R.id.tl_password, "field 'tl_password'");
    view = finder.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordChanged'");
    target.et_conform_password = finder.castView(view, R.id.et_conform_password, "field 'et_conform_password'");
    bindings.confirmPasswordView = view;
    ((TextView) view).addTextChangedListener(bindings.confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onConformPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    target.tl_conform_password = finder.castView(finder.findRequiredView(source, R.id.tl_conform_password, "field 'tl_conform_password'"), R.id.tl_conform_password, "field 'tl_conform_password'");
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
    bindings.getCodeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not fire
    // two code requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // tv_action has no field in the activity, only the click handler, so one onClick receives both
    // buttons and tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    bindings.actionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return bindings;
  }

  /**
   * Kept as a separate protected hook so a subclass binder can return a bindings subclass that
   * records more views to release.
   */
  protected ForgetPasswordBindings<T> createBindings(T target) {
    return new ForgetPasswordBindings<T>(target);
  }

  protected static class ForgetPasswordBindings<T extends ForgetPasswordActivity> implements Unbinder {
    private T target;

    View phoneView;

    TextWatcher phoneWatcher;

    View codeView;

    TextWatcher codeWatcher;

    View newPasswordView;

    TextWatcher newPasswordWatcher;

    View confirmPasswordView;

    TextWatcher confirmPasswordWatcher;

    View getCodeView;

    View actionView;

    protected ForgetPasswordBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing, because target is cleared after
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Reverses bind step by step: each watcher is removed using the instance stored earlier, click
     * listeners are cleared, and the activity's view fields are set to null so the activity no
     * longer holds the views.
     */
    protected void unbindViews(T target) {
      ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
      target.et_phone = null;
      target.tl_phone = null;
      ((TextView) codeView).removeTextChangedListener(codeWatcher);
      target.et_code = null;
      target.tl_code = null;
      ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
      target.et_new_password = null;
      target.tl_password = null;
      ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
      target.et_conform_password = null;
      target.tl_conform_password = null;
      getCodeView.setOnClickListener(null);
      target.tv_getCode = null;
      // The action button never got a field in the activity, so only its listener needs clearing.
      actionView.setOnClickListener(null);
    }
  }
}

/*
 * Connects ModifyPasswordActivity to its layout for Butter Knife. bind looks up each required view
 * by id and stores the three password EditTexts and three TextInputLayouts in the activity's
 * fields. It also hooks the text boxes and two tappable labels to the activity's handlers. Every
 * view and watcher it attaches is recorded in the PasswordViewUnbinder it returns. Calling unbind
 * on that object detaches those exact listeners and nulls the fields, and it may be called once.
 */
package com.talmera.driver.ui.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PasswordViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // handler that needed it, so the error points at the right binding.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password' and method 'onOldPasswordTextChanged'");
    target.et_old_password = finder.castView(view, R.id.et_old_password, "field 'et_old_password'");
    // The view is kept on the unbinder because removeTextChangedListener only detaches the very
    // watcher instance added here, and the assignment inside the next call stores that instance
    // too.
    unbinder.oldPasswordView = view;
    ((TextView) view).addTextChangedListener(unbinder.oldPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity, so every keystroke re-runs its validation;
        // the other two callbacks do nothing.
        target.onOldPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The two layouts are only cast and stored as fields with no listeners, so unbinding them is
    // just setting the fields to null.
    target.tl_old_password = finder.castView(finder.findRequiredView(source, R.id.tl_old_password, "field 'tl_old_password'"), R.id.tl_old_password, "field 'tl_old_password'");
    target.tl_password = finder.castView(finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'"), R.id.tl_password, "field 'tl_password'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    unbinder.newPasswordView = view;
    ((TextView) view).addTextChangedListener(unbinder.newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    target.tl_conform_password = finder.castView(finder.findRequiredView(source, R.id.tl_conform_password, "field 'tl_conform_password'"), R.id.tl_conform_password, "field 'tl_conform_password'");
    view = finder.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordTextChanged'");
    target.et_conform_password = finder.castView(view, R.id.et_conform_password, "field 'et_conform_password'");
    unbinder.confirmPasswordView = view;
    ((TextView) view).addTextChangedListener(unbinder.confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onConformPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The two labels are bound for clicks only, so no activity field is set and the unbinder only
    // clears their listeners.
    view = finder.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
    unbinder.forgetPasswordView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once. Both labels share the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    unbinder.actionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook for the unbinder that bind fills in; the views and watchers it records are
   * assigned by bind, not by this constructor.
   */
  protected PasswordViewUnbinder<T> createUnbinder(T target) {
    return new PasswordViewUnbinder<>(target);
  }

  /**
   * Holds what unbind must undo: each view that got a listener, plus the exact watcher added to
   * each of the three text boxes.
   */
  protected static class PasswordViewUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
    View oldPasswordView;

    TextWatcher oldPasswordWatcher;

    View newPasswordView;

    TextWatcher newPasswordWatcher;

    View confirmPasswordView;

    TextWatcher confirmPasswordWatcher;

    View forgetPasswordView;

    View actionView;

    /**
     * Non-null only between bind and unbind, so it doubles as the already-unbound flag.
     */
    private T target;

    protected PasswordViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here because the first one sets target to null after clearing the
      // bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Removing the saved watchers stops keystrokes from reaching the activity after its fields are
     * nulled; the casts mirror the ones in bind.
     */
    protected void unbindViews(T target) {
      ((TextView) oldPasswordView).removeTextChangedListener(oldPasswordWatcher);
      target.et_old_password = null;
      target.tl_old_password = null;
      target.tl_password = null;
      ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
      target.et_new_password = null;
      target.tl_conform_password = null;
      ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
      target.et_conform_password = null;

      // Clearing the click listeners drops the debouncing listeners, which hold a reference to the
      // target activity.
      forgetPasswordView.setOnClickListener(null);

      actionView.setOnClickListener(null);

    }
  }
}

/*
 * Connects the phone-binding screen's views to BindPhoneActivity. It fills the activity's seven
 * view fields, adds text watchers to the old-phone, new-phone and code inputs, and adds debouncing
 * click listeners to the get-code and action buttons. Each watcher forwards only onTextChanged,
 * and its before and after callbacks do nothing. Views and watchers that must be detached later
 * are kept in the holder. The holder's unbind removes those watchers and listeners and nulls the
 * activity fields. Every looked-up view must exist in the source layout, because each lookup is
 * required.
 */
package com.talmera.driver.ui.more;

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

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindPhoneActivityViewHolder<T> holder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_old_phone, "field 'et_old_phone' and method 'onOldPhoneTextChange'");
    // castView converts the found view to the declared field type and reports the field name if
    // that cast fails.
    target.et_old_phone = finder.castView(view, R.id.et_old_phone, "field 'et_old_phone'");
    holder.oldPhoneView = view;
    ((TextView) view).addTextChangedListener(holder.oldPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // No argument is passed, so the activity rereads et_old_phone itself.
        target.onOldPhoneTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_phone, "field 'et_new_phone' and method 'onNewPhoneTextChange'");
    target.et_new_phone = finder.castView(view, R.id.et_new_phone, "field 'et_new_phone'");
    holder.newPhoneView = view;
    ((TextView) view).addTextChangedListener(holder.newPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPhoneTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    holder.codeView = view;
    ((TextView) view).addTextChangedListener(holder.codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam converts the CharSequence from onTextChanged into the Editable parameter that
        // onCodeChanged declares.
        target.onCodeChanged(finder.castParam(p0, "onTextChanged", 0, "onCodeChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
    holder.getCodeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three TextInputLayouts are only assigned to fields and get no listener, so the holder
    // does not track them.
    view = finder.findRequiredView(source, R.id.tl_old_phone, "field 'tl_old_phone'");
    target.tl_old_phone = finder.castView(view, R.id.tl_old_phone, "field 'tl_old_phone'");
    view = finder.findRequiredView(source, R.id.tl_new_phone, "field 'tl_new_phone'");
    target.tl_new_phone = finder.castView(view, R.id.tl_new_phone, "field 'tl_new_phone'");
    view = finder.findRequiredView(source, R.id.tl_code, "field 'tl_code'");
    target.tl_code = finder.castView(view, R.id.tl_code, "field 'tl_code'");
    // tv_action is bound for clicks only; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    holder.actionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return holder;
  }

  protected BindPhoneActivityViewHolder<T> createHolder(T target) {
    return new BindPhoneActivityViewHolder<T>(target);
  }

  protected static class BindPhoneActivityViewHolder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    View oldPhoneView;

    /**
     * The watcher instances are kept so clearViews can remove exactly the ones that bind added.
     */
    TextWatcher oldPhoneWatcher;

    View newPhoneView;

    TextWatcher newPhoneWatcher;

    View codeView;

    TextWatcher codeWatcher;

    View getCodeView;

    View actionView;

    protected BindPhoneActivityViewHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target= null;
    }

    /**
     * Each listener is removed before its matching field is nulled; the TextInputLayout fields
     * only need nulling.
     */
    protected void clearViews(T target) {
      ((TextView) oldPhoneView).removeTextChangedListener(oldPhoneWatcher);
      target.et_old_phone = null;
      ((TextView) newPhoneView).removeTextChangedListener(newPhoneWatcher);
      target.et_new_phone = null;
      ((TextView) codeView).removeTextChangedListener(codeWatcher);
      target.et_code = null;
      getCodeView.setOnClickListener(null);
      target.tv_getCode = null;
      target.tl_old_phone = null;
      target.tl_new_phone = null;
      target.tl_code = null;
      actionView.setOnClickListener(null);
    }
  }
}

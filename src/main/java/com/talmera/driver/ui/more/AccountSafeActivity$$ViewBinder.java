/*
 * Connects the account-safety screen's two clickable rows to the activity's onClick method through
 * ButterKnife. bind looks up each required view, keeps it in a holder, and installs a debouncing
 * listener that forwards the clicked view to target.onClick. The holder is the Unbinder handed
 * back to the caller, and its unbind detaches both listeners again. unbind may run only once after
 * bind, since a second call throws.
 */
package com.talmera.driver.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    AccountSafeActivityViewHolder<T> holder = createHolder(target);
    View view;
    // The description string names this binding in the error raised when the layout lacks the
    // view.
    view = finder.findRequiredView(source, R.id.ttlv_bind_phone, "method 'onClick'");
    holder.bindPhoneView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_password, "method 'onClick'");
    holder.passwordView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return holder;
  }

  protected AccountSafeActivityViewHolder<T> createHolder(T target) {
    return new AccountSafeActivityViewHolder<T>(target);
  }

  protected static class AccountSafeActivityViewHolder<T extends AccountSafeActivity> implements Unbinder {
    private T target;

    View bindPhoneView;

    View passwordView;

    protected AccountSafeActivityViewHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran, so a repeat call fails
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target= null;
    }

    /**
     * Only listeners are removed here, since the activity holds no fields for these views that
     * would need nulling.
     */
    protected void clearViews(T target) {
      bindPhoneView.setOnClickListener(null);
      passwordView.setOnClickListener(null);
    }
  }
}

/*
 * Connects the tv_action view of OtherLoginActivity to its onClick method through a debouncing
 * click listener. It keeps that view so the returned Unbinder can remove the listener. The
 * activity gets no view fields, so unbinding only clears the listener, and calling unbind twice
 * throws.
 */
package com.talmera.driver.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class OtherLoginActivity$$ViewBinder<T extends OtherLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    OtherLoginBindings<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    bindings.actionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The activity's onClick takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
    return bindings;
  }

  protected OtherLoginBindings<T> createBindings(T target) {
    return new OtherLoginBindings<T>(target);
  }

  protected static class OtherLoginBindings<T extends OtherLoginActivity> implements Unbinder {
    private T target;

    View actionView;

    protected OtherLoginBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      actionView.setOnClickListener(null);
    }
  }
}

/*
 * Binds the car type chooser's RecyclerView field. No listeners are attached, so unbinding only
 * clears that field. The holder's null target marks the binding as cleared, so a second unbind
 * throws.
 */
package com.talmera.driver.ui.auth;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ChooseCarTypeActivity$$ViewBinder<T extends ChooseCarTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ChooseCarTypeBindingHolder<T> holder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    // This is the only view bound here; bind returns a holder whose unbind clears it.
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    return holder;
  }

  protected ChooseCarTypeBindingHolder<T> createHolder(T target) {
    return new ChooseCarTypeBindingHolder<T>(target);
  }

  protected static class ChooseCarTypeBindingHolder<T extends ChooseCarTypeActivity> implements Unbinder {
    private T target;

    protected ChooseCarTypeBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of clearing the field again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerView = null;
    }
  }
}

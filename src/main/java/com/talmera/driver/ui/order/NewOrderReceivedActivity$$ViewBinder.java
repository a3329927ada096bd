/*
 * Attaches NewOrderReceivedActivity's take-order view. bind looks it up in source, assigns it to
 * tv_take_order and sends its clicks through a debouncing listener to takeOrder. The view is kept
 * in a NewOrderReceivedBindings holder, whose unbind removes the click listener and clears the
 * field.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class NewOrderReceivedActivity$$ViewBinder<T extends NewOrderReceivedActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    NewOrderReceivedBindings<T> bindings = createHolder(target);
    View view;
    // If the layout lacks tv_take_order, findRequiredView throws with this description instead of
    // binding a null field.
    view = finder.findRequiredView(source, R.id.tv_take_order, "field 'tv_take_order' and method 'takeOrder'");
    target.tv_take_order = finder.castView(view, R.id.tv_take_order, "field 'tv_take_order'");
    bindings.takeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeOrder();
      }
    });
    return bindings;
  }

  protected  NewOrderReceivedBindings<T> createHolder(T target) {
    return new NewOrderReceivedBindings<T>(target);
  }

  protected static class NewOrderReceivedBindings<T extends NewOrderReceivedActivity> implements Unbinder {
    private T target;

    View takeOrderView;

    protected NewOrderReceivedBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding a second time throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      takeOrderView.setOnClickListener(null);
      target.tv_take_order = null;
    }
  }
}

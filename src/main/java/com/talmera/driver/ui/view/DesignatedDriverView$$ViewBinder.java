/*
 * Binds the views of a DesignatedDriverView: bind looks up six required views in the source by
 * resource id, casts each into the matching target field, and sends debounced clicks on the action
 * view to target.onClick. It returns an unbinder that holds the target and the action view.
 * Calling unbind once nulls the fields and removes the click listener; a second call throws.
 */
package com.talmera.driver.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class DesignatedDriverView$$ViewBinder<T extends DesignatedDriverView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups so the action view can be stored on it as soon as
    // it is found; createUnbinder is protected so a subclass can supply its own unbinder.
    DesignatedDriverViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    // The description names both the field and the click method, so an error for a missing view
    // reports both uses of this id.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // Kept here so unbindViews can detach the listener even after target.tv_action has been
    // cleared.
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected DesignatedDriverViewUnbinder<T> createUnbinder(T target) {
    return new DesignatedDriverViewUnbinder<T>(target);
  }

  protected static class DesignatedDriverViewUnbinder<T extends DesignatedDriverView> implements Unbinder {
    private T target;

    View actionView;

    protected DesignatedDriverViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target serves as the bound flag: it is non-null only between construction and the first
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.headImage = null;
      target.tv_name = null;
      target.tv_start_address = null;
      target.tv_end_address = null;
      target.tv_distance = null;
      // Removing the listener drops the anonymous class that captures target, so the action view
      // no longer holds a reference to the target after unbinding.
      actionView.setOnClickListener(null);
      target.tv_action = null;
    }
  }
}

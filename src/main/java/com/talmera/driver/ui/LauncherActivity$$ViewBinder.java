/*
 * Binds LauncherActivity's single image view from source into its image field and returns an
 * Unbinder that clears that field again. No listeners are attached, so unbinding only nulls the
 * reference, and a second unbind throws.
 */
package com.talmera.driver.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    LauncherBindings<T> bindings = createBindings(target);
    View view;
    // This is a required lookup, so a layout without this id fails binding instead of leaving
    // image null.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    return bindings;
  }

  protected LauncherBindings<T> createBindings(T target) {
    return new LauncherBindings<T>(target);
  }

  protected static class LauncherBindings<T extends LauncherActivity> implements Unbinder {
    private T target;

    protected LauncherBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.image = null;
    }
  }
}

package com.talmera.driver.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * Sends clicks on the five role tiles to target.onClick. findRequiredView throws if one of these
 * ids is missing from the layout. DebouncingOnClickListener drops clicks that follow one another
 * too quickly.
 */
public class ChooseRoleActivity$$ViewBinder<T extends ChooseRoleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Goes through createBindings, so a subclass binder can supply its own Bindings.
    Bindings<T> bindings = createBindings(target);
    // The description text only appears in the exception raised when the view is missing.
    bindings.taxiView = finder.findRequiredView(source, R.id.rl_taxi, "method 'onClick'");
    bindings.taxiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bindings.expressView = finder.findRequiredView(source, R.id.rl_k_car, "method 'onClick'");
    bindings.expressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bindings.specialView = finder.findRequiredView(source, R.id.rl_z_car, "method 'onClick'");
    bindings.specialView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bindings.designatedView = finder.findRequiredView(source, R.id.rl_d_car, "method 'onClick'");
    bindings.designatedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bindings.carWashView = finder.findRequiredView(source, R.id.rl_x_car, "method 'onClick'");
    bindings.carWashView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /** Keeps the bound views so their listeners can be cleared on unbind. */
  protected static class Bindings<T extends ChooseRoleActivity> implements Unbinder {
    private T target;

    View taxiView;

    View expressView;

    View specialView;

    View designatedView;

    View carWashView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Only click listeners are cleared; this activity has no bound fields.
     */
    protected void clearViews(T target) {
      taxiView.setOnClickListener(null);
      expressView.setOnClickListener(null);
      specialView.setOnClickListener(null);
      designatedView.setOnClickListener(null);
      carWashView.setOnClickListener(null);
    }
  }
}

/*
 * Connects ChooseTaxiCompanyActivity's mRecyclerView field to the view with id mRecyclerView, and
 * returns an unbinder that nulls that field again. bind looks the view up in source through finder
 * and casts it into the field. The unbinder it returns holds the activity until unbind is called
 * once.
 */
package com.talmera.driver.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ChooseTaxiCompanyActivity$$ViewBinder<T extends ChooseTaxiCompanyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ChooseTaxiCompanyActivity$$ViewBinder.ChooseTaxiCompanyUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the whole bind when the layout lacks this id, so a missing list shows
    // up here rather than on first use.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  protected ChooseTaxiCompanyActivity$$ViewBinder.ChooseTaxiCompanyUnbinder<T> createUnbinder(T target) {
    return new ChooseTaxiCompanyActivity$$ViewBinder.ChooseTaxiCompanyUnbinder<>(target);
  }

  protected static class ChooseTaxiCompanyUnbinder<T extends ChooseTaxiCompanyActivity> implements Unbinder {
    private T activityRef;

    protected ChooseTaxiCompanyUnbinder(T target) {
      this.activityRef = target;
    }

    @Override
    public final void unbind() {
      // A null reference marks an unbinder that was already used, so a second unbind throws
      // instead of silently doing nothing.
      if(activityRef == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearFields(activityRef);
        activityRef = null;
      }
    }

    protected void clearFields(T target) {
      target.mRecyclerView = null;
    }
  }
}

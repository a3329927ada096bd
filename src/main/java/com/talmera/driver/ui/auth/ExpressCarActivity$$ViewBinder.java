/*
 * Connects an ExpressCarActivity to its views and later disconnects it. bind looks up each
 * required view in the source by resource ID, stores it in the matching activity field, and
 * attaches a listener that forwards to the activity: text watchers call onNameChanged,
 * onIdCardChanged or onCarNumChanged, and click listeners call onClick. Every view and watcher it
 * touches is also recorded on the unbinder it returns. That lets unbind detach exactly those
 * listeners and null the activity fields, once per bind.
 */
package com.talmera.driver.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

// Generated code from Butter Knife. Do not modify!
public class ExpressCarActivity$$ViewBinder<T extends com.talmera.driver.ui.auth.ExpressCarActivity> implements ViewBinder<T> {
  /**
   * Each block follows the same order: find the view, cast it and assign it to the target field,
   * keep a reference on the unbinder, then attach the listener. findRequiredView fails, naming the
   * quoted description, if the ID is absent. The unbinder is created first so each listener can be
   * stored on it as soon as it is made.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ExpressCarViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // Kept on the unbinder so unbindViews can reach the view to remove its watcher without going
    // through the activity field it then clears.
    unbinder.etNameView = (TextView) view;
    ((TextView) view).addTextChangedListener(unbinder.etNameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards, so the handler runs on every edit, deletions included. The
        // handler reads the current text itself rather than using these arguments.
        target.onNameChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'onIdCardChanged'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    unbinder.etIdCardView = (TextView) view;
    ((TextView) view).addTextChangedListener(unbinder.etIdCardWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIdCardChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_carNum, "field 'et_carNum' and method 'onCarNumChanged'");
    target.et_carNum = finder.castView(view, R.id.et_carNum, "field 'et_carNum'");
    unbinder.etCarNumView = (TextView) view;
    ((TextView) view).addTextChangedListener(unbinder.etCarNumWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCarNumChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The three image views, the three TwoTextLinearView rows, the plate-prefix label and the
    // action view all route to the same onClick(View), which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.sdv_driver_licence, "field 'sdv_driver_licence' and method 'onClick'");
    target.sdv_driver_licence = finder.castView(view, R.id.sdv_driver_licence, "field 'sdv_driver_licence'");
    unbinder.driverLicenceView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Butter Knife's DebouncingOnClickListener ignores clicks that come in quick succession,
        // so a fast double tap reaches onClick only once.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_driving_licence, "field 'sdv_driving_licence' and method 'onClick'");
    target.sdv_driving_licence = finder.castView(view, R.id.sdv_driving_licence, "field 'sdv_driving_licence'");
    unbinder.drivingLicenceView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_people_and_car, "field 'sdv_people_and_car' and method 'onClick'");
    target.sdv_people_and_car = finder.castView(view, R.id.sdv_people_and_car, "field 'sdv_people_and_car'");
    unbinder.peopleAndCarView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_carType, "field 'ttlv_carType' and method 'onClick'");
    target.ttlv_carType = finder.castView(view, R.id.ttlv_carType, "field 'ttlv_carType'");
    unbinder.carTypeView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_time, "field 'ttlv_time' and method 'onClick'");
    target.ttlv_time = finder.castView(view, R.id.ttlv_time, "field 'ttlv_time'");
    unbinder.timeView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
    target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
    unbinder.sexView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carNum_pre, "field 'tv_carNum_pre' and method 'onClick'");
    target.tv_carNum_pre = finder.castView(view, R.id.tv_carNum_pre, "field 'tv_carNum_pre'");
    unbinder.carNumPreView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_action has no activity field, so only the lookup and click binding happen here, and
    // unbindViews has no field to clear for it.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    unbinder.actionView = (View) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder and call unbind once when the views go away; the
    // listeners stay attached until then.
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own unbinder subclass with an extended
   * unbindViews.
   */
  protected ExpressCarViewUnbinder<T> createUnbinder(T target) {
    return new ExpressCarViewUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus every view and watcher that bind attached, so unbind can reverse
   * bind without looking anything up again.
   */
  protected static class ExpressCarViewUnbinder<T extends com.talmera.driver.ui.auth.ExpressCarActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; afterwards the null marks the bindings as cleared.
     */
    private T activity;

    View etNameView;

    /**
     * Each watcher is kept as the exact instance passed to addTextChangedListener, because
     * removeTextChangedListener removes only that same object.
     */
    TextWatcher etNameWatcher;

    View etIdCardView;

    TextWatcher etIdCardWatcher;

    View etCarNumView;

    TextWatcher etCarNumWatcher;

    View driverLicenceView;

    View drivingLicenceView;

    View peopleAndCarView;

    View carTypeView;

    View timeView;

    View sexView;

    View carNumPreView;

    View actionView;

    protected ExpressCarViewUnbinder(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of touching views that were already detached.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(activity);
      // Cleared only after unbindViews finishes, so the target is still available for nulling its
      // fields.
      activity = null;
    }

    /**
     * Runs in the same view order as bind, removing each listener before nulling its activity
     * field. The action view only loses its click listener.
     */
    protected void unbindViews(T target) {
      ((TextView) etNameView).removeTextChangedListener(etNameWatcher);
      target.et_name = null;
      ((TextView) etIdCardView).removeTextChangedListener(etIdCardWatcher);
      target.et_idCard = null;
      ((TextView) etCarNumView).removeTextChangedListener(etCarNumWatcher);
      target.et_carNum = null;
      driverLicenceView.setOnClickListener(null);
      target.sdv_driver_licence = null;
      drivingLicenceView.setOnClickListener(null);
      target.sdv_driving_licence = null;
      peopleAndCarView.setOnClickListener(null);
      target.sdv_people_and_car = null;
      carTypeView.setOnClickListener(null);
      target.ttlv_carType = null;
      timeView.setOnClickListener(null);
      target.ttlv_time = null;
      sexView.setOnClickListener(null);
      target.ttlv_sex = null;
      carNumPreView.setOnClickListener(null);
      target.tv_carNum_pre = null;
      actionView.setOnClickListener(null);
    }
  }
}

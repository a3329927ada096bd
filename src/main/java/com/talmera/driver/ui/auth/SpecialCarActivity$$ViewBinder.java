/*
 * Binds the views of a SpecialCarActivity layout into the activity's fields and sends their events
 * back to it, following Butter Knife's view-binder pattern. bind looks up each required view by id
 * through the Finder and casts it into the matching target field. It then attaches either a
 * TextWatcher that forwards onTextChanged or a DebouncingOnClickListener that forwards to
 * target.onClick. Each view that gets a listener is also recorded in the BoundViews returned by
 * bind, so unbind can detach those listeners after clearing the target's fields.
 */
package com.talmera.driver.ui.auth;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.dralalia.xldutils.view.TwoTextLinearView;

public class SpecialCarActivity$$ViewBinder<T extends SpecialCarActivity> implements ViewBinder<T> {
  /**
   * Returns the BoundViews holding every attached listener. The caller keeps it and calls unbind
   * when the views go away. The description string passed to each Finder call names the field and
   * method, so a missing id or a failed cast reports which binding broke.
   */
  @Override public Unbinder bind(final Finder finder,
                               final T target,
                               Object source) {
    // Created first so each view and listener can be recorded in it as soon as it is attached.
    BoundViews unbinder = createBindings(target);

    // Reused for each lookup. Only the cast target fields and the copies stored in unbinder keep
    // the references.
    View view;
    view = finder.findRequiredView(source, R.id.tl_name, "field 'tl_name'");
    target.tl_name = finder.castView(view, R.id.tl_name, "field 'tl_name'");

    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameTextChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // Kept so clearViews can remove nameWatcher from this same view, because clearViews nulls the
    // target field.
    unbinder.nameView = view;
    ((TextView) view).addTextChangedListener(unbinder.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam converts argument 0 of onTextChanged to the parameter type of
        // onNameTextChanged. The method names passed with it identify the binding if that cast
        // fails.
        target.onNameTextChanged(finder.castParam(p0, "onTextChanged", 0, "onNameTextChanged", 0));
      }

      // Only onTextChanged is bound, so the other two callbacks stay empty.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
    target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
    unbinder.sexView = view;
    // Every click-bound view forwards to the single target.onClick, which switches on the view id.
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.tl_idCard, "field 'tl_idCard'");
    target.tl_idCard = finder.castView(view, R.id.tl_idCard, "field 'tl_idCard'");

    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'onIdCardTextChanged'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    unbinder.idCardView = view;
    ((TextView) view).addTextChangedListener(unbinder.idCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdCardTextChanged(finder.castParam(p0, "onTextChanged", 0, "onIdCardTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_time, "field 'ttlv_time' and method 'onClick'");
    target.ttlv_time = finder.castView(view, R.id.ttlv_time, "field 'ttlv_time'");
    unbinder.licenseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ttlv_type, "field 'ttlv_type' and method 'onClick'");
    target.ttlv_type = finder.castView(view, R.id.ttlv_type, "field 'ttlv_type'");
    unbinder.vehicleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ttlv_carType, "field 'ttlv_carType' and method 'onClick'");
    target.ttlv_carType = finder.castView(view, R.id.ttlv_carType, "field 'ttlv_carType'");
    unbinder.carTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.tv_carNum_pre, "field 'tv_carNum_pre' and method 'onClick'");
    target.tv_carNum_pre = finder.castView(view, R.id.tv_carNum_pre, "field 'tv_carNum_pre'");
    unbinder.carNumPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // et_cardNum gets no listener, so unbinder keeps nothing for it. The activity reads its text
    // only when the action button is pressed.
    view = finder.findRequiredView(source, R.id.et_cardNum, "field 'et_cardNum'");
    target.et_cardNum = finder.castView(view, R.id.et_cardNum, "field 'et_cardNum'");

    view = finder.findRequiredView(source, R.id.sdv_driver_licence, "field 'sdv_driver_licence' and method 'onClick'");
    target.sdv_driver_licence = finder.castView(view, R.id.sdv_driver_licence, "field 'sdv_driver_licence'");
    unbinder.driverLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.sdv_driving_licence, "field 'sdv_driving_licence' and method 'onClick'");
    target.sdv_driving_licence = finder.castView(view, R.id.sdv_driving_licence, "field 'sdv_driving_licence'");
    unbinder.drivingLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.sdv_people_and_car, "field 'sdv_people_and_car' and method 'onClick'");
    target.sdv_people_and_car = finder.castView(view, R.id.sdv_people_and_car, "field 'sdv_people_and_car'");
    unbinder.peopleCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // tv_action has no target field and is bound only for its click, so actionView is the only
    // reference to it that survives here.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can override it to return a BoundViews subclass.
   */
  protected BoundViews<T> createBindings(T target) {
    return new BoundViews(target);
  }

  /**
   * removeTextChangedListener needs the exact watcher object that was added, so both watchers are
   * stored alongside their views.
   */
  protected static class BoundViews<T extends SpecialCarActivity> implements Unbinder {
    /**
     * Set to null by unbind. A null target means the bindings were already cleared.
     */
    private T target;

    View nameView;

    TextWatcher nameWatcher;

    View sexView;

    View idCardView;

    TextWatcher idCardWatcher;

    View licenseDateView;

    View vehicleTypeView;

    View carTypeView;

    View carNumPreView;

    View driverLicenceView;

    View drivingLicenceView;

    View peopleCarView;

    View actionView;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each bind result can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs before target is nulled because clearViews needs the target to clear its fields.
      clearViews(target);
      target = null;
    }

    /**
     * Clears each field in the order bind set them. et_cardNum only has its field nulled and
     * actionView only loses its listener, mirroring what bind did for each.
     */
    protected void clearViews(T target) {
      target.tl_name = null;
      ((TextView) nameView).removeTextChangedListener(nameWatcher);
      target.et_name = null;
      sexView.setOnClickListener(null);
      target.ttlv_sex = null;
      target.tl_idCard = null;
      ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
      target.et_idCard = null;
      licenseDateView.setOnClickListener(null);
      target.ttlv_time = null;
      vehicleTypeView.setOnClickListener(null);
      target.ttlv_type = null;
      carTypeView.setOnClickListener(null);
      target.ttlv_carType = null;
      carNumPreView.setOnClickListener(null);
      target.tv_carNum_pre = null;
      target.et_cardNum = null;
      driverLicenceView.setOnClickListener(null);
      target.sdv_driver_licence = null;
      drivingLicenceView.setOnClickListener(null);
      target.sdv_driving_licence = null;
      peopleCarView.setOnClickListener(null);
      target.sdv_people_and_car = null;
      actionView.setOnClickListener(null);
    }
  }
}

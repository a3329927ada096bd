/*
 * Binds the car wash registration screen's views to the activity and routes their events to its
 * handlers. bind looks up each required view from the source by id and stores the cast view in the
 * activity's field. It attaches either a text watcher or a debounced click listener that calls the
 * matching activity method. Every view and text watcher is also recorded in a holder, and bind
 * returns that holder as the Unbinder. Calling unbind once removes those listeners and clears the
 * activity's fields; a second call throws.
 */
package com.talmera.driver.ui.auth;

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

/**
 * T is bounded by CarWashProviderActivity so bind can assign that activity's package-private view
 * fields and call its package-private handler methods directly.
 */
public class CarWashProviderActivity$$ViewBinder<T extends CarWashProviderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created before any lookup so each view and watcher can be recorded as it is
    // attached, because unbind later needs those exact instances. createHolder is protected, so a
    // subclass can supply its own holder type.
    CarWashBindingHolder<T> holder = createHolder(target);
    View view;
    // The description string names the field and the handler, and is used to describe the view
    // when it is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.et_shop_name, "field 'et_shop_name' and method 'onShopNameChanged'");
    target.et_shop_name = finder.castView(view, R.id.et_shop_name, "field 'et_shop_name'");
    // The view is kept separately from the activity field so unbind can still reach it even though
    // it also clears that field.
    holder.shopNameView = view;
    ((TextView) view).addTextChangedListener(holder.shopNameWatcher = new TextWatcher() {
      // Only onTextChanged forwards, and it fires on each edit, including programmatic setText.
      // The handler re-reads the whole field itself, so the callback arguments are ignored.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onShopNameChanged();
      }

      // Left empty because the activity only reacts to the text after it has changed.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'onShopAddressChanged'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    holder.addressView = view;
    ((TextView) view).addTextChangedListener(holder.addressWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onShopAddressChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    holder.nameView = view;
    ((TextView) view).addTextChangedListener(holder.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // Click views use a DebouncingOnClickListener, so a rapid repeat tap does not reach onClick a
    // second time.
    view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
    target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
    holder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click-bound view in this method forwards to the same onClick, which tells them
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'onIdCardChanged'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    holder.idCardView = view;
    ((TextView) view).addTextChangedListener(holder.idCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdCardChanged();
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
    holder.timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plate-prefix label is clickable rather than editable; its value comes back through the
    // activity's result handling.
    view = finder.findRequiredView(source, R.id.tv_carNum_pre, "field 'tv_carNum_pre' and method 'onClick'");
    target.tv_carNum_pre = finder.castView(view, R.id.tv_carNum_pre, "field 'tv_carNum_pre'");
    holder.carNumPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_cardNumber, "field 'et_cardNumber' and method 'onCarNumChanged'");
    target.et_cardNumber = finder.castView(view, R.id.et_cardNumber, "field 'et_cardNumber'");
    holder.cardNumberView = view;
    ((TextView) view).addTextChangedListener(holder.cardNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCarNumChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The three photo views only take clicks here; the images themselves are set later by the
    // activity.
    view = finder.findRequiredView(source, R.id.sdv_business_license, "field 'sdv_business_license' and method 'onClick'");
    target.sdv_business_license = finder.castView(view, R.id.sdv_business_license, "field 'sdv_business_license'");
    holder.businessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_driver_licence, "field 'sdv_driver_licence' and method 'onClick'");
    target.sdv_driver_licence = finder.castView(view, R.id.sdv_driver_licence, "field 'sdv_driver_licence'");
    holder.driverLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_people_and_car, "field 'sdv_people_and_car' and method 'onClick'");
    target.sdv_people_and_car = finder.castView(view, R.id.sdv_people_and_car, "field 'sdv_people_and_car'");
    holder.peopleAndCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The action button has no field on the activity; it is looked up only to attach the click
    // that triggers validation and submission.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    holder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returning the holder hands ownership of the listeners to the caller, which must call unbind
    // to detach them.
    return holder;
  }

  protected CarWashBindingHolder<T> createHolder(T target) {
    return new CarWashBindingHolder<T>(target);
  }

  /**
   * Holds the target plus every bound view and watcher. A null target marks the bindings as
   * already cleared.
   */
  protected static class CarWashBindingHolder<T extends CarWashProviderActivity> implements Unbinder {
    private T target;

    View shopNameView;

    TextWatcher shopNameWatcher;

    View addressView;

    TextWatcher addressWatcher;

    View nameView;

    TextWatcher nameWatcher;

    View sexView;

    View idCardView;

    TextWatcher idCardWatcher;

    View timeView;

    View carNumPreView;

    View cardNumberView;

    TextWatcher cardNumberWatcher;

    View businessLicenseView;

    View driverLicenseView;

    View peopleAndCarView;

    View actionView;

    protected CarWashBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind; the second call fails instead of touching views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the target only after unbindViews has run keeps the activity reachable while its
      // fields are cleared.
      target = null;
    }

    /**
     * Removes the text watchers kept in bind and detaches the click listeners, so the views no
     * longer call into the activity.
     */
    protected void unbindViews(T target) {
      ((TextView) shopNameView).removeTextChangedListener(shopNameWatcher);
      // For each view the listener is removed first and the field cleared after. Removal uses the
      // watcher instance saved in bind, because a different instance would not detach the
      // listener.
      target.et_shop_name = null;
      ((TextView) addressView).removeTextChangedListener(addressWatcher);
      target.et_address = null;
      ((TextView) nameView).removeTextChangedListener(nameWatcher);
      target.et_name = null;
      sexView.setOnClickListener(null);
      target.ttlv_sex = null;
      ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
      target.et_idCard = null;
      timeView.setOnClickListener(null);
      target.ttlv_time = null;
      carNumPreView.setOnClickListener(null);
      target.tv_carNum_pre = null;
      ((TextView) cardNumberView).removeTextChangedListener(cardNumberWatcher);
      target.et_cardNumber = null;
      businessLicenseView.setOnClickListener(null);
      target.sdv_business_license = null;
      driverLicenseView.setOnClickListener(null);
      target.sdv_driver_licence = null;
      peopleAndCarView.setOnClickListener(null);
      target.sdv_people_and_car = null;
      actionView.setOnClickListener(null);
    }
  }
}

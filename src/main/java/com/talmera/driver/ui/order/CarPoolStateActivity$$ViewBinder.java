/*
 * Binds CarPoolStateActivity's layout views to its fields and click handlers. bind looks up each
 * view in source, stores it on the target and attaches a debouncing listener that forwards to
 * onClick, onActionClick or changePassenger. Each view that receives a listener is also recorded
 * in a Bindings object, which bind returns. Calling that object's unbind later clears those
 * listeners and nulls the target's view fields, so bind must run first and unbind may run only
 * once.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * T is bounded to CarPoolStateActivity, and this class sits in the same package, so the activity's
 * package-private view fields and handler methods can be assigned and called directly.
 */
public class CarPoolStateActivity$$ViewBinder<T extends CarPoolStateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Bindings is created before any lookup so that each view given a listener can be recorded as
    // soon as it is found; createBindings can be overridden to supply a subclass.
    Bindings<T> bindings = createBindings(target);
    // findRequiredView takes a description so that Butter Knife can name the field or method when
    // the view is absent from the layout; castView then converts the view to the field's declared
    // type.
    target.sliding_layout = finder.castView(finder.findRequiredView(source, R.id.sliding_layout, "field 'sliding_layout'"), R.id.sliding_layout, "field 'sliding_layout'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'tv_guide' and method 'onClick'");
    target.tv_guide = finder.castView(view, R.id.tv_guide, "field 'tv_guide'");
    bindings.tvGuideView = view;
    // DebouncingOnClickListener runs doClick and ignores further clicks until the main thread has
    // handled the first one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapView = finder.castView(finder.findRequiredView(source, R.id.map, "field 'mapView'"), R.id.map, "field 'mapView'");
    target.headImage = finder.castView(finder.findRequiredView(source, R.id.headImage, "field 'headImage'"), R.id.headImage, "field 'headImage'");
    target.headImage1 = finder.castView(finder.findRequiredView(source, R.id.headImage1, "field 'headImage1'"), R.id.headImage1, "field 'headImage1'");
    target.headImage2 = finder.castView(finder.findRequiredView(source, R.id.headImage2, "field 'headImage2'"), R.id.headImage2, "field 'headImage2'");
    // The cover fields are declared as plain View, so the looked-up view is assigned without a
    // cast.
    target.passenger1Cover = finder.findRequiredView(source, R.id.headImage1_cover, "field 'passenger1Cover'");
    target.passenger2Cover = finder.findRequiredView(source, R.id.headImage2_cover, "field 'passenger2Cover'");
    view = finder.findRequiredView(source, R.id.rl_one_passenger, "field 'rl_one_passenger' and method 'onClick'");
    target.rl_one_passenger = finder.castView(view, R.id.rl_one_passenger, "field 'rl_one_passenger'");
    bindings.rlOnePassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_two_passenger, "field 'rl_two_passenger' and method 'onClick'");
    target.rl_two_passenger = finder.castView(view, R.id.rl_two_passenger, "field 'rl_two_passenger'");
    bindings.rlTwoPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_p1_name = finder.castView(finder.findRequiredView(source, R.id.tv_p1_name, "field 'tv_p1_name'"), R.id.tv_p1_name, "field 'tv_p1_name'");
    target.tv_p2_name = finder.castView(finder.findRequiredView(source, R.id.tv_p2_name, "field 'tv_p2_name'"), R.id.tv_p2_name, "field 'tv_p2_name'");
    target.tv_start_address = finder.castView(finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'"), R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_end_address = finder.castView(finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'"), R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'");
    // This view is bound to both handlers, which run in the order below: onActionClick first, then
    // onClick.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action', method 'onActionClick', and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    bindings.tvActionView = view;
    // tv_action also appears in onClick's annotation, but onClick's switch has no case for that
    // id, so the second call falls through to its default branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
        target.onClick(p0);
      }
    });
    // fl_passenger1 and fl_passenger2 have no field on the target, so only Bindings keeps a
    // reference through which their listeners can be removed later.
    view = finder.findRequiredView(source, R.id.fl_passenger1, "method 'changePassenger'");
    bindings.flPassenger1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassenger(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_passenger2, "method 'changePassenger'");
    bindings.flPassenger2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassenger(p0);
      }
    });
    // Both phone views route to onClick, which dials the current order's phone number for either
    // id.
    view = finder.findRequiredView(source, R.id.tv_call_phone1, "method 'onClick'");
    bindings.tvCallPhone1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    bindings.tvCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_request_location, "method 'onClick'");
    bindings.tvRequestLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this Unbinder; the target's view fields stay set until its unbind runs.
    return bindings;
  }

  /**
   * Hook for subclasses: returning a Bindings subclass lets unbindViews be extended.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target together with each view that was given a listener, because the target keeps
   * no field for several of them.
   */
  protected static class Bindings<T extends CarPoolStateActivity> implements Unbinder {
    /**
     * Nulled by unbind; that null is how a second unbind call is detected.
     */
    private T target;

    View tvGuideView;

    View rlOnePassengerView;

    View rlTwoPassengerView;

    View tvActionView;

    View flPassenger1View;

    View flPassenger2View;

    View tvCallPhone1View;

    View tvCallPhoneView;

    View tvRequestLocationView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated call finds target already null and throws rather than touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, not the target's fields, because
     * fl_passenger1, fl_passenger2, tv_call_phone, tv_call_phone1 and tv_request_location have no
     * field on the target.
     */
    protected void unbindViews(T target) {
      target.sliding_layout = null;
      tvGuideView.setOnClickListener(null);
      target.tv_guide = null;
      target.mapView = null;
      target.headImage = null;
      target.headImage1 = null;
      target.headImage2 = null;
      target.passenger1Cover = null;
      target.passenger2Cover = null;
      rlOnePassengerView.setOnClickListener(null);
      target.rl_one_passenger = null;
      rlTwoPassengerView.setOnClickListener(null);
      target.rl_two_passenger = null;
      target.tv_p1_name = null;
      target.tv_p2_name = null;
      target.tv_start_address = null;
      target.tv_end_address = null;
      target.tv_tips = null;
      tvActionView.setOnClickListener(null);
      target.tv_action = null;
      flPassenger1View.setOnClickListener(null);
      flPassenger2View.setOnClickListener(null);
      tvCallPhone1View.setOnClickListener(null);
      tvCallPhoneView.setOnClickListener(null);
      tvRequestLocationView.setOnClickListener(null);
    }
  }
}

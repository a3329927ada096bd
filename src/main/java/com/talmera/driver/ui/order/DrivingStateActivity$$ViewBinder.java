/*
 * Binds DrivingStateActivity's layout with Butterknife: bind finds each view by id, casts it into
 * the matching activity field, and attaches click listeners that forward to onActionClick or
 * onClick. It then returns a holder whose unbind reverses all of this. Every lookup uses
 * findRequiredView, so a layout missing any of these ids fails during bind, and the quoted field
 * or method description appears in the message. The holder keeps the five clickable views because
 * two of them have no field on the activity, and unbinding needs all five to remove their
 * listeners.
 */
package com.talmera.driver.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class DrivingStateActivity$$ViewBinder<T extends DrivingStateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be stored in it as soon as it is
    // found.
    ViewHolder<T> viewHolder = createHolder(target);
    View view;
    target.sliding_layout = finder.castView(finder.findRequiredView(source, R.id.sliding_layout, "field 'sliding_layout'"), R.id.sliding_layout, "field 'sliding_layout'");
    target.mapView = finder.castView(finder.findRequiredView(source, R.id.map, "field 'mapView'"), R.id.map, "field 'mapView'");
    // One lookup serves both the field and the click listener, so its description names both for
    // the failure message.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onActionClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    viewHolder.actionView = view;
    // Butterknife's debouncing listener drops a repeat click that arrives before the main thread
    // has moved past the previous one, so a quick double tap runs onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_driving_state, "field 'll_driving_state' and method 'onClick'");
    target.ll_driving_state = finder.castView(view, R.id.ll_driving_state, "field 'll_driving_state'");
    viewHolder.drivingStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'tv_guide' and method 'onClick'");
    target.tv_guide = finder.castView(view, R.id.tv_guide, "field 'tv_guide'");
    viewHolder.guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tv_start_address = finder.castView(finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'"), R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_end_address = finder.castView(finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'"), R.id.tv_end_address, "field 'tv_end_address'");
    target.headImage = finder.castView(finder.findRequiredView(source, R.id.headImage, "field 'headImage'"), R.id.headImage, "field 'headImage'");
    target.tv_driving_distance = finder.castView(finder.findRequiredView(source, R.id.tv_driving_distance, "field 'tv_driving_distance'"), R.id.tv_driving_distance, "field 'tv_driving_distance'");
    target.tv_driving_price = finder.castView(finder.findRequiredView(source, R.id.tv_driving_price, "field 'tv_driving_price'"), R.id.tv_driving_price, "field 'tv_driving_price'");
    target.tv_tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'");
    // tv_request_location and tv_call_phone get only a listener and no activity field, so the
    // holder is the only place that keeps a reference to them.
    view = finder.findRequiredView(source, R.id.tv_request_location, "method 'onClick'");
    viewHolder.requestLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    viewHolder.callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return viewHolder;
  }

  protected ViewHolder<T> createHolder(T target) {
    return new ViewHolder<T>(target);
  }

  /**
   * Holds the bound activity and the clickable views until unbind, which is the only way their
   * listeners are removed.
   */
  protected static class ViewHolder<T extends DrivingStateActivity> implements Unbinder {
    private T target;

    View actionView;

    View drivingStateView;

    View guideView;

    View requestLocationView;

    View callPhoneView;

    protected ViewHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a repeat call
      // fails at once instead of touching the views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls every field that bind set and clears all five listeners, so the views stop calling
     * into the activity; any view added to bind needs a matching line here.
     */
    protected void unbindViews(T target) {
      target.sliding_layout = null;
      target.mapView = null;
      actionView.setOnClickListener(null);
      target.tv_action = null;
      drivingStateView.setOnClickListener(null);
      target.ll_driving_state = null;
      guideView.setOnClickListener(null);
      target.tv_guide = null;
      target.tv_start_address = null;
      target.tv_end_address = null;
      target.headImage = null;
      target.tv_driving_distance = null;
      target.tv_driving_price = null;
      target.tv_tips = null;
      requestLocationView.setOnClickListener(null);
      callPhoneView.setOnClickListener(null);
    }
  }
}

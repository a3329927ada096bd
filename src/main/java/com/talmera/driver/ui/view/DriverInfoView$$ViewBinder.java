/*
 * Binds the views of a DriverInfoView: bind looks up seven required views by resource id and casts
 * each into the matching target field. It then finds the call-phone view, which has no field, and
 * sends its debounced clicks to target.onClick. The returned unbinder keeps the target and that
 * call-phone view. unbind clears every field and the click listener once, and throws
 * IllegalStateException if it is called again.
 */
package com.talmera.driver.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class DriverInfoView$$ViewBinder<T extends DriverInfoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the call-phone view can be stored on it; createUnbinder is
    // protected so a subclass can return its own unbinder type.
    DriverInfoViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rb_score'");
    target.rb_score = finder.castView(view, R.id.rb_score, "field 'rb_score'");
    view = finder.findRequiredView(source, R.id.ll_appraise, "field 'll_appraise'");
    target.ll_appraise = finder.castView(view, R.id.ll_appraise, "field 'll_appraise'");
    // This view is required only for the click method, so it is kept on the unbinder rather than
    // in a target field.
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    unbinder.callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected DriverInfoViewUnbinder<T> createUnbinder(T target) {
    return new DriverInfoViewUnbinder<T>(target);
  }

  protected static class DriverInfoViewUnbinder<T extends DriverInfoView> implements Unbinder {
    private T target;

    View callPhoneView;

    protected DriverInfoViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of unbind, so a null here means the bindings were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.headImage = null;
      target.tv_title = null;
      target.tv_content = null;
      target.tv_score = null;
      target.tv_count = null;
      target.rb_score = null;
      target.ll_appraise = null;
      // Removing the listener releases the anonymous class that captures target, so the call-phone
      // view no longer refers to the target after unbinding.
      callPhoneView.setOnClickListener(null);
    }
  }
}

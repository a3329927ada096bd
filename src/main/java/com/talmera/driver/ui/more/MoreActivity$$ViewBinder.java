/*
 * Connects MoreActivity to its layout for Butter Knife. bind finds nine required views by id and
 * gives each a debouncing click listener that forwards to the activity's single onClick. Only the
 * service and version rows are also stored in activity fields, because the activity writes text
 * into them; the rest are bound for clicks alone. Each view is kept on the returned
 * MoreViewUnbinder, so unbind can strip the listeners and null the two fields. unbind may run
 * once.
 */
package com.talmera.driver.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MoreViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string feeds the error raised when the id is missing, naming both the field
    // and the handler that needed it.
    view = finder.findRequiredView(source, R.id.ttlv_service, "field 'ttlv_service' and method 'onClick'");
    // castView converts the found view to the field's declared type before assigning it, so a
    // layout with the wrong view type fails here with a described error.
    target.ttlv_service = finder.castView(view, R.id.ttlv_service, "field 'ttlv_service'");
    unbinder.serviceView = view;
    // Debouncing ignores repeat clicks until it re-enables itself on the main thread, so a double
    // tap on a row opens its screen once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_version, "field 'ttlv_version' and method 'onClick'");
    target.ttlv_version = finder.castView(view, R.id.ttlv_version, "field 'ttlv_version'");
    unbinder.versionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are click-only: no activity field is set, and only the unbinder keeps
    // a reference.
    view = finder.findRequiredView(source, R.id.ttlv_messages, "method 'onClick'");
    unbinder.messagesView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_account_safe, "method 'onClick'");
    unbinder.accountSafeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_feed_back, "method 'onClick'");
    unbinder.feedBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_share_friends, "method 'onClick'");
    unbinder.shareFriendsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_platform_agreement, "method 'onClick'");
    unbinder.platformAgreementView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_about_us, "method 'onClick'");
    unbinder.aboutUsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_out, "method 'onClick'");
    unbinder.signOutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook for the unbinder that bind fills with views; bind records the views itself
   * after this returns.
   */
  protected MoreViewUnbinder<T> createUnbinder(T target) {
    return new MoreViewUnbinder<>(target);
  }

  /**
   * Keeps one reference per clickable view so unbindViews can reach each of them without another
   * lookup.
   */
  protected static class MoreViewUnbinder<T extends MoreActivity> implements Unbinder {
    View serviceView;

    View versionView;

    View messagesView;

    View accountSafeView;

    View feedBackView;

    View shareFriendsView;

    View platformAgreementView;

    View aboutUsView;

    View signOutView;

    /**
     * Set by the constructor and cleared by unbind, so null means the bindings are already gone.
     */
    private T target;

    protected MoreViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here because the first sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clears all nine click listeners so none can call onClick on a finished activity, and nulls
     * only the two fields that bind assigned.
     */
    protected void unbindViews(T target) {
      serviceView.setOnClickListener(null);
      target.ttlv_service = null;
      versionView.setOnClickListener(null);
      target.ttlv_version = null;
      messagesView.setOnClickListener(null);

      accountSafeView.setOnClickListener(null);

      feedBackView.setOnClickListener(null);

      shareFriendsView.setOnClickListener(null);

      platformAgreementView.setOnClickListener(null);

      aboutUsView.setOnClickListener(null);

      signOutView.setOnClickListener(null);

    }
  }
}

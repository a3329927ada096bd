/*
 * Wires DesignatedDrivingActivity's six form views to their fields and handlers, and returns an
 * unbinder that removes those handlers again. bind finds each required view in source, casts it
 * into the target field and stores the raw view in the unbinder. Click handlers go to the photo
 * view and to the three views that share onClick. Text watchers on the name and ID card fields
 * call nameChanged and idCardChanged on every change. unbind may run once; it detaches the
 * listeners through the stored views and nulls the target fields.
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

public class DesignatedDrivingActivity$$ViewBinder<T extends DesignatedDrivingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DesignatedDrivingActivity$$ViewBinder.DesignatedDrivingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView' and method 'selectPhoto'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    // The view is also kept in the unbinder because clearFields nulls target.imageView and still
    // needs the view to detach its click listener.
    unbinder.imageViewRef = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'nameChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    unbinder.nameViewRef = view;
    ((TextView)view).addTextChangedListener(unbinder.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged reacts and the other two callbacks stay empty, so each text change
        // calls nameChanged exactly once.
        target.nameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'idCardChanged'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    unbinder.idCardViewRef = view;
    ((TextView)view).addTextChangedListener(unbinder.idCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.idCardChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // tv_action, ttlv_time and ttlv_sex all route to the same target.onClick, which tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    unbinder.actionViewRef = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_time, "field 'ttlv_time' and method 'onClick'");
    target.ttlv_time = finder.castView(view, R.id.ttlv_time, "field 'ttlv_time'");
    unbinder.timeViewRef = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
    target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
    unbinder.sexViewRef = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected DesignatedDrivingActivity$$ViewBinder.DesignatedDrivingUnbinder<T> createUnbinder(T target) {
    return new DesignatedDrivingActivity$$ViewBinder.DesignatedDrivingUnbinder<T>(target);
  }

  protected static class DesignatedDrivingUnbinder<T extends DesignatedDrivingActivity> implements Unbinder {
    /**
     * Set to null on unbind, so the unbinder stops holding the activity and a repeated call can be
     * detected.
     */
    private T target;

    View imageViewRef;

    View nameViewRef;

    TextWatcher nameWatcher;

    View idCardViewRef;

    TextWatcher idCardWatcher;

    View actionViewRef;

    View timeViewRef;

    View sexViewRef;

    protected DesignatedDrivingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws.
      if(target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        clearFields(target);
        target = null;
      }
    }

    /**
     * Every stored view and watcher is dereferenced here, and all of them are set once bind has
     * returned.
     */
    protected void clearFields(T target) {
      imageViewRef.setOnClickListener(null);
      target.imageView = null;
      ((TextView)nameViewRef).removeTextChangedListener(nameWatcher);
      target.et_name = null;
      ((TextView)idCardViewRef).removeTextChangedListener(idCardWatcher);
      target.et_idCard = null;
      actionViewRef.setOnClickListener(null);
      target.tv_action = null;
      timeViewRef.setOnClickListener(null);
      target.ttlv_time = null;
      sexViewRef.setOnClickListener(null);
      target.ttlv_sex = null;
    }
  }
}

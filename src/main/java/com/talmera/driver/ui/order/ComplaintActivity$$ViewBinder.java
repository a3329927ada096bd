/*
 * Connects ComplaintActivity's layout views to its fields and handler methods, and records what it
 * attached so that each attachment can be undone. bind looks up each required view in source and
 * assigns et_content and rbtn_other to the target. It then installs listeners that pass text
 * edits, check changes and submit clicks to the target's methods. Each view it finds, and the text
 * watcher, is kept in a ComplaintBindings object that bind returns as the Unbinder. Calling unbind
 * on that object detaches every listener and clears the two target fields, and it works once per
 * bind.
 */
package com.talmera.driver.ui.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ComplaintActivity$$ViewBinder<T extends ComplaintActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so that each view can be stored in it as soon as it
    // is found.
    ComplaintBindings<T> bindings = createHolder(target);
    View view;
    // findRequiredView throws an exception that names this description if the layout has no
    // et_content, so a layout change fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    bindings.etContentView = view;
    ((TextView) view).addTextChangedListener(bindings.etContentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged reaches the activity, and the before and after callbacks do nothing.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChanged'");
    target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
    bindings.rbtnOtherView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // rbtn_0 through rbtn_6 have no field on the activity, so only their views are kept, for
    // clearing their listeners in unbindViews, and all of them report to the same
    // onCheckedChanged.
    view = finder.findRequiredView(source, R.id.rbtn_0, "method 'onCheckedChanged'");
    bindings.rbtn0View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_1, "method 'onCheckedChanged'");
    bindings.rbtn1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_2, "method 'onCheckedChanged'");
    bindings.rbtn2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_3, "method 'onCheckedChanged'");
    bindings.rbtn3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_4, "method 'onCheckedChanged'");
    bindings.rbtn4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_5, "method 'onCheckedChanged'");
    bindings.rbtn5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_6, "method 'onCheckedChanged'");
    bindings.rbtn6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'complaint'");
    bindings.submitView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches complaint only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complaint();
      }
    });
    return bindings;
  }

  protected  ComplaintBindings<T> createHolder(T target) {
    return new ComplaintBindings<T>(target);
  }

  /**
   * Holds every view that bind touched plus the text watcher, so that unbind can reverse each
   * attachment on the exact objects used.
   */
  protected static class ComplaintBindings<T extends ComplaintActivity> implements Unbinder {
    private T target;

    View etContentView;

    TextWatcher etContentWatcher;

    View rbtnOtherView;

    View rbtn0View;

    View rbtn1View;

    View rbtn2View;

    View rbtn3View;

    View rbtn4View;

    View rbtn5View;

    View rbtn6View;

    View submitView;

    protected ComplaintBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a holder that was already unbound, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing the target after unbindViews drops the holder's reference to the activity and
      // makes the check above catch any later call.
      target = null;
    }

    /**
     * Mirrors bind: listeners are removed from the stored views, and only the two fields that bind
     * assigned are set to null.
     */
    protected void unbindViews(T target) {
      ((TextView) etContentView).removeTextChangedListener(etContentWatcher);
      target.et_content = null;
      ((CompoundButton) rbtnOtherView).setOnCheckedChangeListener(null);
      target.rbtn_other = null;

      ((CompoundButton) rbtn0View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn1View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn2View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn3View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn4View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn5View).setOnCheckedChangeListener(null);
      ((CompoundButton) rbtn6View).setOnCheckedChangeListener(null);
      submitView.setOnClickListener(null);
    }
  }
}

/*
 * Connects UserComplaintActivity to its layout. The free-text box and the "other" radio button are
 * assigned to the activity's fields and also report changes. Six more radio buttons report only
 * check changes, and the submit button calls complaint. All seven radios go to the same
 * onCheckedChanged handler along with the button itself, so the activity tells them apart by the
 * button's tag. bind collects each view that carries a listener in a BindingHolder; its unbind
 * detaches every listener and clears both fields, and can run once only.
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

public class UserComplaintActivity$$ViewBinder<T extends UserComplaintActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> holder = createHolder(target);

    View view;
    // et_content is both a field and a change source, so one lookup feeds the field assignment and
    // the watcher.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    holder.contentView = view;
    ((TextView) view).addTextChangedListener(holder.contentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The text arguments are dropped; onTextChanged rereads the box through et_content, which
        // is assigned just above, before the watcher is attached.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChanged'");
    // rbtn_other is the only radio stored as a field, since complaint checks whether it is
    // selected.
    target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
    holder.otherRadio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // This listener fires on unchecking too; passing checked through lets the handler ignore
        // those calls.
        target.onCheckedChanged(button, checked);
      }
    });
    // rbtn_0 to rbtn_5 are looked up for their listeners only and are never stored on the
    // activity, so unbindViews has no field of theirs to clear.
    view = finder.findRequiredView(source, R.id.rbtn_0, "method 'onCheckedChanged'");
    holder.reason0Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_1, "method 'onCheckedChanged'");
    holder.reason1Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_2, "method 'onCheckedChanged'");
    holder.reason2Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_3, "method 'onCheckedChanged'");
    holder.reason3Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_4, "method 'onCheckedChanged'");
    holder.reason4Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_5, "method 'onCheckedChanged'");
    holder.reason5Radio = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    // The submit click is debounced, so a quick double tap calls complaint once rather than
    // sending two complaints.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'complaint'");
    holder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complaint();
      }
    });
    return holder;
  }

  /**
   * Overridable factory for the holder; bind uses whatever it returns.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the views that received listeners so unbind can still reach them after bind returns; the
   * activity reference is dropped when unbinding runs.
   */
  protected static class BindingHolder<T extends UserComplaintActivity> implements Unbinder {
    private T target;

    View contentView;

    TextWatcher contentWatcher;

    View otherRadio;

    View reason0Radio;

    View reason1Radio;

    View reason2Radio;

    View reason3Radio;

    View reason4Radio;

    View reason5Radio;

    View submitView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because target is null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);
      target = null;
    }

    /**
     * Listeners are removed in the order bind added them, and each field is cleared right after
     * its own view's listener.
     */
    protected void unbindViews(T target) {
      ((TextView) contentView).removeTextChangedListener(contentWatcher);
      target.et_content = null;
      ((CompoundButton) otherRadio).setOnCheckedChangeListener(null);
      target.rbtn_other = null;
      ((CompoundButton) reason0Radio).setOnCheckedChangeListener(null);
      ((CompoundButton) reason1Radio).setOnCheckedChangeListener(null);
      ((CompoundButton) reason2Radio).setOnCheckedChangeListener(null);
      ((CompoundButton) reason3Radio).setOnCheckedChangeListener(null);
      ((CompoundButton) reason4Radio).setOnCheckedChangeListener(null);
      ((CompoundButton) reason5Radio).setOnCheckedChangeListener(null);
      // The submit button's click listener is the last one cleared; after this, none of the bound
      // views calls back into the activity.
      submitView.setOnClickListener(null);
    }
  }
}

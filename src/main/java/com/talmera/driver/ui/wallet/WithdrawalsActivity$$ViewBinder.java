/*
 * Binds the four views of WithdrawalsActivity and attaches their listeners. Text watchers on the
 * name, card number and amount fields call the activity's handlers, and a debounced click listener
 * on the action view calls onClick. bind returns a ViewHolder that keeps each view and watcher, so
 * unbind can detach exactly those listeners and null the activity's fields. unbind works only
 * once.
 */
package com.talmera.driver.ui.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class WithdrawalsActivity$$ViewBinder<T extends WithdrawalsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so that each watcher can be stored in it as it is attached.
        ViewHolder<T> viewHolder = createHolder(target);
        // findRequiredView fails if the layout lacks this view; the description string names the
        // field and method in that error.
        View view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameTextChanged'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        viewHolder.etNameView = view;
        ((TextView) view).addTextChangedListener(viewHolder.etNameWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Name and card number react in onTextChanged after each edit; the handlers reread the
            // field text themselves.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNameTextChanged();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_cardNumber, "field 'et_cardNumber' and method 'onNumberTextChanged'");
        target.et_cardNumber = finder.castView(view, R.id.et_cardNumber, "field 'et_cardNumber'");
        viewHolder.etCardNumberView = view;
        ((TextView) view).addTextChangedListener(viewHolder.etCardNumberWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNumberTextChanged();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_money, "field 'et_money' and method 'afterTextChanged'");
        target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
        viewHolder.etMoneyView = view;
        ((TextView) view).addTextChangedListener(viewHolder.etMoneyWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the amount field passes the Editable, so the activity can adjust the text in
            // place.
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
        target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
        viewHolder.actionView = view;
        // Butterknife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick, limiting duplicate submits.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return viewHolder;
    }

    /**
     * Overridable factory for the holder that bind fills and returns.
     */
    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder(target);
    }

    protected static class ViewHolder<T extends WithdrawalsActivity> implements Unbinder {
        View actionView;
        View etCardNumberView;
        TextWatcher etCardNumberWatcher;
        View etMoneyView;
        TextWatcher etMoneyWatcher;
        View etNameView;
        TextWatcher etNameWatcher;
        /**
         * Cleared by unbind, so null also marks that the bindings are gone.
         */
        private T target;

        protected ViewHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Each watcher is removed using the exact instance stored during bind; removing a
         * different instance would leave the original attached.
         */
        protected void clearViews(T target) {
            ((TextView) this.etNameView).removeTextChangedListener(this.etNameWatcher);
            target.et_name = null;
            ((TextView) this.etCardNumberView).removeTextChangedListener(this.etCardNumberWatcher);
            target.et_cardNumber = null;
            ((TextView) this.etMoneyView).removeTextChangedListener(this.etMoneyWatcher);
            target.et_money = null;
            this.actionView.setOnClickListener(null);
            target.tv_action = null;
        }
    }
}

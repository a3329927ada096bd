/*
 * Connects a SignUpActivity to its inflated views. bind looks up each required view by id in
 * source, casts it into the matching target field, and attaches text watchers and click listeners
 * that call the activity's handlers. Each view with a listener, and each of its watchers, is also
 * kept in the Binding that bind returns. A later unbind uses those references to detach the
 * listeners and null the target's fields, and it may run once per bind.
 */
package com.talmera.driver.ui;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

/**
 * The type parameter lets a subclass of SignUpActivity reuse this binder; every field it assigns
 * has no access modifier on the activity.
 */
public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The Binding is created first so each view and watcher can be recorded as soon as it is
        // attached; clearFields later dereferences every one of these references without a null
        // check.
        Binding<T> binding = createBinding(target);
        // findRequiredView fails with the given description if the id is not in source, so a
        // layout missing any of these ids stops binding partway; castView then checks the view
        // against the field's type.
        target.checkText = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkText'"), R.id.checkbox, "field 'checkText'");
        // The view local is reused for each listened view and stored in the Binding as well,
        // because removing a watcher needs the exact instance it was added to.
        View view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'afterPhoneTextChanged'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        binding.phoneView = view;
        ((TextView) view).addTextChangedListener(binding.phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterPhoneTextChanged(s);
            }
        });
        target.tl_phone = (TextInputLayout)
                finder.castView(finder.findRequiredView(source, R.id.tl_phone, "field 'tl_phone'"), R.id.tl_phone, "field 'tl_phone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'codeTextChanged'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        binding.codeView = view;
        ((TextView) view).addTextChangedListener(binding.codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam converts the CharSequence to the handler's parameter type and names
                // both methods in its error if that fails; this watcher fires on every
                // onTextChanged, not after the change.
                target.codeTextChanged(finder.castParam(s, "onTextChanged", 0, "codeTextChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        target.tl_code = (TextInputLayout)
                finder.castView(finder.findRequiredView(source, R.id.tl_code, "field 'tl_code'"), R.id.tl_code, "field 'tl_code'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password' and method 'passwordTextChanged'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        binding.passwordView = view;
        ((TextView) view).addTextChangedListener(binding.passwordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit to the password text reaches passwordTextChanged the same way.
                target.passwordTextChanged(finder.castParam(s, "onTextChanged", 0, "passwordTextChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        target.tl_password = (TextInputLayout)
                finder.castView(finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'"), R.id.tl_password, "field 'tl_password'");
        view = finder.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'conformPwdTextChanged'");
        target.et_conform_password = finder.castView(view, R.id.et_conform_password, "field 'et_conform_password'");
        binding.confirmPasswordView = view;
        ((TextView) view).addTextChangedListener(binding.confirmPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwarded on every edit, so the activity reruns its confirm-password check each
                // time.
                target.conformPwdTextChanged(finder.castParam(s, "onTextChanged", 0, "conformPwdTextChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        target.tl_conform_password = (TextInputLayout)
                finder.castView(finder.findRequiredView(source, R.id.tl_conform_password, "field 'tl_conform_password'"),
                        R.id.tl_conform_password, "field 'tl_conform_password'");
        view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
        target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
        binding.getCodeView = view;
        // Butter Knife's debouncing listener collapses rapid repeated taps into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
        target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
        binding.actionView = view;
        // Shares the activity's onClick with the get-code view; the activity tells the two apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return binding;
    }

    /**
     * Protected hook so a subclass binder can return its own Binding subtype.
     */
    protected Binding<T> createBinding(T target) {
        return new Binding<T>(target);
    }

    /**
     * Holds the target and every view whose listener bind installed, so unbinding can undo exactly
     * what bind did.
     */
    protected static class Binding<T extends SignUpActivity> implements Unbinder {
        private T target;

        View phoneView;
        TextWatcher phoneWatcher;
        View codeView;
        TextWatcher codeWatcher;
        View passwordView;
        TextWatcher passwordWatcher;
        View confirmPasswordView;
        TextWatcher confirmPasswordWatcher;
        View getCodeView;
        View actionView;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran; a second call throws instead of touching
            // detached views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Fields are cleared while target is still set, since clearFields writes through it.
            clearFields(target);
            target = null;
        }

        /**
         * Removes each watcher from the stored view instance, sets both click listeners to null,
         * and nulls every bound field so the activity no longer refers to these views.
         */
        protected void clearFields(T target) {
            target.checkText = null;
            ((TextView) this.phoneView).removeTextChangedListener(this.phoneWatcher);
            target.et_phone = null;
            target.tl_phone = null;
            ((TextView) this.codeView).removeTextChangedListener(this.codeWatcher);
            target.et_code = null;
            target.tl_code = null;
            ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
            target.et_password = null;
            target.tl_password = null;
            ((TextView) this.confirmPasswordView).removeTextChangedListener(this.confirmPasswordWatcher);
            target.et_conform_password = null;
            target.tl_conform_password = null;
            this.getCodeView.setOnClickListener(null);
            target.tv_getCode = null;
            this.actionView.setOnClickListener(null);
            target.tv_action = null;
        }
    }
}

/*
 * Connects TaxiDriverActivity's fields and handlers to the views of its layout, and later detaches
 * them. bind looks up each required view, stores it in the target field, records it in a
 * ViewBindings holder and attaches a listener. The four edit fields get a TextWatcher that calls
 * the matching change method on every text change, and the other clickable views forward debounced
 * clicks to the shared onClick. The returned holder is the Unbinder: its first unbind call
 * reverses each step, and a second call throws.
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

/**
 * Binder for TaxiDriverActivity or a subclass; bind has to run before the target's view fields are
 * read or its handlers can fire.
 */
public class TaxiDriverActivity$$ViewBinder<T extends TaxiDriverActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created first so each view and watcher can be recorded as it is bound,
        // because unbind needs these exact instances to detach the listeners.
        ViewBindings<T> viewBinding = createHolder(target);
        View view;
        // findRequiredView fails with this description when the id is not found in source, so
        // binding stops at the first missing id.
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameChanged'");
        // castView checks the found view against the field's declared type, here an EditText, and
        // fails with the given description on a mismatch.
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        viewBinding.nameView = view;
        ((TextView) view).addTextChangedListener(viewBinding.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onNameChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Clickable views share one handler, target.onClick, which branches on the view id.
        view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
        target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
        viewBinding.sexView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed a
        // posted reset, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'onIdCardChanged'");
        target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
        viewBinding.idCardView = view;
        ((TextView) view).addTextChangedListener(viewBinding.idCardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onIdCardChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        view = finder.findRequiredView(source, R.id.ttlv_time, "field 'ttlv_time' and method 'onClick'");
        target.ttlv_time = finder.castView(view, R.id.ttlv_time, "field 'ttlv_time'");
        viewBinding.timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_service_number, "field 'et_service_number' and method 'onServiceNumChanged'");
        target.et_service_number = finder.castView(view, R.id.et_service_number, "field 'et_service_number'");
        viewBinding.serviceNumberView = view;
        ((TextView) view).addTextChangedListener(viewBinding.serviceNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onServiceNumChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        view = finder.findRequiredView(source, R.id.ttlv_taxi_company, "field 'ttlv_taxi_company' and method 'onClick'");
        target.ttlv_taxi_company = finder.castView(view, R.id.ttlv_taxi_company, "field 'ttlv_taxi_company'");
        viewBinding.taxiCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This target field is a plain TextView, so only the click is wired and no text watcher is
        // added.
        view = finder.findRequiredView(source, R.id.tv_carNum_pre, "field 'tv_carNum_pre' and method 'onClick'");
        target.tv_carNum_pre = finder.castView(view, R.id.tv_carNum_pre, "field 'tv_carNum_pre'");
        viewBinding.carNumPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_cardNumber, "field 'et_cardNumber' and method 'onCarNumChanged'");
        target.et_cardNumber = finder.castView(view, R.id.et_cardNumber, "field 'et_cardNumber'");
        viewBinding.cardNumberView = view;
        ((TextView) view).addTextChangedListener(viewBinding.cardNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onCarNumChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The four photo views are wired the same way; onClick tells them apart by id and starts
        // the photo picker with a different request code for each.
        view = finder.findRequiredView(source, R.id.sdv_business_license, "field 'sdv_business_license' and method 'onClick'");
        target.sdv_business_license = finder.castView(view, R.id.sdv_business_license, "field 'sdv_business_license'");
        viewBinding.businessLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_driver_licence, "field 'sdv_driver_licence' and method 'onClick'");
        target.sdv_driver_licence = finder.castView(view, R.id.sdv_driver_licence, "field 'sdv_driver_licence'");
        viewBinding.driverLicenceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_card, "field 'sdv_card' and method 'onClick'");
        target.sdv_card = finder.castView(view, R.id.sdv_card, "field 'sdv_card'");
        viewBinding.cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_people_and_car, "field 'sdv_people_and_car' and method 'onClick'");
        target.sdv_people_and_car = finder.castView(view, R.id.sdv_people_and_car, "field 'sdv_people_and_car'");
        viewBinding.peopleAndCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // tv_action has no target field, so only its click is bound. The holder still keeps the
        // view so that unbind can clear the listener.
        view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        viewBinding.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The holder is returned as the Unbinder, and the caller keeps it to undo these bindings.
        return viewBinding;
    }

    /**
     * Protected so a subclass binder can supply its own holder, for example one whose unbindViews
     * also clears extra fields.
     */
    protected ViewBindings<T> createHolder(T target) {
        return new ViewBindings<>(target);
    }

    protected static class ViewBindings<T extends TaxiDriverActivity> implements Unbinder {
        /**
         * Set to null by unbind, which also makes it the already-unbound flag.
         */
        private T target;

        /**
         * Views are held here instead of being read back from the target, because unbindViews sets
         * the target fields to null while it still needs the views.
         */
        View nameView;
        TextWatcher nameWatcher;
        View sexView;
        View idCardView;
        TextWatcher idCardWatcher;
        View timeView;
        View serviceNumberView;
        TextWatcher serviceNumberWatcher;
        View taxiCompanyView;
        View carNumPreView;
        View cardNumberView;
        TextWatcher cardNumberWatcher;
        View businessLicenseView;
        View driverLicenceView;
        View cardView;
        View peopleAndCarView;
        View actionView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        /**
         * Final, so subclasses cannot skip the double-unbind check and extend unbindViews instead.
         * A second call throws IllegalStateException without touching any view.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);

            target = null;
        }

        /**
         * Reverses bind field by field. It removes each watcher, clears each click listener and
         * sets each target field to null, so the activity no longer references its views and no
         * callback reaches it after unbinding. The casts mirror those in bind, because
         * removeTextChangedListener belongs to TextView.
         */
        protected void unbindViews(T target) {
            ((TextView) nameView).removeTextChangedListener(nameWatcher);
            target.et_name = null;
            sexView.setOnClickListener(null);
            target.ttlv_sex = null;
            ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
            target.et_idCard = null;
            timeView.setOnClickListener(null);
            target.ttlv_time = null;
            ((TextView) serviceNumberView).removeTextChangedListener(serviceNumberWatcher);
            target.et_service_number = null;
            taxiCompanyView.setOnClickListener(null);
            target.ttlv_taxi_company = null;
            carNumPreView.setOnClickListener(null);
            target.tv_carNum_pre = null;
            ((TextView) cardNumberView).removeTextChangedListener(cardNumberWatcher);
            target.et_cardNumber = null;
            businessLicenseView.setOnClickListener(null);
            target.sdv_business_license = null;
            driverLicenceView.setOnClickListener(null);
            target.sdv_driver_licence = null;
            cardView.setOnClickListener(null);
            target.sdv_card = null;
            peopleAndCarView.setOnClickListener(null);
            target.sdv_people_and_car = null;
            // actionView only has its listener cleared, because it has no target field to reset.
            actionView.setOnClickListener(null);
        }
    }
}

/*
 * Binds the shuttle-call activity's views by id and routes clicks on five of them to the
 * activity's onClick. bind looks up each required view in source, casts it into the matching
 * target field and, for a clickable view, keeps the view in the returned holder. The holder's
 * unbind can be called once. It detaches those listeners and nulls every field. A second call
 * throws because the holder has already dropped its target.
 */
package com.talmera.driver.ui.shuttleBus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class CallShuttleBusActivity$$ViewBinder<T extends CallShuttleBusActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so that each clickable view can be recorded in it as soon as
        // it is found.
        BindingHolder<T> holder = this.createHolder(target);
        // The description string names the field in the error that findRequiredView raises when
        // the id is absent from source.
        View view = finder.findRequiredView(source, R.id.sliding_layout, "field \'sliding_layout\'");
        target.sliding_layout = finder.castView(view, R.id.sliding_layout, "field \'sliding_layout\'");
        view = finder.findRequiredView(source, R.id.map, "field \'mMapView\'");
        target.mMapView = finder.castView(view, R.id.map, "field \'mMapView\'");
        view = finder.findRequiredView(source, R.id.startAddressView, "field \'startAddressView\' and method \'onClick\'");
        target.startAddressView = finder.castView(view, R.id.startAddressView, "field \'startAddressView\'");
        holder.startAddressView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous click has
        // been handled. It then calls the activity's single onClick, which switches on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.endAddressView, "field \'endAddressView\' and method \'onClick\'");
        target.endAddressView = finder.castView(view, R.id.endAddressView, "field \'endAddressView\'");
        holder.endAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_request_location, "field \'tv_request_location\' and method \'onClick\'");
        target.tv_request_location = finder.castView(view, R.id.tv_request_location, "field \'tv_request_location\'");
        holder.requestLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The line field is typed as a plain View, so the found view is assigned without a cast.
        target.line = finder.findRequiredView(source, R.id.line1, "field \'line\'");
        view = finder.findRequiredView(source, R.id.tv_price, "field \'tv_price\' and method \'onClick\'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field \'tv_price\'");
        holder.priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_call_car, "field \'tv_call_car\' and method \'onClick\'");
        target.tv_call_car = finder.castView(view, R.id.tv_call_car, "field \'tv_call_car\'");
        holder.callCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views get no click listener, so the holder keeps no reference to them.
        target.ll_content = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field \'ll_content\'"), R.id.ll_content, "field \'ll_content\'");
        target.driverInfoView = finder.castView(finder.findRequiredView(source, R.id.driverInfoView, "field \'driverInfoView\'"), R.id.driverInfoView, "field \'driverInfoView\'");
        target.tv_tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field \'tv_tips\'"), R.id.tv_tips, "field \'tv_tips\'");
        return holder;
    }

    /**
     * Overridable factory for the holder. bind records the clickable views in whatever holder this
     * returns.
     */
    protected BindingHolder<T> createHolder(T target) {
        return new BindingHolder<>(target);
    }

    /**
     * Holds the clickable views apart from the target's fields so that unbindViews can clear their
     * listeners through its own references.
     */
    protected static class BindingHolder<T extends CallShuttleBusActivity> implements Unbinder {
        private T target;
        View startAddressView;
        View endAddressView;
        View requestLocationView;
        View priceView;
        View callCarView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that were already cleared, which makes unbind one-shot.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        /**
         * Views that had a listener get it removed through the held reference before the target
         * field is nulled. The other fields are simply nulled.
         */
        protected void unbindViews(T target) {
            target.sliding_layout = null;
            target.mMapView = null;
            this.startAddressView.setOnClickListener(null);
            target.startAddressView = null;
            this.endAddressView.setOnClickListener(null);
            target.endAddressView = null;
            this.requestLocationView.setOnClickListener(null);
            target.tv_request_location = null;
            target.line = null;
            this.priceView.setOnClickListener(null);
            target.tv_price = null;
            this.callCarView.setOnClickListener(null);
            target.tv_call_car = null;
            target.ll_content = null;
            target.driverInfoView = null;
            target.tv_tips = null;
        }
    }
}

/*
 * Binds the two views of ShuttleListActivity for ButterKnife: bind looks up the recycler view and
 * swipe-refresh layout by id in the source, casts them into the target's fields, and returns an
 * unbinder that keeps the target until unbind sets those same fields back to null.
 */
package com.talmera.driver.ui.shuttleBus;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class ShuttleListActivity$$ViewBinder<T extends ShuttleListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an exception when the id is absent from the source, and the
        // quoted field description appears in its message.
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"),
                R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mSwipeRefreshLayout,
                "field 'mSwipeRefreshLayout'"), R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends ShuttleListActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first call already set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
        }
    }
}

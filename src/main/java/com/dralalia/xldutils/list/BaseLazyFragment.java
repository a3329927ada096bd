/*
 * Fragment for view pagers that waits until its views exist and it has first been made visible
 * before loading data. loadData is called from onActivityCreated and from the first
 * setUserVisibleHint(true). The first of those two calls only sets initialized, and the second
 * calls onLoadData, so whichever arrives later starts the load. Without any
 * setUserVisibleHint(true), onLoadData never runs. Later visibility changes from hints and from
 * resume and pause go to onVisible and onInvisible. Subscriptions added through addSubscription
 * are unsubscribed together on detach.
 */
package com.dralalia.xldutils.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.dralalia.xldutils.view.holder.ViewFinder;

public abstract class BaseLazyFragment extends BaseFragment {

    protected ViewFinder viewFinder;
    /**
     * Example: for the current pager page, the hint arrives first and sets this flag, then
     * onActivityCreated loads. For an offscreen page, onActivityCreated sets the flag and the
     * later hint loads.
     */
    private boolean initialized;

    private CompositeSubscription subscription;

    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so addSubscription before onActivityCreated throws NullPointerException,
        // and onDetach relies on it existing.
        subscription = new CompositeSubscription();
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The sentinel for "no layout" is 0 here, unlike the -1 used by BaseLayoutFragment.
        return getLayoutId() != 0 ? inflater.inflate(getLayoutId(), null)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewFinder exists only from this point on; findViewById2 called earlier throws
        // NullPointerException.
        viewFinder = new ViewFinder(view);
    }

    public void addSubscription(Subscription subscription) {
        this.subscription.add(subscription);
    }

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first visibility is already handled by the
        // loadData handshake.
        if (firstResume) {
            firstResume = false;
        } else if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onInvisible fires on pause only while the fragment is the visible page.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                loadData();
            } else {
                onVisible();
            }
        } else {
            // The first hide is swallowed, so a page that starts offscreen gets no onInvisible for
            // that hint.
            if (firstHidden) {
                firstHidden = false;
            } else {
                onInvisible();
            }
        }
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

    protected <T extends View> T findViewById2(int id) {
        return viewFinder.find(id);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //释放资源
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        //通过反射清空 mChildFragmentManager
        try {
            // Clears the support Fragment's private child manager field by reflection. If the
            // field is absent, the exception is rethrown unchecked and onDetach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    protected abstract void onLoadData();

    /**
     * The first call only records readiness; each later call runs onLoadData.
     */
    private synchronized void loadData() {
        if (initialized) {
            onLoadData();
        } else {
            // 等待view初始化完成
            initialized = true;
        }
    }
}

/*
 * Fragment base that inflates getLayoutId(), or falls back to Fragment's default view when that
 * returns -1. It calls releaseResources just before the framework's onDestroy. initData is only
 * declared here.
 */
package com.dralalia.xldutils.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLayoutFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutId() != -1 ? inflater.inflate(getLayoutId(), null)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so subclass state is still intact while resources are
        // released.
        releaseResources();
        super.onDestroy();
    }

    protected abstract void releaseResources();
}

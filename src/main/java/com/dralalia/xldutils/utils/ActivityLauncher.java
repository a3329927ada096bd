package com.dralalia.xldutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Intent 构建: with(...).to(...).putExtra(...).start()
 */
public class ActivityLauncher {

    private Context context;
    private Fragment fragment;
    private Intent intent = new Intent();

    private ActivityLauncher(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static ActivityLauncher with(Context context) {
        return new ActivityLauncher(context, null);
    }

    public static ActivityLauncher with(Fragment fragment) {
        return new ActivityLauncher(fragment.getActivity(), fragment);
    }

    public ActivityLauncher to(Class<?> cls) {
        intent.setClass(context, cls);
        return this;
    }

    public ActivityLauncher putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putExtra(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putExtra(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putList(String key, ArrayList<? extends Parcelable> list) {
        intent.putParcelableArrayListExtra(key, list);
        return this;
    }

    public void start() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startForResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}

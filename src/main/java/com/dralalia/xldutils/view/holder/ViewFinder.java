package com.dralalia.xldutils.view.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 在 Activity 或一个 View 中查找子 View
 */
public class ViewFinder {

    private Activity activity;
    private View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    /**
     * The cast is unchecked, so a wrong T fails where the result is assigned. Gives null when no
     * view has the id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // Activity 的内容在 setContentView 之后才有, 所以每次都去查找
        if (activity != null) {
            return (T) activity.findViewById(id);
        }
        return (T) view.findViewById(id);
    }

    /**
     * The view with this id must be a TextView.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) find(id)).setText(text);
    }

    /**
     * Drops both references; find must not be called after this.
     */
    public void release() {
        activity = null;
        view = null;
    }
}

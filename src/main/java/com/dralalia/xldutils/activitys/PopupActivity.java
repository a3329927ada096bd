/*
 * Base for dialog-like activities. The window has no title, fills the width, wraps the height and,
 * from Honeycomb on, finishes on an outside touch. Closing plays popup_out unless a subclass
 * supplies its own exit animation. Subclasses give the layout id, and initView runs after the
 * content is set.
 */
package com.dralalia.xldutils.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dralalia.xldutils.R;

public abstract class PopupActivity extends BaseActivity {

    /**
     * Return 0 to keep the default popup_out exit animation.
     */
    protected int getExitAnimation() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setPopupLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected void setPopupLayout() {
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    protected void setOutsideTouchFinish(boolean bool) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(bool);
        }
    }

    @Override
    public void finish() {
        super.finish();
        int resId = getExitAnimation();
        // Enter animation 0 means no animation for the screen underneath; the exit uses the
        // subclass resource or popup_out.
        overridePendingTransition(0,
                resId == 0 ? R.anim.popup_out : resId);
    }
}

/*
 * Base activity that places every screen's layout beneath a shared TitleBar. onCreate installs a
 * fixed frame layout and calls initViews. initViews sets up the back button according to
 * isBackEnabled and inflates the subclass's getLayoutId() into the root layout. It can also make
 * taps on the root hide the keyboard, and it binds ButterKnife last; the binding is released in
 * onDestroy. Subclasses that override initViews must call super first, since titleBar and the
 * inflated content exist only afterwards. Most other methods are thin forwards to TitleBar.
 */
package com.dralalia.xldutils.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.view.TitleBar;

public abstract class BaseTitleActivity extends BaseActivity {

    /**
     * Container that receives the subclass layout and any views added through addContentView.
     */
    private LinearLayout rootLayout;
    protected TitleBar titleBar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses never set their own content view; their layout is inflated into this frame by
        // initViews.
        setContentView(R.layout.activity_base_title);

        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
        rootLayout = findView(R.id.root_layout);
        titleBar = findView(R.id.titleBar);
        // isBackEnabled is read twice: once for the button's visibility and once to decide whether
        // it gets the back listener.
        titleBar.setLeftButtonState(isBackEnabled());
        if (isBackEnabled()) {
            titleBar.setLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // With attachToRoot true, the inflated layout becomes the last child of rootLayout.
        LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, true);

        // The listener sits on the root layout itself, so it handles only taps that no child view
        // consumes.
        if (isHideKeyboardOnClick()) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(v);
                }
            });
        }
        // Binding runs after inflation so that ButterKnife can find the subclass's views. Fields
        // bound this way are usable in a subclass's initViews only after its super call.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * index is a child position in rootLayout; 0 places the view before the inflated content.
     */
    protected void addContentView(int index, View view) {
        rootLayout.addView(view, index);
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected boolean isHideKeyboardOnClick() {
        return false;
    }

    protected void setLeftText(String titleString) {
        titleBar.setLeftButton(titleString);
    }

    public void setLeftButton(View.OnClickListener listener) {
        titleBar.setLeftButton(listener);
    }

    /**
     * This method and setLeftButtonIcon differ only in which of TitleBar.setButton's two resource
     * arguments receives resId; the other gets 0.
     */
    public void setRightButton(String titleString, int resId, View.OnClickListener listener) {
        titleBar.setButton(titleString, resId, 0, listener);
    }

    public void setLeftButtonIcon(String titleString, int resId, View.OnClickListener listener) {
        titleBar.setButton(titleString, 0, resId, listener);
    }

    public void setTitleText(String titleStr) {
        titleBar.setTitle(titleStr);
    }

    /**
     * Overrides the standard Activity method, so callers of setTitleColor colour the title bar's
     * title instead.
     */
    @Override
    public void setTitleColor(int colorId) {
        titleBar.setTitleColor(colorId);
    }

    public EditText getTitleView() {
        return titleBar.getTitleView();
    }

    protected void setRightTextButton(int index, String label) {
        titleBar.setButtonText(index, label);
    }

    protected TextView getButtonView(int index) {
        return titleBar.getButton(index);
    }

    public void setTitleEditable(boolean editable) {
        titleBar.setCanEditable(editable);
    }

    public void setRightTextButtonColor(int index, String label, int color) {
        titleBar.setButtonTextColor(index, label, color);
    }

    /**
     * Both convenience methods route through setRightIconText, passing 0 when there is no drawable
     * and null when there is no text.
     */
    protected void setRightText(String titleStr, View.OnClickListener listener) {
        setRightIconText(titleStr, 0, listener);
    }

    public void setRightIconButton(int drawableId, View.OnClickListener listener) {
        setRightIconText(null, drawableId, listener);
    }

    public void setRightIconText(String titleStr, int drawableId, View.OnClickListener listener) {
        titleBar.setRightAction(titleStr, drawableId, listener);
    }

    public void setButtonVisible(int location, boolean visible) {
        titleBar.setButtonVisibility(location, visible);
    }

    public void setLeftVisible(boolean visible) {
        titleBar.setLeftButtonState(visible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initViews never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that was tapped.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

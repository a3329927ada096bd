package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏: 左边返回按钮, 中间标题(可变为输入框), 右边一排按钮(0 号由 setRightAction 设置)
 */
public class TitleBar extends FrameLayout {

    private TextView leftButton;
    private EditText titleView;
    private LinearLayout rightLayout;
    private List<TextView> buttons = new ArrayList<>();

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        titleView = new EditText(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(dp(56), 0, dp(56), 0);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setCanEditable(false);

        leftButton = createButton();
        leftButton.setText("‹");
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftButton.setPadding(padding, 0, padding, 0);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        TextView button0 = addButton();
        button0.setVisibility(GONE);
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private TextView createButton() {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return button;
    }

    private TextView addButton() {
        TextView button = createButton();
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setCompoundDrawablePadding(dp(4));
        rightLayout.addView(button, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        buttons.add(button);
        return button;
    }

    public void setLeftButtonState(boolean shown) {
        leftButton.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setLeftButton(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButton(String text) {
        leftButton.setText(text);
    }

    /**
     * 在右边再加一个按钮; rightIcon 在文字右侧, leftIcon 在文字左侧
     */
    public void setButton(String text, int rightIcon, int leftIcon, View.OnClickListener listener) {
        TextView button = addButton();
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        button.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public EditText getTitleView() {
        return titleView;
    }

    public void setCanEditable(boolean editable) {
        titleView.setFocusable(editable);
        titleView.setFocusableInTouchMode(editable);
        titleView.setCursorVisible(editable);
        titleView.setBackgroundColor(editable ? Color.WHITE : Color.TRANSPARENT);
        titleView.setTextColor(editable ? Color.DKGRAY : Color.WHITE);
    }

    public TextView getButton(int index) {
        return buttons.get(index);
    }

    public void setButtonText(int index, String text) {
        buttons.get(index).setText(text);
    }

    public void setButtonTextColor(int index, String text, int color) {
        TextView button = buttons.get(index);
        button.setText(text);
        button.setTextColor(color);
    }

    public void setRightAction(String text, int drawableRes, View.OnClickListener listener) {
        TextView button = buttons.get(0);
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(int index, boolean visible) {
        buttons.get(index).setVisibility(visible ? VISIBLE : GONE);
    }
}

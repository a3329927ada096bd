package com.dralalia.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;

/**
 * 上下两行文字: 上面是 xml 中的标签(topText), 下面是数值(bottomText / setBottomText)
 */
public class XTwoTextView extends LinearLayout {

    private TextView bottomTextView;

    /**
     * The only constructor takes attributes, as used when inflating from XML.
     */
    public XTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView topTextView = new TextView(context);
        topTextView.setTextColor(Color.GRAY);
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomTextView = new TextView(context);
        bottomTextView.setTextColor(0xFF333333);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // An attribute that is not set gives null text. The array is recycled before the children
        // are added and must not be read afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTwoTextView);
        topTextView.setText(a.getText(R.styleable.XTwoTextView_topText));
        bottomTextView.setText(a.getText(R.styleable.XTwoTextView_bottomText));
        a.recycle();
        addView(topTextView);
        addView(bottomTextView);
    }

    /**
     * Changes only the lower line; the label stays as the XML set it.
     */
    public void setBottomText(String text) {
        bottomTextView.setText(text);
    }
}

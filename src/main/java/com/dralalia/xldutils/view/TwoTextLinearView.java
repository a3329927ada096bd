/*
 * Builds a white horizontal row holding two TextViews: a left label sized to its content and a
 * right value that fills the remaining width. Every constructor funnels into setupViews, which
 * creates both children, reads the optional XML attributes, applies them with fallbacks, and only
 * then adds the children, left first. The ColorStateList fields hold whatever colors XML supplied
 * and are only read during that setup. Public setters later change text, size or color on the
 * child views directly, with sizes given in sp.
 */
package com.dralalia.xldutils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.DensityUtils;

/**
 * 一个左边文字一个右边文字的线性布局视图<br/>
 * TwoTextLinearView appears in an activity layout like this:
 * 
 * <pre>
 * &lt;com.dralalia.xldutils.view.TwoTextLinearView
 * 			android:id="@+id/ttlv_major_name"
 * 			android:layout_width="match_parent"
 * 			android:layout_height="wrap_content" 
 *          xmlns:ttlv="http://schemas.android.com/apk/res-auto"
 *          ttlv:leftText="专业名称:"
 *          ttlv:rightText="VIP专业名称"
 *          ttlv:rightTextColor="@color/orange"
 *          ttlv:leftTextSize="16sp"
 *          ttlv:rightTextSize="20sp"
 *          ttlv:leftDrawable="@drawable/appts_icon_gh"
 *          ttlv:rightDrawable="@drawable/appts_icon_xj"
 *          ttlv:rightGravity="right"
 *          ttlv:showArrow="true"
 * 			/&gt;
 * </pre>
 */
public class TwoTextLinearView extends LinearLayout {
	/**
	 * Null unless the XML gave a color; null selects the fallback colors in setupViews. The int
	 * color setters do not update these fields.
	 */
	private ColorStateList leftTextColor, rightTextColor;
	private TextView leftTextView, rightTextView;

	/**
	 * Code-only construction passes no attributes, so every value takes its default and the
	 * drawable padding stays 0.
	 */
	public TwoTextLinearView(Context context) {
		super(context);
		setupViews(context, null);
	}

	public TwoTextLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TwoTextLinearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context, attrs);
	}

	/**
	 * Meant to run once per instance; a second call would add two more children to the row.
	 */
	void setupViews(Context context, AttributeSet attrs) {
		// The same value serves as padding on all four sides, as the gap before the right text,
		// and as the base for the default drawable padding.
		int padding = DensityUtils.dp2px(getContext(), 16f);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(Color.WHITE);
		setOrientation(HORIZONTAL);
		// leftTextView
		leftTextView = new TextView(getContext());
		LayoutParams lpLeftTV = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTextView.setLayoutParams(lpLeftTV);
		leftTextView.setSingleLine(true);
		leftTextView.setGravity(Gravity.CENTER_VERTICAL);
		// rightTextView
		rightTextView = new TextView(getContext());
		// MATCH_PARENT lets the right view take whatever width the left label leaves; with one
		// line and END ellipsizing, long values are cut with an ellipsis instead of wrapping.
		LayoutParams lpRightTV = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpRightTV.leftMargin = padding;
		rightTextView.setLayoutParams(lpRightTV);
		rightTextView.setMaxLines(1);
		rightTextView.setEllipsize(TextUtils.TruncateAt.END);
		rightTextView.setHorizontallyScrolling(true);
		// Overwritten at the later setGravity call by the configured gravity, which defaults to
		// LEFT.
		rightTextView.setGravity(Gravity.CENTER);
		// read attrs
		int leftTextSize = DensityUtils.sp2px(context, 14), rightTextSize = leftTextSize, rightTextGravity = Gravity.LEFT;
		int rightDrawable = 0, leftDrawable = 0, drawablePadding = 0;
		boolean showArrow = false;
		CharSequence leftText = null, rightText = null;
		// drawablePadding gets padding / 8 only in this branch, e.g. a padding of 32px gives 4px;
		// without attributes it stays 0.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.TwoTextLinearView);
			leftTextColor = typedArray.getColorStateList(R.styleable.TwoTextLinearView_leftTextColor);
			rightTextColor = typedArray.getColorStateList(R.styleable.TwoTextLinearView_rightTextColor);
			leftText = typedArray.getText(R.styleable.TwoTextLinearView_leftText);
			rightText = typedArray.getText(R.styleable.TwoTextLinearView_rightText);
			leftTextSize = typedArray.getDimensionPixelSize(
					R.styleable.TwoTextLinearView_leftTextSize, leftTextSize);
			rightTextSize = typedArray.getDimensionPixelSize(
					R.styleable.TwoTextLinearView_rightTextSize, rightTextSize);
			// The raw integer is passed straight to setGravity on the right view.
			rightTextGravity = typedArray.getInteger(
					R.styleable.TwoTextLinearView_rightGravity, Gravity.LEFT);
			showArrow = typedArray.getBoolean(
					R.styleable.TwoTextLinearView_showArrow, false);
			leftDrawable = typedArray.getResourceId(
					R.styleable.TwoTextLinearView_leftDrawable, 0);
			rightDrawable = typedArray.getResourceId(
					R.styleable.TwoTextLinearView_rightDrawable, 0);
			drawablePadding = typedArray.getDimensionPixelSize(
					R.styleable.TwoTextLinearView_drawablePadding, padding / 8);
			// Recycling releases the TypedArray, so it must come after the last read.
			typedArray.recycle();
		}
		// Fallback colors apply when XML gave none.
		leftTextView.setTextColor(leftTextColor != null ? leftTextColor : ColorStateList.valueOf(0xFF333333));
		rightTextView.setTextColor(rightTextColor != null ? rightTextColor : ColorStateList.valueOf(0xFFABABAB));
		rightTextView.setGravity(rightTextGravity);
		if (leftText != null) {
			leftTextView.setText(leftText);
		}
		// showArrow wins: when true the built-in arrow replaces any rightDrawable, which is then
		// ignored.
		if (showArrow) {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		} else {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
		}
		rightTextView.setCompoundDrawablePadding(drawablePadding);
		// A resource id of 0 leaves that drawable slot empty.
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
		leftTextView.setCompoundDrawablePadding(drawablePadding);
		if (rightText != null) {
			rightTextView.setText(rightText);
		}
		// COMPLEX_UNIT_PX because the sizes are already pixels; using sp here would scale them a
		// second time.
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		// add to views
		addView(leftTextView);
		addView(rightTextView);
	}

	/**
	 * Unlike the XML sizes, this value is in sp, so the system font scale applies.
	 */
	public void setLeftTextSize(int sp) {
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setRightTextSize(int sp) {
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setLeftText(CharSequence leftText) {
		leftTextView.setText(leftText);
	}

	public void setRightText(CharSequence rightText) {
		rightTextView.setText(rightText);
	}

	/**
	 * Takes a single ARGB int, replacing any state-dependent ColorStateList set from XML.
	 */
	public void setLeftTextColor(int color) {
		leftTextView.setTextColor(color);
	}

	public void setRightTextColor(int color) {
		rightTextView.setTextColor(color);
	}
}

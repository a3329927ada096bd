package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 竖直滚轮选择器, 中间一项高亮
 */
public class WheelView extends View {

    public interface OnSelectListener {
        /** 停止滚动时 */
        void onSelected(int index, String text);

        /** 滚动中 */
        void onSelecting(int index, String text);
    }

    /**
     * Five rows share the height and the middle one is the selection, so a 500 px view gives 100
     * px rows with the selection drawn from 200 to 300.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself and goes back to the first item with no drag offset.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * The index must lie inside the data, because getSelectedText and the touch callbacks read
     * data.get(selected).
     */
    public void setDefault(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public String getSelectedText() {
        // Null while there is no data.
        return data.isEmpty() ? null : data.get(selected);
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Item i is drawn at centerY + (i - selected) * h + offset. With h 100, centerY 250,
        // selected 3 and offset -20, item 5 lands at 430.
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * h + offset;
            // Items more than one row outside the view are not drawn.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            boolean center = i == selected;
            paint.setColor(center ? 0xFF333333 : Color.GRAY);
            paint.setTextSize(h * (center ? 0.5f : 0.4f));
            // Shifting by half of ascent + descent centres the glyphs on y rather than putting the
            // baseline there.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no touches, so data.get(selected) is never reached.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each step moves offset by a whole row so the text stays under the finger. With h
                // 100, an offset of 130 becomes selected - 1 and offset 30. At either end the loop
                // stops and offset keeps its full value.
                float h = itemHeight();
                // 拖过半项就换成下一项
                while (offset > h / 2 && selected > 0) {
                    selected--;
                    offset -= h;
                }
                while (offset < -h / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += h;
                }
                if (listener != null) {
                    listener.onSelecting(selected, data.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back to the selected row with no animation, and onSelected fires
                // even when the selection did not change.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelected(selected, data.get(selected));
                }
                break;
        }
        return true;
    }
}

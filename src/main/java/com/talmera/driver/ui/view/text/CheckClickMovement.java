/*
 * Handles touches on a TextView's text. A ClickableSpan under the finger is selected on press and
 * clicked on release. A release outside every span notifies an optional ToggleListener. Touches
 * that hit no span, and all other actions, still go on to LinkMovementMethod's own handling.
 */
package com.talmera.driver.ui.view.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CheckClickMovement extends LinkMovementMethod {
    public interface ToggleListener {
        void onLinkClick();
    }

    ToggleListener listener = null;

    public void setOnLinkClickListener(ToggleListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Converts the touch into layout coordinates by removing padding and adding scroll;
            // for example, x 120 with left padding 20 and scrollX 30 becomes 130.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Maps y to a line and x to the character offset on that line; getSpans(off, off) then
            // returns the spans covering that offset.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);


            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // Only the first span found is used; returning true consumes the event so the
            // superclass does not handle it.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);

                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                // Clears any selection left by an earlier press, and on release tells the listener
                // that the tap missed every link.
                Selection.removeSelection(buffer);
                if (action == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onLinkClick();
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}

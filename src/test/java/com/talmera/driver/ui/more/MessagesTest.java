package com.talmera.driver.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

import stubserver.StubServer;

public class MessagesTest extends JobTest {

    /** The list of a tab once it holds the given number of rows (footer included), laid out. */
    static RecyclerView tab(MessageCenterActivity a, int position, int rows) {
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(position);
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.mRecyclerView);
        // Messages load asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return laidOut(list);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // The list gets child views only after a layout pass; 480 by 1600 gives room for the few
        // rows read here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void platformMessageOpensAndIsMarkedRead() {
        signedInDriver("13800000001", 1);
        // Approving the account puts a message in the second tab.
        StubServer.approve("13800000001");
        MoreActivity more = open(MoreActivity.class, new Intent());
        MessageCenterActivity a = MoreTest.openFrom(more, R.id.ttlv_messages, MessageCenterActivity.class);
        RecyclerView list = tab(a, 0, 2);
        View row = list.getChildAt(0);
        assertEquals("平台公告", text(row, R.id.tv_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tips).getVisibility());

        row.performClick();
        Intent open = nextStarted(a);
        MessageDetailActivity detail = open(MessageDetailActivity.class, open);
        assertEquals(0, open.getIntExtra("position", -1));
        // Finish is repeated until the detail screen has set its OK result.
        waitFor(() -> {
            detail.finish();
            return shadowOf(detail).getResultCode() == Activity.RESULT_OK;
        });
        // The result is delivered to the list screen by hand.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(View.GONE, laidOut(list).getChildAt(0).findViewById(R.id.tv_tips).getVisibility());
        // A newly opened screen also shows the row as read, so the read state outlives the first
        // screen's list.
        MessageCenterActivity again = open(MessageCenterActivity.class, new Intent());
        assertEquals(View.GONE, tab(again, 0, 2).getChildAt(0).findViewById(R.id.tv_tips).getVisibility());

        assertEquals("审核结果", text(tab(a, 1, 2).getChildAt(0), R.id.tv_title));
    }

    @Test
    public void emptySystemTabSaysNoMessages() {
        signedInDriver("13800000001", 1);
        MessageCenterActivity a = open(MessageCenterActivity.class, new Intent());
        // One row means only the footer, which then carries the no-messages text.
        RecyclerView list = tab(a, 1, 1);
        waitFor(() -> "暂无消息".equals(((TextView) list.getChildAt(0)).getText().toString()));
    }
}

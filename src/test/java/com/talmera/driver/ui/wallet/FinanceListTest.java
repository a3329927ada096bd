package com.talmera.driver.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

public class FinanceListTest extends JobTest {

    @Test
    public void billsArePagedWithTheirSigns() {
        String id = signedInDriver("13800000001", 1);
        for (int k = 0; k < 11; k++) {
            // Recharges of 10 to 20. The newest comes first, so row 0 shows +¥20.00 and one page
            // holds 10.
            StubServer.rechargePaid(id, 10 + k);
        }
        FinanceListActivity a = open(FinanceListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowCount(list) == 10);
        assertEquals("+¥20.00", rowText(list, 0, R.id.tv_money));
        StubServer.stop();
        scrollToEnd(list);
        waitFor(() -> !ShadowLog.getLogsForTag("BaseSubscriber").isEmpty());
        StubServer.start();
        // The restarted server is seeded again; the same id keeps the open list valid.
        assertEquals(id, signedInDriver("13800000001", 1));
        for (int k = 0; k < 11; k++) {
            StubServer.rechargePaid(id, 10 + k);
        }
        scrollToEnd(list);
        // 11 rows after the retry means the failed page was asked for again, not skipped.
        waitFor(() -> rowCount(list) == 11);
        scrollToEnd(list);
        waitFor(() -> "没有更多了".equals(footerText(list)));
        // The next scroll finds no more, and the row count stays at 11.
        assertEquals(11, rowCount(list));
    }

    @Test
    public void datesFilterTheBills() {
        String id = signedInDriver("13800000001", 1);
        StubServer.rechargePaid(id, 10);
        FinanceListActivity a = open(FinanceListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowCount(list) == 1);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(a, R.id.tv_startTime);
        DatePickerDialog d = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects.
        d.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the picked date is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Year, then two-digit month and day, joined by hyphens.
        assertEquals(String.format(Locale.CHINA, "%1$tY-%1$tm-%1$td", tomorrow),
                ((TextView) a.findViewById(R.id.tv_startTime)).getText().toString());
        click(a, R.id.search);
        waitFor(() -> "暂无明细信息".equals(footerText(list)));
        assertEquals(0, rowCount(list));
    }

    static int rowCount(RecyclerView list) {
        // Every item but the footer, which is always the last.
        return list.getAdapter().getItemCount() - 1;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String footerText(RecyclerView list) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // Null while the footer is not laid out, e.g. scrolled off.
        return h == null ? null : ((TextView) h.itemView).getText().toString();
    }

    /** Scrolls the list to its end and lets it come to rest there, as a finger would. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the jump 100 ms on the main looper to lay out before the nudge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A 1 px scroll then a stop makes scroll listeners see movement and a return to rest, as a
        // finger would.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    @Test
    public void todayToTodayListsTodaysBills() {
        String id = signedInDriver("13800000001", 1);
        FinanceListActivity a = open(FinanceListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        waitFor(() -> "暂无明细信息".equals(footerText(list)));
        // Recharged after the empty list is shown, so only the search with today as both bounds
        // can bring it in.
        StubServer.rechargePaid(id, 10);
        Calendar today = Calendar.getInstance();
        for (int field : new int[]{R.id.tv_startTime, R.id.tv_endTime}) {
            click(a, field);
            DatePickerDialog d = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
            d.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(a, R.id.search);
        waitFor(() -> rowCount(list) == 1);
    }
}

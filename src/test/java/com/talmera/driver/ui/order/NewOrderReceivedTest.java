package com.talmera.driver.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import java.time.Duration;

import org.junit.Test;

/** The new-order popup counts 20 s down on its grab button, then closes by itself. */
public class NewOrderReceivedTest extends JobTest {

    @Test
    public void countsDownOpensTripAndCloses() {
        NewOrderReceivedActivity a = open(NewOrderReceivedActivity.class, new Intent());
        // After 5 s the label reads 14. Another 16 s, 21 in all, passes the 20 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("抢单\n14", ((TextView) a.findViewById(R.id.tv_take_order)).getText().toString());
        click(a, R.id.tv_take_order);
        assertEquals(CarPoolStateActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Grabbing opens the trip screen but leaves the popup open; only the countdown closes it.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(a.isFinishing());
    }
}

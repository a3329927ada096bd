package com.talmera.driver.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.cloud.SpeechSynthesizer;
import com.talmera.driver.R;
import com.talmera.driver.ui.order.DrivingStateActivity;
import com.talmera.driver.ui.order.TripTest;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import stubserver.Platform;

public class NaviTest extends TripTest {

    @Test
    public void guidanceIsSpokenUntilThePickup() {
        String id = driver("13800000031", 2);
        DrivingStateActivity trip = open(DrivingStateActivity.class, new Intent().putExtra("data", grab(id, 2, Platform.LIVE)));
        // Lets the trip screen settle before the guide button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(trip, R.id.tv_guide);
        Intent navi = nextStarted(trip);
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        trip.finish();

        // The spoken list is shared and static; clearing it keeps speech from earlier screens out.
        List<String> spoken = SpeechSynthesizer.SPOKEN;
        spoken.clear();
        open(NaviActivity.class, navi);
        // Advances the clock one second at a time, for at most 30 seconds, stopping at the arrival
        // phrase.
        for (int k = 0; k < 30 && !spoken.contains("到达目的地"); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The first phrase is also the failure message, so a mismatch shows what was said.
        assertTrue(spoken.get(0), spoken.get(0).startsWith("开始导航，全程"));
        assertTrue(spoken.get(1).startsWith("继续直行"));
        assertEquals("到达目的地", spoken.get(spoken.size() - 1));
    }
}

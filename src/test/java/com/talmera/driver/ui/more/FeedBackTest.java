package com.talmera.driver.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralalia.xldutils.view.TitleBar;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

public class FeedBackTest extends JobTest {

    /**
     * The submit action is the title bar's first button, which has no view id of its own.
     */
    static void submit(FeedBackActivity a) {
        ((TitleBar) a.findViewById(R.id.titleBar)).getButton(0).performClick();
    }

    @Test
    public void sendsFeedback() {
        signedInDriver("13800000001", 1);
        MoreActivity more = open(MoreActivity.class, new Intent());
        FeedBackActivity a = MoreTest.openFrom(more, R.id.ttlv_feed_back, FeedBackActivity.class);
        type(a, R.id.et_content, "导航不准");
        assertEquals("感谢您的反馈", toastAfter(() -> submit(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signedInDriver("13800000001", 1);
        FeedBackActivity a = open(FeedBackActivity.class, new Intent());
        // Content made only of spaces is refused like empty content.
        type(a, R.id.et_content, "   ");
        assertEquals("文字不能为空！", toastAfter(() -> submit(a)));
        assertFalse(a.isFinishing());
    }
}

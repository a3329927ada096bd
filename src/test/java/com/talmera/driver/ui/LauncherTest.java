package com.talmera.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dralalia.xldutils.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;

public class LauncherTest extends JobTest {

    @Test
    public void splashShowsTheServersImageThenSignIn() {
        LauncherActivity a = open(LauncherActivity.class, new Intent());
        // The next screen is taken first. The splash finishes only afterwards, while its image is
        // already set.
        Intent next = nextStarted(a);
        // A controller on the view means the splash image was requested.
        assertNotNull(((SimpleDraweeView) a.findViewById(R.id.image)).getController());
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        waitFor(a::isFinishing);
    }

    @Test
    public void signedInDriverGoesStraightToTheMainScreen() {
        // With this flag stored, the launcher skips sign-in.
        AppUtils.put("userIsLogin", true);
        LauncherActivity a = open(LauncherActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

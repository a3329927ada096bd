package com.talmera.driver.ui.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.view.WheelView;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

public class PickersTest extends JobTest {

    /** A finger drags the wheel up by the given number of rows. */
    static void dragUp(WheelView wheel, int rows) {
        // Row height is taken as a fifth of the wheel's height. For example, a 250 px wheel and
        // rows 3 give a 150 px drag.
        float step = wheel.getHeight() / 5f * rows;
        long t = SystemClock.uptimeMillis();
        // The finger goes down below y 100 and moves up to it, so the wheel scrolls forward by
        // that many rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100 + step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
        // Lets the wheel settle on a row before its selected text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void platePrefixIsPickedOnTheTwoWheels() {
        SelectCarNumberPreActivity a = open(SelectCarNumberPreActivity.class, new Intent());
        WheelView city = a.findViewById(R.id.wv_abbreviation);
        WheelView letter = a.findViewById(R.id.wv_letter);
        // The wheels fill after the screen opens. Until the letter reads "A", the selections are
        // not meaningful.
        waitFor(() -> "A".equals(letter.getSelectedText()));
        assertEquals("京", city.getSelectedText());
        dragUp(letter, 3);
        assertEquals("D", letter.getSelectedText());
        dragUp(city, 2);
        assertEquals("沪", city.getSelectedText());
        // Changing the city refills the letter wheel and puts it back on "A", so the "D" picked
        // earlier is lost. One row up then gives "B".
        waitFor(() -> "A".equals(letter.getSelectedText()));
        dragUp(letter, 1);
        click(a, R.id.tv_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("沪B", shadowOf(a).getResultIntent().getStringExtra("data"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancellingThePlatePickerReturnsNothing() {
        SelectCarNumberPreActivity a = open(SelectCarNumberPreActivity.class, new Intent());
        click(a, R.id.tv_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoFromTheAlbumComesBackAsALocalPath() throws IOException {
        // A small image served for the picked content URI. The dialog must copy these bytes into
        // its cache directory.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        SelectPhotoDialog a = open(SelectPhotoDialog.class, new Intent());
        a.findViewById(R.id.tv_pick_photo).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File file = new File(shadowOf(a).getResultIntent().getStringExtra("path"));
        assertEquals(a.getCacheDir(), file.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraShotComesBackAsALocalPath() throws IOException {
        SelectPhotoDialog a = open(SelectPhotoDialog.class, new Intent());
        a.findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the URI the dialog passed in EXTRA_OUTPUT. So the bytes are
        // registered for that URI, and the result carries no data.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        File file = new File(shadowOf(a).getResultIntent().getStringExtra("path"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }
}

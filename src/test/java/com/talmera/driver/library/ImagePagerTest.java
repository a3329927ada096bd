package com.talmera.driver.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.activitys.ImagePagerActivity;
import com.talmera.driver.JobTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The library's image viewer pages through the images it is given and closes on a tap. */
public class ImagePagerTest extends JobTest {

    @Test
    public void pagesAndClosesOnTap() {
        // Three images, so the counter reads n/3.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://www.carhailing.example:8080/icon/resources/upload/a.png",
                "https://www.carhailing.example:8080/icon/resources/upload/b.png",
                "https://www.carhailing.example:8080/icon/resources/upload/c.png"));
        // The start position is zero-based: 1 opens the second image, shown as "2/3".
        Intent intent = new Intent().putStringArrayListExtra(ImagePagerActivity.EXTRA_URLS, urls).putExtra(ImagePagerActivity.EXTRA_POSITION, 1);
        ImagePagerActivity a = open(ImagePagerActivity.class, intent);
        TextView pages = (TextView) a.findViewById(R.id.tv_pages);
        assertEquals("2/3", pages.getText().toString());
        ((ViewPager) a.findViewById(R.id.mImageViewPager)).setCurrentItem(2);
        // The counter follows the page change rather than the setCurrentItem call, so it is
        // polled.
        waitFor(() -> "3/3".equals(pages.getText().toString()));
        // The manager also holds fragments for neighbouring pages. Only the one visible to the
        // user gets the tap, so the close comes from the current page.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                f.getView().findViewById(R.id.zoomDrawee).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }
}

package com.talmera.driver.event;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and a link through the platform share sheet.
 */
public class ShareHelper {

    public static void share(Activity activity, String text, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and link are joined with one space; the title also heads the chooser.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}

package com.talmera.driver.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextViewBindingsTest {

    @Test
    public void textChangesEmitsCurrentTextThenEditsUntilUnsubscribed() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The text already set before subscribing is expected as the first emission.
        view.setText("13");
        List<String> seen = new ArrayList<>();
        // Each emission is turned into a String at once, so later edits to the view cannot change
        // what was recorded.
        Subscription s = TextViewBindings.textChanges(view).subscribe(t -> seen.add(t.toString()));
        view.setText("138");
        s.unsubscribe();
        // This edit comes after unsubscribing and must not reach the list.
        view.setText("1380");
        assertEquals(List.of("13", "138"), seen);
    }
}

/*
 * Opens the quick-query screen with StubServer running and waits until an entry's name shows. It
 * then taps another entry and checks the intent that tap started, without opening it:
 * NewBrowserViewActivity with a URL under the query path.
 */
package com.almefen.view;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The quick-query screen lists the server's entries; a tap on an entry's name forwards to the entry's page. */
@RunWith(RobolectricTestRunner.class)
public class QuickQueryJobTest {

    @Test
    public void entriesListedAndForwarded() {
        StubServer.start();
        QuickQueryActivity query = open(QuickQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuickQueryActivity.class));
        awaitShows(query, "Neighbourhood board");
        // The tap can find Bus timetables only after the wait above has seen the list load. The
        // started intent is then read, not followed.
        OldScreens.tap(query, "Bus timetables");
        Intent page = nextStarted(query);
        assertEquals(NewBrowserViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").startsWith("http://html-expand.example/query/bus"));
        OldScreens.tap(query, "返回"); // the top's 返回 leaves the screen
        assertTrue(query.isFinishing());
    }
}

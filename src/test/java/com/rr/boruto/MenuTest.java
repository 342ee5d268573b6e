/*
 * Drives the two main menu screens in Robolectric: each test opens a menu with Steps.open, waits
 * for its content to load in the background, then taps each button and checks which screen it
 * started and with what extra. The private tap helper finds a button by id or by its text, clicks
 * it and takes the started intent off the activity's queue, so each later check sees only the
 * intent its own tap caused. The third test removes the active network to drive both menus down
 * their no-connection path.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Every url extra checked below is this prefix plus a show path ending in '/'.
     */
    static final String RUSH = "http://www.animerush.tv/anime/";

    @Test
    public void borutoMenuShowsTheTitlesAndStartsEachServer() {
        BActionmainActivity2 a = open(BActionmainActivity2.class);
        // The titles and server buttons appear only after a background load; until idles the main
        // looper up to 1000 times, 10 ms apart, and fails on timeout.
        until(() -> a.findViewById(R.id.server1).getVisibility() == View.VISIBLE);
        // Expected text is the three episode titles joined by '#', episode 3 first; the same
        // string must come back as the "baru" extra of the English server screen.
        String titles = "Boruto Naruto Next Generations Episode 3#Boruto Naruto Next Generations Episode 2"
                + "#Boruto Naruto Next Generations Episode 1";
        assertEquals(titles, ((TextView) a.findViewById(R.id.links)).getText().toString());
        for (int id : new int[] {R.id.server2, R.id.bor2, R.id.servereng})
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        // tap consumes each started intent, so the checks on the next taps are not confused by
        // this one.
        tap(a, R.id.server1, BEpisodeActivity2.class);
        assertEquals(RUSH + "Boruto-Naruto-Next-Generations/", tap(a, R.id.bor2, WatchAnime.class).getStringExtra("url"));
        tap(a, R.id.server2, WatchActivity.class);
        assertEquals(titles, tap(a, R.id.servereng, BIndoActivity.class).getStringExtra("baru"));
    }

    @Test
    public void narutoMenuRevealsEnglishAndStartsEachServer() {
        ActionmainActivity2 a = open(ActionmainActivity2.class);
        View eng = a.findViewById(R.id.layouteng);
        // The English section starts hidden; a tap with a null screen checks no intent, only the
        // visibility change that follows.
        assertEquals(View.GONE, eng.getVisibility());
        tap(a, "English", null);
        assertEquals(View.VISIBLE, eng.getVisibility());
        assertEquals(RUSH + "naruto/", tap(a, R.id.kid, WatchAnime.class).getStringExtra("url"));
        assertEquals(RUSH + "naruto-shippuuden/", tap(a, R.id.shippuden, WatchAnime.class).getStringExtra("url"));
        tap(a, R.id.server1, EpisodeActivity2.class);
        tap(a, R.id.server2, WatchActivity.class);
        // This button is found by its text rather than by an id.
        tap(a, "Server Indo", IndoActivity.class);
    }

    @Test
    public void withoutNetworkEachMenuOpensItsNoConnectionScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, each menu's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Each row pairs a menu with the no-connection screen it is expected to start.
        Class<?>[][] twins = {{BActionmainActivity2.class, BErrorActivity2.class}, {ActionmainActivity2.class, ErrorActivity2.class}};
        for (Class<?>[] t : twins) {
            // asSubclass turns the raw Class into a Class of Activity so open's bound is met; a
            // non-Activity entry would throw ClassCastException.
            Activity m = open(t[0].asSubclass(Activity.class));
            assertTrue(m.isFinishing());
            // follow checks that the finished menu started its error screen and opens that screen
            // with the same intent.
            Activity e = follow(m, t[1].asSubclass(Activity.class));
            // Retry must start the menu again and close the error screen.
            tap(e, "Retry", t[0]);
            assertTrue(e.isFinishing());
            // A fresh error screen is opened so that Exit is checked apart from Retry; it must
            // finish and start nothing.
            Activity x = open(t[1].asSubclass(Activity.class));
            tap(x, "Exit", null);
            assertTrue(x.isFinishing());
            assertNull(shadowOf(x).getNextStartedActivity());
        }
    }

    /** Taps a button (id or text) and checks the screen it started, if any. */
    private static Intent tap(Activity a, Object button, Class<?> screen) {
        // An Integer is taken as a view id; a String collects every view whose text contains it,
        // ignoring case, and the first match is clicked, so a missing text throws
        // IndexOutOfBoundsException.
        ArrayList<View> v = new ArrayList<>();
        if (button instanceof Integer) v.add(a.findViewById((Integer) button));
        else a.getWindow().getDecorView().findViewsWithText(v, (String) button, View.FIND_VIEWS_WITH_TEXT);
        // performClick returns true only when a click listener ran, so this also proves the button
        // is wired.
        assertTrue(v.get(0).performClick());
        // With no screen given, no intent is taken off the queue.
        if (screen == null) return null;
        Intent i = started(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}

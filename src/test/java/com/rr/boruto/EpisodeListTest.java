/*
 * Robolectric tests for the paged episode lists and their select screens, each run over both twin
 * screen sets. episodes pages with Next and Back, checks the rows and the back button's
 * visibility, then taps the first row and follows it through the loading screen to the select
 * screen. The helpers drive views by their visible text (press), wait for the progress dialog to
 * close (loaded), check the started screen (started) and read the list rows (rows).
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EpisodeListTest {
    /**
     * ALAMA's part after "video/" is the id the select screen's browser choice is expected to put
     * after "player.php?id=".
     */
    static final String CHIA = "http://www.chia-anime.tv/", ALAMA = CHIA + "video/1a2b3c4d";

    @Test
    public void chiaListPagesAndARowLeadsToTheSelectScreen() {
        episodes(EpisodeActivity2.class, OpenActivity.class, SelectActivity.class, "naruto shippuden episode ");
        episodes(BEpisodeActivity2.class, BLoadActivity.class, BSelectActivity.class, "boruto naruto next generations episode ");
    }

    private void episodes(Class<? extends Activity> list, Class<? extends Activity> load, Class<? extends Activity> select, String slug) {
        Activity a = loaded(open(list));
        // Page one is expected to hold episodes 3 and 2, and page two episode 1.
        assertEquals(Arrays.asList(slug + 3, slug + 2), rows(a));
        loaded(press(a, "Next"));
        assertEquals(Arrays.asList(slug + 1), rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.back).getVisibility());
        loaded(press(a, "Back"));
        assertEquals(Arrays.asList(slug + 3, slug + 2), rows(a));
        // Back hides again once the list returns to page one.
        assertEquals(View.GONE, a.findViewById(R.id.back).getVisibility());
        ListView l = a.findViewById(R.id.titletxt);
        l.getAdapter().getView(0, null, l).performClick();
        Activity o = follow(a, load);
        // The expected video id is the String hashCode of the hyphenated slug in eight hex digits,
        // so the link for episode 3 is CHIA, "video/" and that id.
        String id = String.format("%08x", (slug.replace(' ', '-') + 3).hashCode());
        assertEquals(CHIA + "video/" + id, follow(o, select).getIntent().getStringExtra("alama"));
        // The loading screen has to finish itself after starting the select screen.
        assertTrue(o.isFinishing());
    }

    @Test
    public void selectScreenOpensSafeNormalOrBrowser() {
        Class<?>[][] twins = {{SelectActivity.class, AltActivity.class}, {BSelectActivity.class, BAltActivity.class}};
        for (Class<?>[] t : twins) {
            Class<? extends Activity> sel = t[0].asSubclass(Activity.class);
            // Each button gets a freshly opened select screen, since a press starts another
            // screen.
            assertEquals(ALAMA, started(press(open(sel, "alama", ALAMA, "judul", "Ep 3"), "Safe Mode"), t[1]).getStringExtra("url"));
            Intent p = started(press(open(sel, "alama", ALAMA, "judul", "Ep 3"), "Normal Mode"), PlayActivity3.class);
            assertEquals(ALAMA, p.getStringExtra("weburl"));
            // The saved file name is expected to be judul followed by " (RR).mp4".
            assertEquals("Ep 3 (RR).mp4", p.getStringExtra("nama"));
            // null skips the class check, because the browser intent names an action and data, not
            // a component.
            Intent b = started(press(open(sel, "alama", ALAMA, "judul", "Ep 3"), "Open in Browser"), null);
            assertEquals(Intent.ACTION_VIEW, b.getAction());
            assertEquals(CHIA + "player.php?id=1a2b3c4d", b.getDataString());
        }
    }

    @Test
    public void backStaysShownAbovePageOne() {
        // Two Nexts and one Back land on page 2, where Back must still be visible.
        for (Class<? extends Activity> list : Arrays.asList(EpisodeActivity2.class, BEpisodeActivity2.class)) {
            Activity a = loaded(open(list));
            loaded(press(a, "Next"));
            loaded(press(a, "Next"));
            loaded(press(a, "Back"));
            assertEquals("2", ((TextView) a.findViewById(R.id.page)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.back).getVisibility());
        }
    }

    private static Activity press(Activity a, String text) {
        ArrayList<View> v = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; performClick returns false when no click
        // listener ran, which fails the test.
        assertTrue(v.get(0).performClick());
        return a;
    }

    private static Activity loaded(Activity a) {
        // Relies on the latest dialog being the screen's progress dialog.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static Intent started(Activity a, Class<?> screen) {
        Intent i = Steps.started(a);
        if (screen != null) assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static List<String> rows(Activity a) {
        ListView l = a.findViewById(R.id.titletxt);
        List<String> r = new ArrayList<>();
        // Each row is built new through getView and read from its R.id.text view.
        for (int k = 0; k < l.getAdapter().getCount(); k++)
            r.add(((TextView) l.getAdapter().getView(k, null, l).findViewById(R.id.text)).getText().toString());
        return r;
    }
}

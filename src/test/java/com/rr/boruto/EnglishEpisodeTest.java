/*
 * A Robolectric test of the English episode path. It opens BEpisodeActivity2, switches to its
 * second tab, checks the first episode row, and checks that tapping it starts BEnglishEpisode with
 * title and page extras. The same intent is then opened in both BEnglishEpisode and
 * EnglishEpisode. firstLink checks each screen's toast, link table and the intent its second row
 * starts, and returns the started class, so each twin must lead to its own alt screen.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnglishEpisodeTest {
    @Test
    public void animotimeEpisodesOpenTheirLinkTablesAndTheAltScreens() {
        BEpisodeActivity2 a = open(BEpisodeActivity2.class);
        ((ViewGroup) a.findViewById(R.id.tab2)).getChildAt(0).performClick();
        ListView list = a.findViewById(R.id.lveng);
        // Waits for the list to be bound before any row is read.
        until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("BORUTO - Eps 3", text(row, R.id.episode));
        // The episode row is expected to carry the title and the release date in separate views.
        assertEquals("Apr. 19, 2017", text(row, R.id.date));
        row.performClick();
        Intent i = started(a);
        assertEquals(BEnglishEpisode.class.getName(), i.getComponent().getClassName());
        assertEquals("BORUTO - Eps 3", i.getStringExtra("judul"));
        assertEquals("https://www2.animotime.tv/episodes/boruto-naruto-next-generations-sub-1x3/", i.getStringExtra("url"));
        assertEquals(BAltActivity.class.getName(), firstLink(open(BEnglishEpisode.class, i)));
        // Reusing the intent with setClass sends identical extras to the other screen, so both
        // screens must produce the same table and link.
        i.setClass(a, EnglishEpisode.class);
        assertEquals(AltActivity.class.getName(), firstLink(open(EnglishEpisode.class, i)));
    }

    private static String firstLink(Activity e) {
        // Each episode screen is expected to toast the title it was given as soon as it opens.
        assertEquals("BORUTO - Eps 3", ShadowToast.getTextOfLatestToast());
        ListView list = e.findViewById(R.id.lvengep);
        until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the second row; its quality cell joins resolution, size and age with
        // newlines.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("720P\n150 MB\n(2 days ago)", text(row, R.id.quality));
        row.performClick();
        Intent i = started(e);
        assertEquals("http://topddl.net/boruto-naruto-next-generations-episode-3-720p.mp4", i.getStringExtra("url"));
        return i.getComponent().getClassName();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

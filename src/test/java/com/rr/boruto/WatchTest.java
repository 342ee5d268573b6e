/*
 * Follows the watch flow from the index through search, show page and episode loader to the player
 * and stream screens, and checks that missing pages end in a toast instead of a crash. Each step
 * waits with until for a background load to fill its views, then follow opens the started screen
 * with its intent, as the app would. The local to helper only checks the started screen without
 * opening it, and tap clicks a view and idles the main looper once.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    @Test
    public void searchLeadsToAnEpisodeToDownloadOrStream() {
        WatchActivity w = open(WatchActivity.class);
        ListView index = w.findViewById(R.id.lvindex);
        until(() -> index.getAdapter() != null);
        assertEquals(3, index.getAdapter().getCount());
        EditText cari = w.findViewById(R.id.cari);
        cari.setText("Shippuden");
        // The search button is taken as the second child of the search field's parent.
        tap(((ViewGroup) cari.getParent()).getChildAt(1));
        Search2 s = follow(w, Search2.class);
        ListView found = s.findViewById(R.id.lvindex);
        until(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).performClick();
        WatchAnime a = follow(s, WatchAnime.class);
        assertEquals("http://www.animerush.tv/anime/naruto-shippuuden/", a.getIntent().getStringExtra("url"));
        ListView eps = a.findViewById(R.id.listepisode);
        // The episode list and the description arrive separately, so all three conditions are
        // awaited together.
        until(() -> eps.getAdapter() != null && eps.getAdapter().getCount() == 3 && text(a, R.id.sinopsis).length() > 0);
        assertEquals("Description :\n  Naruto returns.", text(a, R.id.sinopsis));
        // The status labels are expected with empty values.
        assertEquals("\nAlternative: \nYear: \nGenre: ", text(a, R.id.status));
        eps.getAdapter().getView(0, null, eps).performClick();
        WatchLoading l = follow(a, WatchLoading.class);
        assertEquals("http://www.animerush.tv/anime/naruto-shippuuden-episode-3/", l.getIntent().getStringExtra("url"));
        ViewGroup hasil = l.findViewById(R.id.hasil);
        until(() -> hasil.getVisibility() == View.VISIBLE);
        // The expected video id is the slug's hashCode in eight hex digits; this slug spells
        // "shippuden", unlike the page url's "shippuuden".
        String id = String.format("%08x", "naruto-shippuden-episode-3".hashCode());
        tap(hasil.getChildAt(1));
        // Child 1 must start the play screen with the download page as weburl.
        assertEquals("http://mp4upload.com/" + id, to(l, PlayActivity3.class).getStringExtra("weburl"));
        tap(hasil.getChildAt(2));
        // Child 2 must start the stream screen with the embed url as alamat.
        assertEquals("http://mp4upload.com/embed-" + id + ".html", to(l, StreamOn.class).getStringExtra("alamat"));
    }

    @Test
    public void nanimePlayerShowsTheButtonsOrOpensTheBrowser() {
        // The url extra is an episode title and its page url joined by '#'.
        WatchLoading2 l = open(WatchLoading2.class, "url", "Naruto Shippuden - Episode 1#http://nanime.org/naruto-shippuden-episode-1");
        until(() -> l.findViewById(R.id.hasil).getVisibility() == View.VISIBLE);
        // A player with this embed prefix shows the buttons and starts nothing.
        assertTrue(text(l, R.id.datalink).startsWith("http://mp4upload.com/embed-"));
        assertNull(shadowOf(l).getNextStartedActivity());
        assertFalse(l.isFinishing());
        WatchLoading2 other = open(WatchLoading2.class, "url", "Naruto - Episode 1#http://nanime.org/naruto-episode-1");
        // This episode's player has another prefix, so the loader opens it in a browser and
        // finishes itself.
        Intent browser = started(other);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://vidoza.net/embed-"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void aMissingShowOrEpisodePageSaysSoInsteadOfCrashing() {
        open(WatchAnime.class, "judul", "NONE", "url", "http://www.animerush.tv/anime/none/");
        // A show page that does not exist must end in the "Failed to load" toast.
        until(() -> "Failed to load".equals(ShadowToast.getTextOfLatestToast()));
        WatchAnime list = open(WatchAnime.class, "judul", "ALL", "url", "http://www.animerush.tv/anime-list/");
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // its episode list comes after its description
        // The list page has no description block, so the synopsis must stay empty.
        assertEquals("", text(list, R.id.sinopsis));
        for (Activity l : new Activity[] {open(WatchLoading.class, "judul", "None", "url", "http://www.animerush.tv/anime/none-episode-1/"),
                open(WatchLoading2.class, "url", "None - Episode 1#http://nanime.org/none-episode-1")}) {
            // Both loaders must finish themselves and toast on a missing episode page.
            until(l::isFinishing);
            assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
        }
        // No loading dialog may be left showing after these failures.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        v.performClick();
        // until with a condition that always holds idles the main looper exactly once and returns.
        until(() -> true);
    }

    private static Intent to(Activity from, Class<?> screen) {
        // Unlike follow, only consumes and checks the started intent; the screen is not opened.
        Intent i = started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}

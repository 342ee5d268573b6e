/*
 * Robolectric tests for IndoActivity and BIndoActivity. The first test checks that only the
 * R.id.indo list loads on create, that its row leads to WatchLoading2 with a name#address extra,
 * and that the second tab then loads the other list, whose row leads to SingleItemView. The second
 * opens BIndoActivity with a "baru" extra of titles joined by '#'. It checks the fetched list,
 * then the list built from those titles: its click goes to BLoadActivity and its long press opens
 * a search dialog.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndoTest {
    @Test
    public void indoLoadsShippudenOnCreateAndNarutoOnRetry() {
        IndoActivity a = open(IndoActivity.class);
        ListView indo = a.findViewById(R.id.indo), naruto = a.findViewById(R.id.titletxt);
        until(() -> indo.getAdapter() != null);
        // Before the tab is pressed, the second list must not have an adapter at all.
        assertNull(naruto.getAdapter());
        assertEquals(3, indo.getAdapter().getCount());
        indo.getAdapter().getView(0, null, indo).performClick();
        Intent i = to(a, WatchLoading2.class);
        assertEquals("Naruto Shippuden - Episode 3#http://nanime.org/naruto-shippuden-episode-3", i.getStringExtra("url"));
        ((ViewGroup) a.findViewById(R.id.tab2)).getChildAt(0).performClick();
        until(() -> naruto.getAdapter() != null);
        assertEquals(3, naruto.getAdapter().getCount());
        naruto.getAdapter().getView(1, null, naruto).performClick();
        i = to(a, SingleItemView.class);
        assertEquals("/naruto-episode-2", i.getStringExtra("genre"));
        assertEquals("Naruto - Episode 2", i.getStringExtra("namae"));
    }

    @Test
    public void bIndoListsNanimeAndTheTitlesItWasGiven() {
        String e = "Boruto Naruto Next Generations Episode ";
        // Three titles joined by '#' are expected to give three rows in R.id.indo, in the same
        // order.
        BIndoActivity a = open(BIndoActivity.class, "baru", e + 3 + "#" + e + 2 + "#" + e + 1);
        ListView nanime = a.findViewById(R.id.titletxt), titles = a.findViewById(R.id.indo);
        until(() -> nanime.getAdapter() != null);
        assertEquals(3, nanime.getAdapter().getCount());
        nanime.getAdapter().getView(0, null, nanime).performClick();
        Intent i = to(a, BSingleItemView.class);
        assertEquals("/boruto-naruto-next-generations-episode-3", i.getStringExtra("genre"));
        assertEquals("Boruto Naruto Next Generations - Episode 3", i.getStringExtra("namae"));
        assertEquals(3, titles.getCount());
        // Position 1 is the second title, episode 2, which is passed on unchanged as "pileps".
        titles.performItemClick(null, 1, 1);
        assertEquals(e + 2, to(a, BLoadActivity.class).getStringExtra("pileps"));
        // A long press on position 2 picks episode 1; its dialog's WebView must load a web search
        // whose query starts with "Boruto+", the title with '+' for each space and "1&".
        titles.getOnItemLongClickListener().onItemLongClick(titles, null, 2, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String q = "https://www.google.com/search?q=Boruto+" + e.replace(' ', '+') + "1&";
        assertTrue(shadowOf((WebView) d.findViewById(R.id.web)).getLastLoadedUrl().startsWith(q));
    }

    /**
     * Returns the last started intent after checking which screen it targets.
     */
    private static Intent to(Activity from, Class<?> screen) {
        Intent i = started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}

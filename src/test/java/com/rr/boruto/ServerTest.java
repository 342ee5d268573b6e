/*
 * Checks the server list screens of both shows and the action screens their rows open. servers
 * opens a list for one episode and waits until its adapter holds four rows: a label and three
 * server choices. The first two choices lead to an action screen that shows the file url and
 * queues a download named after the episode; the third has no file link, so its action screen
 * opens the page in a browser and both buttons answer with a toast. The LegacyRequest shadow gives
 * download requests a destination under emulated public storage, as in PlayerTest.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTest.LegacyRequest.class)
public class ServerTest {
    @Test
    @SuppressWarnings("unchecked")
    public void serverRowsGiveTheFileOrTheBrowser() {
        // File urls expected from rows 1 and 2, in order; their last three characters also give
        // the download's extension.
        String[] files = {"http://topddl.net/files/naruto-episode-3-720p.mp4", "http://uploads.example/files/naruto-episode-3-480p.mkv"};
        // Each pair is a show's list screen and the action screen its rows start.
        for (Class<?>[] c : new Class<?>[][] {{SingleItemView.class, ActionActivity.class}, {BSingleItemView.class, BActionActivity.class}}) {
            ListView l = servers((Class<? extends Activity>) c[0]);
            Activity s = (Activity) l.getContext();
            l.getAdapter().getView(0, null, l).performClick(); // the "Pilih Server" label opens nothing
            assertNull(shadowOf(s).getNextStartedActivity());
            for (int k = 0; k < 2; k++) {
                // getView builds row k+1; its click must start the action screen.
                l.getAdapter().getView(k + 1, null, l).performClick();
                Activity a = follow(s, (Class<Activity>) c[1]);
                TextView url = a.findViewById(R.id.urlna);
                // urlna becomes visible only once the background lookup found the file link.
                until(() -> url.getVisibility() == View.VISIBLE);
                assertEquals(files[k], url.getText().toString());
                click(a, R.id.download);
                ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
                DownloadManager.Request r = dm.getRequest(dm.getRequestCount() - 1);
                assertEquals(files[k], shadowOf(r).getUri().toString());
                // The title is the namae extra plus " (RR)." and the extension, e.g. "Naruto -
                // Episode 3 (RR).mkv" for the second row.
                assertEquals("Naruto - Episode 3 (RR)." + files[k].substring(files[k].length() - 3), shadowOf(r).getTitle());
            }
            l.getAdapter().getView(3, null, l).performClick();
            Activity a = follow(s, (Class<Activity>) c[1]);
            Intent v = started(a);
            assertEquals(Intent.ACTION_VIEW, v.getAction());
            // The browser url ends in the slug's hashCode as eight hex digits; %08x prints a
            // negative int as its unsigned 32-bit form, still eight digits.
            assertEquals("https://vidoza.net/" + String.format("%08x", "naruto-episode-3".hashCode()), v.getDataString());
            for (int b : new int[] {R.id.download, R.id.watch}) {
                // Resetting toasts before each click keeps an earlier toast from passing the
                // check.
                ShadowToast.reset();
                click(a, b);
                assertEquals("Url Video Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
            }
            // Neither button may start a screen when no file was found.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void serverOptionsReadAsChoices() {
        ListView l = servers(BSingleItemView.class);
        // Each choice is expected to read "Kualitas " plus the host and quality, after a fixed
        // label row.
        String[] want = {"Pilih Server Video Dibawah :", "Kualitas topddl.net 720p", "Kualitas uploads.example 480p", "Kualitas vidoza.net 360p"};
        for (int k = 0; k < 4; k++)
            assertEquals(want[k], ((TextView) l.getAdapter().getView(k, null, l).findViewById(R.id.country)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageWithoutServersOrFileLinksSaysSo() {
        for (Class<?>[] c : new Class<?>[][] {{SingleItemView.class, ActionActivity.class}, {BSingleItemView.class, BActionActivity.class}}) {
            // The genre here is a show page rather than an episode page, so no server rows are
            // expected.
            ListView l = open((Class<Activity>) c[0], "genre", "/anime/naruto", "namae", "Naruto").findViewById(R.id.serverdownload);
            until(() -> l.getAdapter() != null);
            assertEquals(0, l.getAdapter().getCount());
            assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
            // The urlna extra is a title and a page url joined by '#'.
            Activity a = open((Class<Activity>) c[1], "urlna", "Naruto#http://nanime.org/anime/naruto");
            // The failure toast is checked once the loading dialog has closed.
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Url Video Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.urlna).getVisibility());
        }
    }

    private static ListView servers(Class<? extends Activity> screen) {
        // genre is the episode path and namae its title, which later names the downloads.
        ListView l = open(screen, "genre", "/naruto-episode-3", "namae", "Naruto - Episode 3").findViewById(R.id.serverdownload);
        until(() -> l.getAdapter() != null);
        assertEquals(4, l.getAdapter().getCount());
        return l;
    }

    /**
     * Same DownloadManager.Request shadow as in PlayerTest: makes the public directory, then sets
     * the destination from it and returns the real request for chaining.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject DownloadManager.Request real;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dir, String name) {
            File f = Environment.getExternalStoragePublicDirectory(dir);
            f.mkdirs();
            setDestinationFromBase(f, name);
            return real;
        }
    }
}

/*
 * Checks the video screens: how they react to urls reached in their WebView, the panel of links
 * they then show, the download they queue, and the list of saved files. browse replays page events
 * on the screen's WebViewClient; assertPanel checks the panel and the DownloadManager request its
 * download button queues; assertPlays checks an intent to the video screen. The LegacyRequest
 * shadow, registered through @Config, gives requests a destination under the emulated public
 * storage so their path can be checked.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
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
@Config(shadows = PlayerTest.LegacyRequest.class)
public class PlayerTest {
    /**
     * PAGE is the page a screen opens on, MP4 the direct file link it then reaches.
     */
    static final String PAGE = "https://vidoza.net/1a2b3c4d.html",
            MP4 = "http://topddl.net/files/boruto-naruto-next-generations-episode-3-720p.mp4";

    /**
     * Replaces only setDestinationInExternalPublicDir on DownloadManager.Request; the rest of the
     * request comes from Robolectric's ShadowRequest.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject DownloadManager.Request real;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dir, String sub) {
            File base = Environment.getExternalStoragePublicDirectory(dir);
            // The directory is created first, then the destination is set from it and the file
            // name, so assertPanel can check the path's tail.
            base.mkdirs();
            setDestinationFromBase(base, sub);
            // Returning the real request keeps the framework method's builder chaining working for
            // the screen.
            return real;
        }
    }

    @Test
    public void altScreensOfferTheVideoTheyReach() {
        // Both alt screens must go through the same steps with the same results.
        for (Class<? extends Activity> c : java.util.Arrays.asList(AltActivity.class, BAltActivity.class)) {
            Activity a = open(c, "url", PAGE);
            // Reaching the mp4 link after PAGE is what must hide the web view and show the panel.
            browse(a, PAGE, MP4);
            assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());
            // Expected title is the whole MP4 url with each '-' turned into a space.
            String title = "http://topddl.net/files/boruto naruto next generations episode 3 720p.mp4";
            assertPanel(a, title, MP4);
            click(a, R.id.stream);
            assertPlays(started(a), MP4);
            // The video intent was consumed at the stream click, so this intent is the download
            // screen's.
            click(a, R.id.dln);
            assertEquals(DownloadActivity.class.getName(), started(a).getComponent().getClassName());
        }
    }

    @Test
    public void playScreenNamesTheDownloadAfterTheEpisode() {
        // dl is recognised as a file link by its page=download_start query, not by an .mp4 ending.
        String web = "http://www.chia-anime.tv/video/1a2b3c4d", dl = "http://www.mp4upload.com/dl?page=download_start&id=1a2b";
        String name = "Boruto Naruto Next Generations Episode 3 (RR).mp4";
        PlayActivity3 a = open(PlayActivity3.class, "weburl", web, "nama", name);
        browse(a, web, dl);
        // Here the title shown and used for the download is the "nama" extra, not derived from the
        // url.
        assertPanel(a, name, dl);
        click(a, R.id.stream);
        assertPlays(started(a), dl);
        click(a, R.id.strim);
        // follow opens the stream screen with the started intent; its web view must have loaded
        // dl.
        assertEquals(dl, shadowOf((WebView) follow(a, StreamOn.class).findViewById(R.id.webView)).getLastLoadedUrl());
        click(a, R.id.dln);
        assertEquals(DownloadActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void savedFilesAreListedAndPlayed() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory("/RR/File");
        dir.mkdirs();
        // b is created before a, yet the list must show a first.
        for (String n : new String[] {"b (RR).mp4", "a (RR).mp4"}) new File(dir, n).createNewFile();
        DownloadActivity d = open(DownloadActivity.class);
        ListView list = d.findViewById(R.id.listdownload);
        assertEquals(2, list.getCount());
        assertEquals("a (RR).mp4", list.getItemAtPosition(0));
        // Position 1 is b; the video view must get b's absolute path.
        list.performItemClick(null, 1, 1);
        VideoView v = follow(d, VideoActivity.class).findViewById(R.id.videoView);
        assertEquals(new File(dir, "b (RR).mp4").getAbsolutePath(), shadowOf(v).getVideoURIString());
    }

    @Test
    public void titlesAreCleanedAndTheRightUrlsShowThePanel() {
        AltActivity a = open(AltActivity.class, "url", PAGE);
        // Each row is a url reached and the title expected, or null where the panel must stay
        // hidden. The first two expect the site suffix dropped, '-' read as a space, a space
        // already in the name removed, and " (RR)" added before the extension or query; the last
        // two stay hidden because download_start is not the page value and .mp4 is not the end.
        String[][] cases = {{"http://x/Boruto Episode-3-chia-anime.tv.mp4", "http://x/BorutoEpisode 3 (RR).mp4"},
                {"http://x/dl?id=Boruto-3-chia-anime.com&page=download_start", "http://x/dl?id=Boruto 3 (RR)&page=download_start"},
                {"http://x/dl?page=1&download_start", null}, {"http://x/v.mp4.html", null}};
        for (String[] c : cases) {
            browse(a, PAGE, c[0]);
            // The url is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1] == null ? View.GONE : View.VISIBLE, a.findViewById(R.id.selamat).getVisibility());
            if (c[1] != null) assertEquals(c[1], text(a, R.id.s1));
        }
    }

    @Test
    public void oneLoadingDialogThroughRedirectsAndNoneBeforeADirectVideo() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(PlayActivity3.class, AltActivity.class, BAltActivity.class)) {
            Activity a = open(c, "url", PAGE, "weburl", PAGE, "nama", "Ep 3 (RR).mp4");
            WebView w = a.findViewById(R.id.webView);
            // A page start on PAGE followed by a full load of another url acts as a redirect;
            // after the last onPageFinished every dialog shown so far must be closed.
            shadowOf(w).getWebViewClient().onPageStarted(w, PAGE, null);
            browse(a, "https://vidoza.net/redirect.html");
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
            // A screen opened straight on the file url must show it in eo after a single load.
            Activity v = open(c, "url", MP4, "weburl", MP4, "nama", "Ep 3 (RR).mp4");
            browse(v, MP4);
            assertEquals(MP4, text(v, R.id.eo));
        }
    }

    private static void browse(Activity a, String... urls) {
        WebView w = a.findViewById(R.id.webView);
        WebViewClient client = shadowOf(w).getWebViewClient();
        for (String u : urls) {
            // A url the screen loaded itself is not passed to shouldOverrideUrlLoading, only later
            // navigations are; then the start and finish events follow as in a real load.
            if (!u.equals(shadowOf(w).getLastLoadedUrl())) client.shouldOverrideUrlLoading(w, u);
            client.onPageStarted(w, u, null);
            client.onPageFinished(w, u);
        }
    }

    private static void assertPanel(Activity a, String title, String url) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.selamat).getVisibility());
        assertEquals(title, text(a, R.id.s1));
        assertEquals(url, text(a, R.id.eo));
        click(a, R.id.unduh);
        // The download button must toast "Downloading." and queue a request.
        assertEquals("Downloading.", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE));
        // The last request is the one just made; earlier screens in the same test queue requests
        // too.
        DownloadManager.Request r = dm.getRequest(dm.getRequestCount() - 1);
        assertEquals(url, shadowOf(r).getUri().toString());
        assertEquals(title, shadowOf(r).getTitle());
        // The path ends in /RR/File/ plus the title, the directory LegacyRequest resolved.
        assertTrue(shadowOf(r).getDestination().getPath().endsWith("/RR/File/" + title));
    }

    private static void assertPlays(Intent i, String url) {
        assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("url"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

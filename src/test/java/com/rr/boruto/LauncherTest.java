/*
 * Robolectric tests of BAwalanActivity, which asks for a storage permission on open and whose two
 * buttons run an upgrade check before opening a menu. The tests cover the normal path, an upgrade
 * announced by editing the shared catalogue file, a failed check, and repeated permission prompts
 * driven by the rationale flag. Each test calls started right after open to use up the permission
 * request before checking later intents.
 */
package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void menusOpenWhenNoUpgradeIsAnnounced() throws Exception {
        BAwalanActivity a = open(BAwalanActivity.class);
        // The first intent started on open is the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(a).getAction());
        click(a, R.id.masuk);
        assertEquals(BActionmainActivity2.class.getName(), started(a).getComponent().getClassName());
        // Entering the first menu is expected to write the id string into this file under external
        // storage.
        File id = new File(Environment.getExternalStorageDirectory(), "RR/IDCache/boruto");
        assertEquals("ca-app-pub-1234/5678", new String(Files.readAllBytes(id.toPath()), StandardCharsets.UTF_8));
        click(a, R.id.masuk2);
        assertEquals(ActionmainActivity2.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void anAnnouncedUpgradeShowsOnlyTheUpgradeButton() throws Exception {
        // The catalogue file is shared with other tests, so its original bytes and modification
        // time are saved here and put back in finally.
        Path catalogue = Paths.get(CATALOGUE);
        String shipped = new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8);
        FileTime stamp = Files.getLastModifiedTime(catalogue);
        try {
            for (String link : new String[] {"market://details?id=com.rr.boruto", "http://updates.example/boruto.apk"}) {
                // Swapping the boruto1 entry's version text for a link announces an upgrade; both
                // a market: link and an http link are tried.
                Files.write(catalogue, shipped.replace("boruto1 Boruto 1.0", "boruto1 " + link).getBytes(StandardCharsets.UTF_8));
                BAwalanActivity a = open(BAwalanActivity.class);
                started(a);
                click(a, R.id.masuk);
                // With an upgrade announced, the upgrade button appears, the menu button hides, no
                // menu opens and R.id.baru shows the link.
                until(() -> a.findViewById(R.id.upgrade).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, a.findViewById(R.id.masuk).getVisibility());
                assertNull(shadowOf(a).getNextStartedActivity());
                assertEquals(link, ((android.widget.TextView) a.findViewById(R.id.baru)).getText().toString());
            }
        } finally {
            Files.write(catalogue, shipped.getBytes(StandardCharsets.UTF_8));
            Files.setLastModifiedTime(catalogue, stamp);
        }
    }

    @Test
    public void aFailedCheckSaysSoAndOpensNoMenu() {
        for (int button : new int[] {R.id.masuk, R.id.masuk2}) {
            BAwalanActivity a = open(BAwalanActivity.class);
            started(a);
            // Pointing a.url at a missing page before the click makes the check fail; the button
            // stays visible and no screen starts.
            a.url = "https://updates.example/p/none.html";
            click(a, button);
            until(() -> "Failed to load".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, a.findViewById(button).getVisibility());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void aRefusedPermissionIsAskedAgainOnlyWhileAndroidStillAsks() {
        BAwalanActivity a = open(BAwalanActivity.class);
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The permission request is started for a result, so it is read from the for-result queue.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        // While the rationale flag is true a refusal brings another request; once it is false a
        // refusal brings none.
        asked = deny(a, asked);
        assertNotNull(asked);
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(write, false);
        assertNull(deny(a, asked));
    }

    /** Answers the permission request with a refusal; returns the request the app made next, if any. */
    private static Intent deny(BAwalanActivity a, Intent asked) {
        // The answer carries the permission names and result extras, with the one requested
        // permission marked PERMISSION_DENIED.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // null means the app made no further request after the refusal.
        return next == null ? null : next.intent;
    }
}

package com.rr.boruto;

import static com.rr.boruto.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void menusOpenWhenNoUpgradeIsAnnounced() throws Exception {
        BAwalanActivity a = open(BAwalanActivity.class);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(a).getAction());
        click(a, R.id.masuk);
        assertEquals(BActionmainActivity2.class.getName(), started(a).getComponent().getClassName());
        File id = new File(Environment.getExternalStorageDirectory(), "RR/IDCache/boruto");
        assertEquals("ca-app-pub-1234/5678", new String(Files.readAllBytes(id.toPath()), StandardCharsets.UTF_8));
        click(a, R.id.masuk2);
        assertEquals(ActionmainActivity2.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void anAnnouncedUpgradeShowsOnlyTheUpgradeButton() throws Exception {
        Path catalogue = Paths.get(CATALOGUE);
        String shipped = new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8);
        FileTime stamp = Files.getLastModifiedTime(catalogue);
        try {
            for (String link : new String[] {"market://details?id=com.rr.boruto", "http://updates.example/boruto.apk"}) {
                Files.write(catalogue, shipped.replace("boruto1 Boruto 1.0", "boruto1 " + link).getBytes(StandardCharsets.UTF_8));
                BAwalanActivity a = open(BAwalanActivity.class);
                started(a);
                click(a, R.id.masuk);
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
}

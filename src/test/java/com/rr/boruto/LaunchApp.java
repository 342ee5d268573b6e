/*
 * Starts Sites from the stubs/catalogue.txt file, finds the launcher activity through the package
 * manager and builds it with Robolectric. It then prints the text of every visible, non-empty
 * TextView in the window, walking the view tree depth first.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sites.Sites;

/** The start command, `mvn -q test -Dtest=LaunchApp`: launches the app's launcher activity against the replacement sites and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Sites.start("stubs/catalogue.txt");
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Taking the class from the launch intent makes the test follow whichever activity the
        // manifest names as launcher.
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(launcher, main).setup().get().getWindow().getDecorView());
    }

    static void print(View v) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group ends
        // the walk for its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}

package com.Mireto.Surprise.Toys.Girls.Boys.Games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android's part, under Robolectric. It launches the manifest's launcher activity and
 * prints what the stand-ins were told. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** As Android does: the package's launch intent, then create, start, resume and show. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Null when the manifest declares no launcher activity; the next line then throws a
        // NullPointerException.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() also runs postCreate and makes the window visible, so the views are attached
        // before it returns.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    @Test
    public void start() throws Exception {
        // Sends every log line to standard output as it is written, which is what this run exists
        // to show.
        ShadowLog.stream = System.out;
        launch();
    }
}

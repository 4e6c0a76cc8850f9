/*
 * Beyond its class comment, this resolves the launcher activity class by reflection from the
 * package manager's launch intent. It builds that activity through its start-up lifecycle and runs
 * the main looper's queued tasks before drawing the decor view into an ARGB_8888 bitmap.
 * collectTexts walks the view tree depth first and leaves out any view that is not VISIBLE
 * together with all its children, so the printed list holds only non-empty texts of views shown on
 * screen.
 */
package com.milatra.pocketsense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (the manifest's launcher activity), writes a PNG of the screen
 * it shows and prints its path and the texts on the screen. Not a test of the suite: run it with
 * mvn -B -q test -Dtest=LaunchApp (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity carries the launcher category,
        // and then getComponent throws NullPointerException.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in that order.
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        // Runs tasks still queued after setup, so the drawing shows their effects.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // With the 360x640 dp xhdpi qualifiers (density 2), the bitmap is 720 by 1280 pixels when
        // the decor view fills the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // getAbsoluteFile resolves the path against the working directory, so the printed path can
        // be opened from anywhere.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Screenshot: " + file);
        System.out.println("Texts on the screen: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone stops the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Includes subclasses of TextView such as buttons, and skips empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}

/*
 * Resolves the launcher activity from the package manager and starts it through its full lifecycle
 * under Robolectric with native graphics. It then lets the main looper run for half a second so
 * queued work can settle. Finally it prints every visible text of the window's view tree and
 * renders the decor view into a PNG. printTexts walks the tree depth-first, and idleFor comes from
 * the shared test base.
 */
package com.brivania.crepe.miao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not part of the test run; the README names its command):
 * launches the LAUNCHER activity against the API stand-in, prints the texts on its screen and saves
 * a screenshot as target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends MiaoTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName with asSubclass turns the launcher's class name into an Activity class.
        // setup drives it through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idleFor(500);
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The decor view is drawn at its laid-out size. Native graphics mode makes the canvas hold
        // real pixels.
        root.draw(new Canvas(screenshot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text prints the hint in brackets, so an unpicked BirthdayPickerButton shows
            // as [Birthday]; a missing hint prints as [null].
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

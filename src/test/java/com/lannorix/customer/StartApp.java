/*
 * Launches the app the way a user would and follows each screen it moves to, for a fixed number of
 * rounds. It then prints the visible texts of the final screen and writes a PNG of it. Native
 * graphics mode makes drawing produce real pixels, and the qualifiers give a 360×640 dp screen.
 */
package com.lannorix.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the API stand-in, then the manifest's launcher activity, which
 * is let run and followed to the screen it shows. Prints that screen's texts and writes a PNG.
 * Run by the README's start command, not by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Thirty rounds, each idling the main looper and sleeping 50 ms so background requests can
        // answer; every started activity is followed, and only the last one is kept.
        for (int i = 0; i < 30; i++) {
            idleFor(100);
            Thread.sleep(50);
            // getNextStartedActivity takes the intent off the queue, so each start is followed
            // only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen.png system property overrides the output path.
        String png = System.getProperty("screen.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        // Stops the server so the run can end.
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        // Depth-first in child order, so texts print roughly top to bottom as the layout declares
        // them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

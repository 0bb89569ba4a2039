/*
 * Launches the app's launcher activity under Robolectric, then uses its decor view twice: once for
 * a recursive walk that prints visible text, and once to draw the whole window into a bitmap saved
 * as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.cyberix.egyptianletters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: Robolectric is its host. Launches the manifest's launcher activity, brings it
 * to resumed, prints the texts the main screen shows and writes the screen to target/screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and has a real size before it is drawn.
        View screen = Robolectric.buildActivity(EgyptianLettersActivity.class, launch).setup().get()
                .getWindow().getDecorView();
        printTexts(screen);
        // A zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and any earlier file there is
        // overwritten.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree, so children of a hidden or fully clipped view
        // are never visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Subclasses such as Button also count as TextView, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}

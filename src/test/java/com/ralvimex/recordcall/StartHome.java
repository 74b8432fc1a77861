/*
 * Runs HomeActivity under Robolectric as a launcher, not as an assertion test. It waits until the
 * progress view is gone, then prints the text of each non-blank TextView in the window, in
 * depth-first order. In native graphics mode it then draws the decor view into a bitmap and saves
 * it as a PNG.
 */
package com.ralvimex.recordcall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches HomeActivity on Robolectric, the app's host, prints the texts on its
 * screen and writes a screenshot to target/screens/home.png.
 * Run with: mvn -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // The list is filled from a background thread, so until keeps idling the main looper until
        // the progress view is hidden.
        TestSupport.until(() -> progress.getVisibility() == View.GONE);

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/home.png");
        // Creates target/screens when it is missing, so that opening the stream does not fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect on the output, because PNG compression is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A TextView with blank text is skipped and, since it is not a ViewGroup, is not searched
        // further.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

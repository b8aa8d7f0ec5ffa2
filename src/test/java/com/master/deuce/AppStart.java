/*
 * Runs the app's main screen under Robolectric with native graphics on a 360 by 640 dp
 * extra-high-density screen, prints the title and each feed row's texts, and saves a PNG of the
 * window. launchMain from the shared test base does the launch and the waiting; texts walks a view
 * tree and is reused by the detail tests to read their screens.
 */
package com.master.deuce;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -B test -Dtest=AppStart` launches MainActivity as the launcher would, against
 * the backend's replacement, waits for the feed's first page, prints the texts on screen and
 * writes the screen to target/screens/main.png.
 */
@RunWith(DeuceTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // ACTION_MAIN with the launcher category matches the intent a home screen sends, so the
        // activity starts as it would from a user's tap.
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = AppTest.launchMain(launcher).get();
        RecyclerView feed = (RecyclerView) activity.findViewById(R.id.event_list);

        System.out.println("== " + ((TextView) activity.findViewById(R.id.main_app_title)).getText());
        // Only rows laid out on screen are children of the RecyclerView, so rows beyond the
        // visible area are not printed.
        for (int i = 0; i < feed.getChildCount(); i++) {
            System.out.println("-- " + String.join(" | ", texts(feed.getChildAt(i))));
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view covers the whole window, toolbar included; ARGB_8888 keeps full colour
        // and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens on a first run; the assertion fails only if the folder
        // neither exists nor can be made.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }

    /** The non-empty texts of the visible text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> res = new ArrayList<>();
        // A hidden or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return res;
        }
        // An empty text view adds nothing, since a TextView is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            res.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth-first, child by child, so nested texts come out in child index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                res.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return res;
    }
}

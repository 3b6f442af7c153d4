/*
 * Launches the app from its launcher intent under Robolectric and follows the loading screen to
 * the main screen. It prints the visible texts and saves a PNG of the main window. The intent that
 * the loading screen started becomes the intent for MainActivity, whose texts are then polled
 * before the window is drawn.
 */
package co.alvivik.thepersonaldevelopmentapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import co.alvivik.thepersonaldevelopmentapp.activity.LoadingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -Pstart test): the app launched as the host launches it, on the data server
 * stand-in; prints the texts on screen and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends ServerTest {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Three seconds of looper time let the loading screen start its next screen; if it has
        // started none, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(loading).getNextStartedActivity();
        System.out.println("LoadingActivity started " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The wait ends once more than three texts show or the poll runs out; a shortfall doesn't
        // fail, and the print shows whatever is there.
        idleUntil(() -> texts(main).size() > 3);
        System.out.println("On screen: " + texts(main));

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out window from the w360dp-h640dp qualifiers;
        // native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must exist under the working directory, or opening the stream
        // throws.
        File out = new File(System.getProperty("user.dir"), "target/home.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // compress returns false if the PNG could not be written; PNG is lossless and ignores
            // the quality of 100.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screen written to " + out);
    }
}

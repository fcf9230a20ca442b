/*
 * Starts the application in Robolectric the way a launcher would, using the launch intent for the
 * package to pick the activity and building it through its lifecycle. It then prints every visible
 * text on the window and draws the window into a PNG file. Native graphics mode makes the drawing
 * produce real pixels.
 */
package net.pririto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Robolectric, the app's host here, creates the application and
 * the launcher activity that the manifest names through the real lifecycle, prints the texts on
 * the screen and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
    @Test
    public void start() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.pririto");
        // The class is loaded by the name the launch intent carries, so the run follows whatever
        // launcher activity the manifest declares; asSubclass fails at once if that class is not
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs the work the activity posted during setup, so the printed texts and the
        // screenshot show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName() + " started " + activity.getClass().getName());
        printTexts(root);

        // The bitmap takes the decor view's laid-out size, which setup has produced; the quality
        // of 100 is ignored for PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screenshot = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(screenshot))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + screenshot.getAbsolutePath());
    }

    private static void printTexts(View view)
    {
        // A hidden view returns before its children are visited, so no text under it is printed.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

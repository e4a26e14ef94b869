/*
 * Drives the app as a run of 100 ms clock steps: each step sleeps 20 ms of real time, moves the
 * app clock on, then either launches the activity the app asked for or, once per simulated second,
 * performs the next queued tap. After every launch and every tap, show records the screen, so the
 * numbered PNGs and the printed text follow the order of events.
 */
package com.syrolio.zuqiukong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's host for the start command (README): launches the manifest's launcher activity, runs
 * the app's timers and starts each activity the app asks for, as Android would. For each screen it
 * prints the visible text and writes a PNG under target/screens/. -Dstart.seconds sets how long the
 * app runs; -Dstart.clicks=id,id#row,... taps views (or list rows) by resource id name, one a second,
 * as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    /**
     * Screen counter shared by every call to show; it is incremented before use, so the first file
     * is numbered 1 and the files sort in the order the screens appeared.
     */
    private int mScreens = 0;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        show(activity);
        // Splitting an empty property gives a single empty entry, which the next line removes, so
        // no clicks leaves the list empty; remove(Object) drops only the first empty entry.
        List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("start.clicks", "").split(",")));
        clicks.remove("");
        // With the default of 10 seconds the loop runs 100 steps of 100 ms each, or 10,000 ms of
        // app time.
        int seconds = Integer.parseInt(System.getProperty("start.seconds", "10"));
        for (int step = 0; step < seconds * 10; step++) {
            // The real sleep gives threads off the main looper time to finish their work, because
            // advance runs only the main looper.
            Thread.sleep(20);
            advance(100);
            // A started activity takes priority: if one is pending on a tap step, that tap waits
            // until the next step where step % 10 == 9.
            Intent next = nextStartedActivity();
            if (next != null) {
                activity = launch(next);
                show(activity);
            } else if (step % 10 == 9 && !clicks.isEmpty()) {
                tap(activity, clicks.remove(0));
                show(activity);
            }
        }
    }

    /**
     * For "lv_league_team#2", parts[0] names the view and row 2 is tapped. An unknown name gives
     * id 0, findViewById returns null, and only the message prints. A "#row" on a view that is not
     * an AdapterView is ignored, and an AdapterView without one gets a plain performClick.
     */
    private static void tap(Activity activity, String click) {
        String[] parts = click.split("#");
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        View view = activity.findViewById(id);
        System.out.println("-- tap " + click + (view == null ? " (not on this screen)" : ""));
        if (view instanceof AdapterView && parts.length > 1) {
            AdapterView<?> list = (AdapterView<?>) view;
            int row = Integer.parseInt(parts[1]);
            // The row view is built from the adapter rather than taken from the screen, and the
            // row number serves as both position and id.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        } else if (view != null) {
            view.performClick();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        // For example "target/screens/3-LeagueTeamActivity.png"; mkdirs creates the folder on the
        // first screen.
        File file = new File("target/screens/" + (++mScreens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of 0; launch's setup() performs that layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + "  [" + file + "]" + text);
    }

    /**
     * Walks the tree depth first, and a hidden or off-screen view is dropped together with its
     * whole subtree because the method returns before recursing. Each text goes on its own
     * indented line.
     */
    private static void collectText(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Launches the app as the system would, inside Robolectric against a locally started AppServer,
 * and records its first screen. start points ServerSetting.PROPERTY at the server before the
 * launcher is built, and it always clears the property and stops the server in finally. It finds
 * the launcher activity through the package manager's launch intent and runs it through setup.
 * After letting the main looper run for a while, it draws the activity window and any showing
 * dialog into one PNG. collectTexts then walks the visible view trees depth first and gathers
 * non-empty TextView texts, screen before dialog.
 */
package com.xyz.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.providers.calendar.StandInCalendarProvider;
import com.xyz.business.ServerSetting;
import com.xyz.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start"), not part of the tests: starts the server replacement, runs
 * the app's launcher as the system does (the MAIN/LAUNCHER activity of the manifest, through the
 * real Application), saves the screen to target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // the system calendar, where the drink reminders go: Robolectric has none
        Robolectric.setupContentProvider(StandInCalendarProvider.class, "com.android.calendar");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Fifty rounds of idle plus a 10 ms sleep, about half a second in all. This lets tasks
            // that other threads post back to the main looper run before the screen is captured.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View screen = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog counts, and only while it is showing; an older or dismissed
            // dialog is not drawn.
            View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            List<String> texts = new ArrayList<>();
            collectTexts(screen, texts);
            if (top != null) {
                // Dims the screen with black at alpha 0x99, then centres the dialog. For example,
                // a screen 1080 wide and a dialog 800 wide give an x offset of 140.
                canvas.drawColor(Color.argb(0x99, 0, 0, 0));
                canvas.save();
                canvas.translate((screen.getWidth() - top.getWidth()) / 2f,
                        (screen.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
                collectTexts(top, texts);
            }
            // A relative path, resolved against the working directory. The target folder must
            // already exist, or FileOutputStream throws.
            File file = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            System.out.println("launcher: " + launcher.getName());
            System.out.println("screenshot: " + file.getAbsolutePath());
            for (String text : texts) {
                System.out.println("text: " + text);
            }
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so texts inside a
        // hidden parent are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

/*
 * Walks a tourist through GuideActivity against an AppServer started once for the class. The test
 * sets the weight by dragging the ruler and picks the third of the server's four activity levels.
 * It then checks the goal texts in the result dialog, and that confirming starts MainActivity and
 * finishes the guide. Calendar permissions are granted before the activity is built. The ruler is
 * moved with real touch events and drawn after each one through drag and draw.
 */
package com.xyz.business.main;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.main.view.activity.GuideActivity;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The guide against the server replacement: the weight from the ruler and the activity level
 * picked from the server's list give the server's daily goal and cups, then the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void weightAndActivityGiveTheServersGoalThenTheMainPage() throws Exception {
        touristLogin();
        shadowOf(AppContext.getInstance()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView next = guide.findViewById(R.id.guide_next);

        next.performClick();
        View ruler = guide.findViewById(R.id.ek);
        // The drag is ten times the guide_ruler_tick dimension, so it moves a whole number of
        // ticks at any density and must land on the weight text checked next.
        drag(ruler, 10 * ruler.getResources().getDimensionPixelOffset(R.dimen.guide_ruler_tick));
        TextView weight = guide.findViewById(R.id.op);
        assertEquals("60 kg", weight.getText().toString());

        next.performClick();
        final RecyclerView levels = guide.findViewById(R.id.l2);
        // The list is filled from the server's answer, so the test waits for all four rows before
        // clicking the one at index 2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return levels.getChildCount() == 4;
            }
        });
        levels.getChildAt(2).performClick();

        next.performClick();
        final Dialog result = ShadowDialog.getLatestDialog();
        final TextView goal = result.findViewById(R.id.ou);
        // The result dialog shows before its texts arrive from the server, so the test polls until
        // the goal text is non-empty.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goal.getText().length() > 0;
            }
        });
        assertEquals("每天需喝水2400ml", goal.getText().toString());
        assertEquals("约10杯，每杯250ml", ((TextView) result.findViewById(R.id.o2)).getText().toString());

        result.findViewById(R.id.oq).performClick();
        Intent main = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Drags the ruler to the left by the distance, drawn after each move as the screen does. */
    private static void drag(View ruler, int distance) {
        // Down, move and up share one down time and are 50 ms apart; the up is sent at the same x
        // as the move, so it adds no movement.
        long now = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f;
        float y = ruler.getHeight() / 2f;
        // Drawn once before the first touch so the ruler starts from a drawn state, as it would on
        // screen.
        draw(ruler);
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - distance, y, 0));
        draw(ruler);
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x - distance, y, 0));
        draw(ruler);
    }

    private static void draw(View view) {
        idle();
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out; drawing into the bitmap runs the view's drawing code without a real screen.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
    }
}

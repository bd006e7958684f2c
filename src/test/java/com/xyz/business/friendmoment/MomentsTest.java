/*
 * Runs MomentsActivity end to end through Robolectric with native graphics, against an AppServer
 * shared by the class. The flows are publishing, the album and gallery, feed paging and refresh,
 * per-friend visibility, invites, deleting and scanning friends, the widget guide and the
 * home-screen widgets. newUser resets the uploader, the recorded share request and the scanner
 * image, grants camera and storage, and logs in a new tourist. start opens the page with the extra
 * the H5 bridge sets. waitFor polls the main looper with real sleeps, because server answers
 * arrive on other threads.
 */
package com.xyz.business.friendmoment;

import static com.xyz.business.AppTestSupport.touristLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.camera.core.VideoCapture;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.CaptureActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;
import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.appwidget.PhotoAppWidgetMiddle;
import com.xyz.business.appwidget.PhotoAppWidgetSmall;
import com.xyz.business.cameras.VideoCallbackAdapter;
import com.xyz.business.cameras.callback.VideoCallback;
import com.xyz.business.friendmoment.view.dialog.BecomeFriendsDialog;
import com.xyz.business.friendmoment.view.dialog.FriendInviteDialog;
import com.xyz.business.friendmoment.view.dialog.WidgetGuideDialog;
import com.xyz.common.navigation.ImageUtils;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The moments flows, each started as the H5 page's changeToAppPageAsync starts the moments page
 * (an intent with the extra intent_key_pic_path), driven by clicks, against the server
 * replacement. Each test is a new tourist with friends made on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsTest {
    private static AppServer server;
    private String me;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void newUser() throws Exception {
        AppTestSupport.forgetTxImageUploader();
        StandInWXAPI.reset();
        CaptureActivity.imageInFrontOfCamera = null;
        // Granted on the application, so the camera and gallery-saving flows find the permissions
        // already held.
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        me = touristLogin();
    }

    @Test
    public void takeAPhotoAndPublishItIsUploadedSentAndSeenInTheFeed() throws Exception {
        String friend = server.addUser("小明");
        server.addFriends(me, friend);
        final MomentsActivity page = start("");
        // The visibility line counts the friends once the list arrives from the server: one friend
        // gives "1位密友可以看到".
        waitForText(page, R.id.qa, "1位密友可以看到");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.h_).isEnabled();
            }
        });

        // md takes the photo, and the wait ends when the preview holds a real bitmap. lc then
        // publishes, and the toast confirms the upload and post.
        page.findViewById(R.id.md).performClick();
        final ImageView preview = page.findViewById(R.id.f1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.getVisibility() == View.VISIBLE && preview.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) preview.getDrawable()).getBitmap() != null;
            }
        });
        page.findViewById(R.id.lc).performClick();
        waitForToast("分享成功");

        // The friend sees exactly one moment on the server, and the preview is hidden again once
        // publishing ends.
        assertEquals(1, server.momentsSeenBy(friend).size());
        assertEquals("back in camera mode", View.GONE, preview.getVisibility());
        // The first feed row is my own moment, so its name matches the logged-in account's
        // nickname.
        RecyclerView feed = openFeed(page, 1);
        View row = feed.getLayoutManager().findViewByPosition(0);
        assertEquals(account().getNickname(), ((TextView) row.findViewById(R.id.q4)).getText().toString());
    }

    @Test
    public void pickAPictureFromTheAlbum() throws Exception {
        MomentsActivity page = start("");
        page.findViewById(R.id.h6).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File album = picture("album.png", 400, 300, Color.MAGENTA);
        // The pick is answered with a file URI to a 400×300 PNG, and the preview then holds a
        // 720×720 bitmap.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        idle();

        ImageView preview = page.findViewById(R.id.f1);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(720, shown.getWidth());
        assertEquals(720, shown.getHeight());
    }

    @Test
    public void savePictureOfTheH5PageToTheGallery() throws Exception {
        MomentsActivity page = start(picture("from_h5.png", 300, 300, Color.CYAN).getAbsolutePath());
        // A non-empty picture path from the H5 page makes h7 visible when the page starts.
        assertEquals(View.VISIBLE, page.findViewById(R.id.h7).getVisibility());

        page.findViewById(R.id.h4).performClick();
        waitForToast("保存成功");

        // The saved picture lands as a single .jpg in DCIM/Camera on external storage; listFiles
        // returns null when that folder is missing.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }

    @Test
    public void feedRefreshesAndLoadsMoreUntilThereIsNoMore() throws Exception {
        String friend = server.addUser("小红");
        server.addFriends(me, friend);
        for (int i = 0; i < 12; i++) {
            server.shareMoment(friend, jpeg(Color.BLUE));
        }
        MomentsActivity page = start("");
        // Twelve moments with a first page of 10. Scrolling far down loads the second page, giving
        // 12; a further scroll finds nothing, shows the toast, and the count stays 12.
        final RecyclerView feed = openFeed(page, 10);

        feed.scrollBy(0, 100000);
        waitForCount(feed, 12);
        feed.scrollBy(0, 100000);
        waitForToast("没有更多时刻了");
        assertEquals(12, feed.getAdapter().getItemCount());

        String newest = server.shareMoment(friend, jpeg(Color.YELLOW));
        feed.scrollToPosition(0);
        idle();
        // After a new moment is shared and the list is back at the top, a pull on the refresh view
        // reloads only the first page, so the count returns to 10.
        pullDown(page.findViewById(R.id.sh));
        waitForCount(feed, 10);
        assertEquals(newest, server.momentsSeenBy(me).get(0));
        // ce is hidden again after the refresh.
        assertEquals(View.GONE, page.findViewById(R.id.ce).getVisibility());
    }

    @Test
    public void theShareSwitchOfTheFriendsListHidesTheNextMomentFromThatFriend() throws Exception {
        String hidden = server.addUser("小刚");
        String shown = server.addUser("小丽");
        server.addFriends(me, hidden);
        server.addFriends(me, shown);
        MomentsActivity page = start(picture("share.png", 200, 200, Color.GREEN).getAbsolutePath());
        waitForText(page, R.id.qa, "2位密友可以看到");

        page.findViewById(R.id.qa).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof FriendInviteDialog);
        // Opened from the visibility line, the friend dialog hides its invite row (gx); opened
        // from er in the later tests, it shows it.
        assertEquals("the invite row is hidden", View.GONE, list.findViewById(R.id.gx).getVisibility());
        RecyclerView friends = list.findViewById(R.id.recyclerView);
        // The dialog's list is measured and laid out by hand at 720 px wide, so findViewByPosition
        // has a child to return.
        layOut(friends);
        // The test expects position 0 to be 小刚. Turning its switch hides the next moment from that
        // friend, and the count drops from 2 to 1.
        friends.getLayoutManager().findViewByPosition(0).findViewById(R.id.m1).performClick();
        waitForText(page, R.id.qa, "1位密友可以看到");

        page.findViewById(R.id.lc).performClick();
        waitForToast("分享成功");
        // The server shows the moment to the friend who stayed on and to nobody else.
        assertTrue(server.momentsSeenBy(hidden).isEmpty());
        assertEquals(1, server.momentsSeenBy(shown).size());
    }

    @Test
    public void inviteAFriendWithTheServersLinkThroughWeChat() throws Exception {
        MomentsActivity page = start("");
        page.findViewById(R.id.er).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.gx).getVisibility());

        // The share request is recorded in StandInWXAPI.lastShareReq, so the wait ends as soon as
        // it is set. Its scene, title, link prefix and thumbnail are then checked.
        invite.findViewById(R.id.ha).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInWXAPI.lastShareReq != null;
            }
        });
        SendMessageToWX.Req req = StandInWXAPI.lastShareReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(account().getNickname() + "邀你一起进入密友时刻", req.message.title);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith("https://h5.waterplant.example/friend/invite.html?longattr="));
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void deleteAFriend() throws Exception {
        String friend = server.addUser("小东");
        server.addFriends(me, friend);
        MomentsActivity page = start("");
        waitForText(page, R.id.qa, "1位密友可以看到");

        page.findViewById(R.id.er).performClick();
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layOut(friends);
        // q8 on the first row deletes that friend; the visibility line switches to the no-friends
        // text once the server confirms.
        friends.getLayoutManager().findViewByPosition(0).findViewById(R.id.q8).performClick();
        waitForText(page, R.id.qa, "目前尚未添加密友，仅自己可见");

        assertTrue(server.friendsOf(me).isEmpty());
        assertEquals(0, friends.getAdapter().getItemCount());
    }

    @Test
    public void addAFriendFromAScannedQrCodeShowsTheBecomeFriendsCard() throws Exception {
        String friend = server.addUser("小西");
        File code = new File(AppContext.getContext().getCacheDir(), "friend_qr.png");
        com.google.zxing.client.android.b.d.a(friend, 300, 300, null, code.getAbsolutePath(), 1);
        CaptureActivity.imageInFrontOfCamera = code.getAbsolutePath();
        MomentsActivity page = start("");

        page.findViewById(R.id.er).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gt).performClick();
        // gt starts the scanner for a result with request code 1003. The test builds
        // CaptureActivity from that same intent and hands its result code and intent back to the
        // page unchanged.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1003, scan.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        waitForText(page, R.id.qa, "1位密友可以看到");

        // The latest dialog after the friend count updates is the become-friends card, naming the
        // scanned user.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof BecomeFriendsDialog);
        assertTrue(((TextView) card.findViewById(R.id.nw)).getText().toString().contains("小西"));
        assertTrue(server.friendsOf(me).contains(friend));
    }

    @Test
    public void theWidgetGuideShowsOnceAndOnRequest() throws Exception {
        MomentsActivity page = start("");
        // The guide appears on the first start, and or closes it.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof WidgetGuideDialog);
        guide.findViewById(R.id.or).performClick();
        assertFalse(guide.isShowing());

        MomentsActivity again = start("");
        // A second start shows no new dialog, so the latest is still the first guide; q1 then
        // opens a fresh one.
        assertTrue("shown once", ShadowDialog.getLatestDialog() == guide);
        again.findViewById(R.id.q1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WidgetGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGuideRequestsPinningTheSmallWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppContext.getContext()));
        widgets.setRequestPinAppWidgetSupported(true);
        MomentsActivity page = start("");
        Dialog guide = ShadowDialog.getLatestDialog();
        // With pinning supported, kk closes the guide and shows no toast. With pinning
        // unsupported, it shows the manual-add toast instead.
        guide.findViewById(R.id.kk).performClick();
        assertFalse(guide.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        widgets.setRequestPinAppWidgetSupported(false);
        page.findViewById(R.id.q1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kk).performClick();
        assertEquals("添加出错，请尝试长按桌面手动添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = LauncherAppWidgetManager.class)
    public void eachWidgetShowsTheLatestSharedPictureAfterAnUpdate() throws Exception {
        String friend = server.addUser("小北");
        server.addFriends(me, friend);
        server.shareMoment(friend, jpeg(Color.RED));
        // Each createWidget call places one widget of that provider with the given layout. Both
        // widgets must first show the red picture, and their o7 text is empty.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppContext.getContext()));
        int small = widgets.createWidget(PhotoAppWidgetSmall.class, R.layout.dt);
        int middle = widgets.createWidget(PhotoAppWidgetMiddle.class, R.layout.ds);
        waitForWidgetColor(widgets, small, Color.RED);
        waitForWidgetColor(widgets, middle, Color.RED);
        assertEquals("", ((TextView) widgets.getViewFor(small).findViewById(R.id.o7)).getText().toString());

        server.shareMoment(friend, jpeg(Color.BLUE));
        // Each widget is updated on its own broadcast, after the blue moment, and must switch to
        // blue.
        update(PhotoAppWidgetSmall.class, small);
        update(PhotoAppWidgetMiddle.class, middle);
        waitForWidgetColor(widgets, small, Color.BLUE);
        waitForWidgetColor(widgets, middle, Color.BLUE);
    }

    @Test
    public void aFailedVideoRecordingIsReportedAsAFailure() {
        final List<String> heard = new ArrayList<>();
        new VideoCallbackAdapter(new VideoCallback() {
            @Override
            public void onRecordingStarted() {
                heard.add("started");
            }

            @Override
            public void onVideoSaved(VideoCapture.OutputFileResults outputFileResults) {
                heard.add("saved");
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                heard.add("error " + message);
            }
        }).onError(1, "no space left", null);
        assertEquals(Arrays.asList("error no space left"), heard);
    }

    @Test
    public void croppingAPictureWhoseShortSideIsTheSizeLeavesThePictureToItsOwner() throws Exception {
        Bitmap picture = BitmapFactory.decodeFile(picture("wide.png", 960, 720, Color.MAGENTA).getAbsolutePath());
        // Cropping a 960×720 picture to 720 gives a 720×720 square and leaves the source bitmap
        // unrecycled.
        Bitmap square = ImageUtils.centerCropSquare(picture, 720);
        assertEquals(720, square.getWidth());
        assertEquals(720, square.getHeight());
        assertFalse(picture.isRecycled());
    }

    /**
     * The home screen's side of widget updates that Robolectric leaves out: an update for a
     * provider reaches each of its placed widgets.
     */
    @Implements(AppWidgetManager.class)
    public static class LauncherAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The provider-wide update is split into the per-id overload for each placed widget,
            // so getViewFor sees the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Starts the moments page as JsApi.changeToAppPageAsync does. */
    private MomentsActivity start(String picPath) throws Exception {
        Intent intent = new Intent(AppContext.getContext(), MomentsActivity.class);
        intent.putExtra("intent_key_pic_path", picPath);
        // Each call builds a new activity, then idles 50 ms so callbacks posted during setup run.
        MomentsActivity page = Robolectric.buildActivity(MomentsActivity.class, intent).setup().get();
        idle();
        return page;
    }

    /** Goes to the feed page and waits for its first page of rows. */
    private RecyclerView openFeed(MomentsActivity page, int rows) throws Exception {
        page.findViewById(R.id.q3).performClick();
        idle();
        // The feed is the first RecyclerView found depth first under sh.
        RecyclerView feed = find(page.findViewById(R.id.sh), RecyclerView.class);
        waitForCount(feed, rows);
        return feed;
    }

    /** Drags down on the view as a finger does, and lets go. */
    private static void pullDown(View view) {
        // Presses at y 50, moves from y 80 to 650 in 30 px steps (20 moves), and lifts at 650: a
        // 600 px drag. Event times are offset by y ms, so the moves span 700 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 650; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        idle();
    }

    /** Sends the system's periodic widget update to the provider. */
    private static void update(Class<?> provider, int widgetId) {
        // An explicit broadcast for one provider and one widget id, in the form the system sends.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(new ComponentName(AppContext.getContext(), provider));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        AppContext.getContext().sendBroadcast(intent);
        idle();
    }

    private static void waitForWidgetColor(final ShadowAppWidgetManager widgets, final int id, final int color)
            throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable drawable = ((ImageView) widgets.getViewFor(id).findViewById(R.id.g1)).getDrawable();
                if (!(drawable instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Compares only the red and blue of the centre pixel, each within 40 of the
                // target. Red against blue differs by 255 in both channels, so the two pictures
                // cannot be mistaken for each other.
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                return Math.abs(Color.red(pixel) - Color.red(color)) < 40
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
            }
        });
    }

    private static void layOut(View view) {
        // Exactly 720 wide and at most 1280 tall, laid out at the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(AppContext.getContext().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so decoded pixels keep the exact colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static AccountManager account() {
        return AccountManager.getInstance(AppContext.getContext());
    }

    private static void waitForText(final Activity page, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) page.findViewById(id)).getText().toString());
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForCount(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Attached children are also required, so the rows are laid out and not just
                // counted by the adapter.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.getChildCount() > 0;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as the answers arrive from the network. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second real-time deadline. Each loop idles the looper and sleeps 10 ms so network
        // threads can deliver, and a final idle runs whatever was posted when the condition became
        // true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}

/*
 * Calls the app's friend, moments and upload request classes directly, with no UI, against an
 * AppServer started once for the class. Each test logs in a new tourist as me, seeds other users
 * and moments on the server, and then calls a request. The helpers store the callback's outcome in
 * a one-element array and poll until it is set. The server's own lookups, friendsOf and
 * momentsSeenBy, check the other side of each request.
 */
package com.xyz.business.friendmoment;

import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.ServerSetting;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.bean.MomentsBean;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.friendmoment.callback.FriendCallbacks;
import com.xyz.business.friendmoment.callback.FriendDetailCallback;
import com.xyz.business.friendmoment.callback.FriendRequestCallback;
import com.xyz.business.friendmoment.callback.MomentsLoadCallback;
import com.xyz.business.friendmoment.presenter.ShareMomentPresenter;
import com.xyz.business.friendmoment.request.FriendRequests;
import com.xyz.business.friendmoment.request.MomentsRequests;
import com.xyz.business.friendmoment.txupload.TxImageUploader;
import com.xyz.server.AppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The rules the moments flows rest on, through the app's requests against the server replacement:
 * friendships are mutual and end for both, the feed honours hidden friends and ends after its
 * last page, and an uploaded picture is served at the URL the uploader hands back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsRulesTest {
    /**
     * Started once before the first test and stopped after the last, so users and moments pile up
     * across tests, and each test creates its own users.
     */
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
    public void login() throws Exception {
        // The uploader is forgotten before logging in, so upload state from an earlier test's
        // account does not reach this one, which checks URLs against the new account id.
        AppTestSupport.forgetTxImageUploader();
        me = touristLogin();
    }

    @Test
    public void friendshipsAreMutualAndEndForBoth() throws Exception {
        String friend = server.addUser("小明");

        assertEquals("小明", friendInfo(friend).getNickName());
        assertTrue(server.friendsOf(friend).contains(me));
        assertEquals(friend, friendList().get(0).getAccid());

        // Deleting succeeds once and reports failure the second time; the server's list for the
        // friend drops me as well as mine dropping the friend.
        assertTrue(deleteFriend(friend));
        assertFalse(server.friendsOf(friend).contains(me));
        assertTrue(friendList().isEmpty());
        assertFalse("no longer friends", deleteFriend(friend));
        // friendInfo returns null whenever the callback reported not found, which is what asking
        // about one's own id gives.
        assertNull("not one's own friend", friendInfo(me));
    }

    @Test
    public void theFeedHonoursHiddenFriendsAndEndsAfterItsLastPage() throws Exception {
        String friend = server.addUser("小红");
        String stranger = server.addUser("路人");
        server.addFriends(me, friend);
        server.shareMoment(stranger, jpeg(Color.RED));
        String hidden = null;
        // Twelve moments from the friend, of which the fifth (i == 4) hides me, plus one from a
        // stranger. That leaves 11 visible: 10 on page 1, 1 on page 2 and none on page 3.
        for (int i = 0; i < 12; i++) {
            String url = server.shareMoment(friend, jpeg(Color.BLUE), i == 4 ? new String[] {me} : new String[0]);
            // Keeps only the URL of the hidden moment, so each listed moment's image can be
            // compared against it.
            hidden = i == 4 ? url : hidden;
        }

        List<MomentsBean> first = moments(1);
        List<MomentsBean> second = moments(2);
        assertEquals(10, first.size());
        assertEquals(1, second.size());
        assertTrue(moments(3).isEmpty());
        List<MomentsBean> all = new ArrayList<>(first);
        all.addAll(second);
        for (MomentsBean moment : all) {
            assertEquals("小红", moment.getNickName());
            // A moment from someone else carries an empty is_self string.
            assertEquals("", moment.getIs_self());
            assertFalse(moment.getImg().equals(hidden));
        }
        // Times arrive as numeric strings. Comparing the first moment of each page checks that
        // paging runs from newest to oldest.
        assertTrue("newest first", Long.parseLong(first.get(0).getTime())
                >= Long.parseLong(second.get(0).getTime()));

        assertTrue(deleteFriend(friend));
        assertTrue("a former friend's moments are gone", moments(1).isEmpty());
    }

    @Test
    public void anUploadedPictureIsServedAtItsUrl() throws Exception {
        Bitmap picture = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // onFailure also fills the slot, with a message, so the wait ends either way and the
        // assertion below shows the failure text.
        final String[] url = {null};
        TxImageUploader.getInstance().upload(picture, new TxImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                url[0] = imageUrl;
            }

            @Override
            public void onFailure(String message) {
                url[0] = "failed: " + message;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return url[0] != null;
            }
        });

        assertTrue(url[0], url[0].contains("/friends_img/" + me + "_"));
        // The returned URL is resolved against the server setting, fetched, and decoded. The
        // centre-pixel thresholds allow for re-encoding but still need a clearly green image.
        InputStream in = new URL(ServerSetting.resolve(url[0])).openStream();
        Bitmap served = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(720, served.getWidth());
        int pixel = served.getPixel(360, 360);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void aPublishAfterTodaysNoFriendTipIsSentWithoutAFriendList() throws Exception {
        // Storing now as the tip's cache time and giving a view whose friend list is null: the
        // test passes only if the success toast appears, so publishing has to go ahead without the
        // list.
        PrefsStore.putLong("key_no_friend_tips_cache_time", System.currentTimeMillis());
        ShareMomentPresenter presenter = new ShareMomentPresenter(new FriendCallbacks.FriendView() {
            @Override
            public void showVisibilityHint(String hint) {
            }

            @Override
            public void onPublished() {
            }

            @Override
            public void showInviteDialog() {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public List<FriendBean> getFriendList() {
                return null;
            }
        });
        Bitmap picture = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        presenter.setImage(picture);

        presenter.publish(AppContext.getContext());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private FriendBean friendInfo(String accid) throws Exception {
        // Slot rule shared by the helpers: null means still waiting. onNotFound stores a marker
        // string so the wait ends, and the method then returns null.
        final Object[] result = {null};
        FriendRequests.requestFriendInfo(accid, new FriendDetailCallback() {
            @Override
            public void onNotFound() {
                result[0] = "not found";
            }

            @Override
            public void onFriendLoaded(FriendBean bean) {
                result[0] = bean;
            }
        });
        waitFor(done(result));
        return result[0] instanceof FriendBean ? (FriendBean) result[0] : null;
    }

    private List<FriendBean> friendList() throws Exception {
        final Object[] result = {null};
        FriendRequests.requestFriendList(new FriendRequests.FriendListCallback() {
            @Override
            public void onFriendList(List<FriendBean> list) {
                result[0] = list;
            }
        });
        waitFor(done(result));
        @SuppressWarnings("unchecked")
        List<FriendBean> list = (List<FriendBean>) result[0];
        return list;
    }

    private boolean deleteFriend(String accid) throws Exception {
        final Object[] result = {null};
        FriendRequests.requestFriendDelete(accid, new FriendRequestCallback() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailure() {
                result[0] = false;
            }
        });
        waitFor(done(result));
        return (Boolean) result[0];
    }

    private List<MomentsBean> moments(int page) throws Exception {
        final Object[] result = {null};
        MomentsRequests.requestMoments(page, new MomentsLoadCallback() {
            @Override
            public void onLoaded(List<MomentsBean> list) {
                result[0] = list;
            }

            @Override
            public void onFailure() {
                // A failure also ends the wait, with a string in the slot instead of a list.
                result[0] = "failed";
            }
        });
        waitFor(done(result));
        assertNotNull(result[0]);
        @SuppressWarnings("unchecked")
        List<MomentsBean> list = (List<MomentsBean>) result[0];
        return list;
    }

    /**
     * A small solid-colour JPEG for the server's moments; the colour lets tests tell moments apart
     * by pixel.
     */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Callable<Boolean> done(final Object[] result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        };
    }
}

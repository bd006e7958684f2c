/*
 * Drives the share screen: it publishes the current bitmap to the moments feed, saves it, and
 * shows the visibility hint and a guide dialog. publish checks the friend list and a stored tip
 * time, then uploads through TxImageUploader. It passes the returned URL to
 * MomentsShareHelper.sendMoment, along with the accids of friends marked not-share. Every callback
 * branch after showLoading calls hideLoading, including an upload started with no bitmap set,
 * which the uploader reports as a failure.
 */
package com.xyz.business.friendmoment.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendCallbacks;
import com.xyz.business.friendmoment.callback.ShareCallback;
import com.xyz.business.friendmoment.callback.ShareResultCallback;
import com.xyz.business.friendmoment.share.MomentsShareHelper;
import com.xyz.business.friendmoment.txupload.TxImageUploader;
import com.xyz.business.friendmoment.view.dialog.WidgetGuideDialog;
import com.xyz.lib.common.utils.DateUtils;

import java.util.List;

/**
 * 记录提示分享的展示数据
 */
public class ShareMomentPresenter {
    private FriendCallbacks.FriendView view;
    private Bitmap image;

    public ShareMomentPresenter(FriendCallbacks.FriendView view) {
        this.view = view;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    /**
     * 发布到友圈
     */
    public void publish(Context context) {
        final List<FriendBean> friends = view.getFriendList();
        // Defaults to 0 when no invite tip has been recorded yet.
        long noTipTime = PrefsStore.getLong("key_no_friend_tips_cache_time", 0L);
        // Uploads when friends exist or the invite tip was already shown today; otherwise it shows
        // the invite dialog and records the current time. Trace: with no friends, the first
        // publish shows the dialog and stores the time, and a second publish the same day passes
        // the isToday check and uploads.
        if (DateUtils.isToday(noTipTime) || (friends != null && !friends.isEmpty())) {
            view.showLoading();
            //上传图片
            TxImageUploader.getInstance().upload(image, new TxImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String fileUrl) {
                    if (!TextUtils.isEmpty(fileUrl)) {
                        //上传图片成功，将URL地址分享到友圈
                        final String hiddenAccounts = joinHiddenAccids(friends);
                        // isHidden is "1" only when at least one accid was joined, and null
                        // otherwise, so an empty or null friend list gives null.
                        final String isHidden = !TextUtils.isEmpty(hiddenAccounts) ? "1" : null;
                        MomentsShareHelper.getInstance().sendMoment(fileUrl, hiddenAccounts, isHidden, new ShareCallback() {
                            @Override
                            public void onShared() {
                                ToastUtil.show("分享成功");
                                // the widgets show the newest shared picture: this one
                                MomentsShareHelper.getInstance().fetchShareImage(context);
                                view.hideLoading();
                                view.onPublished();
                            }

                            @Override
                            public void onRejected(String message) {
                                view.hideLoading();
                                // A rejection with an empty message only ends the loading state,
                                // without showing a toast.
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.show(message);
                                }
                            }

                            @Override
                            public void onShareFailed() {
                                view.hideLoading();
                            }
                        });
                    } else {
                        // A success callback with an empty URL is treated as a failure: loading
                        // ends and nothing is shared.
                        view.hideLoading();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // The upload's failure message is not shown; only the loading state ends.
                    view.hideLoading();
                }
            });
        } else {
            view.showInviteDialog();
            PrefsStore.putLong("key_no_friend_tips_cache_time", System.currentTimeMillis());
        }
    }

    /**
     * 保存图片
     */
    public void saveImage(Context context) {
        view.showLoading();
        // Both outcomes show a toast and end loading, so a failed save never leaves the indicator
        // on.
        MomentsShareHelper.getInstance().saveBitmap(context, image, new ShareResultCallback() {
            @Override
            public void onSuccess(String path) {
                ToastUtil.show("保存成功");
                view.hideLoading();
            }

            @Override
            public void onFailure() {
                ToastUtil.show("保存失败");
                view.hideLoading();
            }
        });
    }

    /**
     * 显示提示
     * @param context
     */
    public void showTipDialog(Context context) {
        WidgetGuideDialog dialog = new WidgetGuideDialog(context);
        dialog.show();
    }

    /**
     * 展示好友可用情况的数量
     *
     * @param friends
     */
    public void updateVisibilityHint(List<FriendBean> friends) {
        int count = 0;
        // friends must be non-null, since the for-each dereferences it; the loop counts entries
        // whose notShare flag is false.
        for (FriendBean bean : friends) {
            if (!bean.isNotShare()) {
                count++;
            }
        }
        String desc = "目前尚未添加密友，仅自己可见";
        // Three cases: with 3 friends of whom 2 share, the hint is the count text with 2; with 3
        // friends and none sharing, it is the only-me text; with an empty list, the default
        // no-friends text remains.
        if (count > 0) {
            desc = count + "位密友可以看到";
        } else if (friends.size() > 0) {
            desc = "仅自己可见";
        }
        view.showVisibilityHint(desc);
    }

    /**
     * 处理需要隐藏的数据
     *
     * @param friends
     * @return
     */
    private String joinHiddenAccids(List<FriendBean> friends) {
        // Comma-joined accids of not-share friends, with no leading or trailing comma. If A and C
        // are hidden the result is "A,C". If none are hidden, or there is no list, it is an empty
        // string.
        if (friends == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (FriendBean bean : friends) {
            if (bean.isNotShare()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(bean.getAccid());
            }
        }
        return builder.toString();
    }
}

/*
 * Shows a bottom-anchored, full-width sheet that lists friends in a RecyclerView and offers a QR
 * scan or a WeChat invite. The two static factories build the dialog and call bindData with mode 1
 * (existing friends) or mode 2 (invite list). bindData then decides which of the list, the empty
 * view and the invite row are visible. onClick records a tracking event and dismisses for each
 * button. For the invite row it also fetches a link from FriendRequests and hands a ShareBean to
 * WeChatShareHelper. The context passed in must be an Activity.
 */
package com.xyz.business.friendmoment.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.request.FriendRequests;
import com.xyz.business.friendmoment.view.adapter.FriendAdapter;
import com.xyz.business.share.ShareBean;
import com.xyz.business.share.WeChatShareHelper;
import com.xyz.business.utils.DensityUtils;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.waterplant.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请弹窗
 *
 * 布局: bg.xml
 * 使用: FriendInviteDialog.create(context, friends).show()
 */
public class FriendInviteDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Cast from the constructor's context; a context that is not an Activity makes construction
     * throw ClassCastException.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayout inviteLayout;
    private TextView emptyView;

    /**
     * This list is handed to FriendAdapter when the views are built; bindData passes the caller's
     * list to adapter.setData rather than filling this one.
     */
    private List<FriendBean> friends;
    private FriendAdapter adapter;
    private String source;
    private int type;

    public FriendInviteDialog(@NonNull Context context) {
        this(context, R.style.nb);
    }

    public FriendInviteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Inflated with a null parent, so the window attributes set in setWindowLayout control the
        // sheet's width.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.bg, null);
        setContentView(rootView);

        // 设置圆角背景
        LinearLayout llRoot = rootView.findViewById(R.id.ll_root);
        llRoot.setBackground(DrawableUtil.createRoundDrawable(Color.parseColor("#FFFFFF"), DensityUtils.dp2px(15)));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        inviteLayout = rootView.findViewById(R.id.gx);
        emptyView = rootView.findViewById(R.id.q6);

        // 初始化列表
        friends = new ArrayList<>();
        adapter = new FriendAdapter(activity, friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // 设置点击
        rootView.findViewById(R.id.gt).setOnClickListener(this);  // 扫一扫
        rootView.findViewById(R.id.ha).setOnClickListener(this);  // 邀请好友
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        setWindowLayout();
    }

    /**
     * 绑定数据
     *
     * @param type    1: 已是好友列表模式, 2: 好友邀请列表模式
     * @param friends 好友列表
     * @param source  来源
     */
    public void bindData(int type, List<FriendBean> friends, String source) {
        this.source = source;
        this.type = type;
        // The invite row is reset to visible on every call, so an earlier mode-1 binding cannot
        // leave it hidden.
        inviteLayout.setVisibility(View.VISIBLE);

        // For a null or empty list the list is hidden and the empty view shown; the invite row
        // stays visible even in mode 1, because the mode-1 hide runs only in the else branch.
        if (friends == null || friends.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(this.type, friends);

            // Mode 1 with friends hides the invite row: create(ctx, [a, b]) shows a two-row list
            // and no invite row, while create(ctx, empty list) shows the empty view plus the
            // invite row.
            if (this.type == 1) {
                inviteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建弹窗 - 已是好友列表
     */
    public static FriendInviteDialog create(Context context, List<FriendBean> friends) {
        FriendInviteDialog dialog = new FriendInviteDialog(context);
        // Mode 1 with a null source; createInviteList is the factory that records a source.
        dialog.bindData(1, friends, null);
        return dialog;
    }

    /**
     * 创建弹窗 - 好友邀请列表
     */
    public static FriendInviteDialog createInviteList(Context context, List<FriendBean> friends, String source) {
        FriendInviteDialog dialog = new FriendInviteDialog(context);
        dialog.bindData(2, friends, source);
        return dialog;
    }

    /**
     * 设置窗口布局 - 底部弹出
     */
    private void setWindowLayout() {
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width makes the sheet span the screen along the bottom
        // edge, with its height set by content.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // Tracking runs after super.show, so every show call, including showing the same instance
        // again, records one exposure event.
        super.show();
        EventTracker.trackShow("2010017");  // 埋点：邀请弹窗曝光
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_close) {
            // 关闭弹窗
            dismiss();

        } else if (viewId == R.id.gt) {
            // 扫一扫
            EventTracker.trackClick("2010022");  // 埋点：点击扫一扫
            // The scanner is opened from the Activity, and then the sheet is dismissed.
            CommonNavigator.openQrCodeScanner(activity);
            dismiss();

        } else if (viewId == R.id.ha) {
            // 邀请微信好友
            EventTracker.trackClick("2010020");  // 埋点：点击邀请微信好友
            // Dismissed before the link request. The callback below uses only the Activity and
            // none of this dialog's views, so it still works after the sheet is gone.
            dismiss();
            FriendRequests.requestInviteLink(activity, new FriendRequests.InviteCallback() {
                @Override
                public void onInviteLink(String link) {
                    WeChatShareHelper helper = new WeChatShareHelper();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(link);
                    // The title is the account nickname followed by a fixed invitation phrase, and
                    // the description is fixed text.
                    shareBean.setTitle(AccountManager.getInstance(activity).getNickname() + "邀你一起进入密友时刻");
                    shareBean.setDescription("关注Ta的最新喝水动态");
                    Resources resources = activity.getResources();
                    // Drawable dk is decoded twice: once as the share bitmap and once to build the
                    // thumbnail bytes through bitmapToBytes.
                    shareBean.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.dk));
                    shareBean.setType(3);
                    shareBean.setThumbData(bitmapToBytes(BitmapFactory.decodeResource(resources, R.drawable.dk)));
                    helper.shareToFriend(activity, shareBean);
                }
            });
        }
    }

    /**
     * Bitmap转字节数组
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {
        // Compresses the bitmap as JPEG at quality 80 into memory and returns the bytes; the
        // bitmap must be non-null, and ByteArrayOutputStream holds nothing that needs closing.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }
}

/*
 * Shows a centred card celebrating a mutual follow. The constructor inflates and styles the layout
 * and passes an SVGA asset name to e.b for one view, which it schedules to be hidden later. It
 * then loads the AccountManager avatar, wires the close button and sizes the window. Callers pass
 * the other person's avatar URL and nickname through setFriendInfo. Back presses and outside taps
 * are disabled, so the close button is the dismiss path in this code.
 */
package com.xyz.business.friendmoment.view.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.c.e;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.common.view.widget.CircularImage;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.waterplant.R;

/**
 * 互关成功Dialog
 *
 * 创建时播放 SVGA 动画，3秒后隐藏动画
 */
public class BecomeFriendsDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;
    private CircularImage friendAvatar;
    private CircularImage userAvatar;
    private TextView messageText;
    private TextView closeButton;

    /**
     * Order matters: initViews assigns every view field, and loadUserAvatar and bindListeners
     * dereference userAvatar and closeButton, so those two must run after it.
     */
    public BecomeFriendsDialog(@NonNull Context context) {
        super(context, R.style.nb);
        this.context = context;
        initViews();
        loadUserAvatar();
        bindListeners();
        setWindowLayout();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // width set in setWindowLayout decides the card size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.au, null);
        setContentView(contentView);

        rootLayout = findViewById(R.id.kl);
        friendAvatar = findViewById(R.id.fu);
        userAvatar = findViewById(R.id.fv);
        messageText = findViewById(R.id.nw);
        closeButton = findViewById(R.id.oq);

        // 设置背景
        int radius = 15;
        // The card uses corner radius 15 and the close button's gradient uses radius * 2 = 30,
        // both passed through DensityUtils.dp2px; the gradient goes top to bottom from colour a_
        // to a2.
        GradientDrawable whiteDrawable = DrawableUtil.createRoundDrawable(ResUtils.getColor(com.bykv.vk.openvk.R.color.white), DensityUtils.dp2px(radius));
        GradientDrawable blueDrawable = DrawableUtil.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            ResUtils.getColor(R.color.a_), ResUtils.getColor(R.color.a2), DensityUtils.dp2px(radius * 2));

        rootLayout.setBackground(whiteDrawable);
        closeButton.setBackground(blueDrawable);

        // 播放互关动画
        final SVGAImageView svgaImageView = findViewById(R.id.lw);
        e.b(svgaImageView, "become_friends.svga");

        // 3秒后自动隐藏SVGA动画
        svgaImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                svgaImageView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 设置窗口布局
     */
    private void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is the screen width minus DensityUtils.dp2px(56); with CENTER gravity the card
        // gets equal side margins of half that amount each.
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(56);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // With both flags off, neither a back press nor a tap outside closes the dialog, which
        // leaves onClick as the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 加载当前用户头像
     */
    private void loadUserAvatar() {
        AccountManager accountManager = AccountManager.getInstance(context);
        // The avatar is read from AccountManager once, at construction; drawable i6 is the same
        // last argument that setFriendInfo uses for the friend's image.
        ImageLoader.load(context, userAvatar, accountManager.getAvatarUrl(), R.drawable.i6);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置好友信息
     * @param friendAvatarUrl 好友头像URL
     * @param friendNickname 好友昵称
     */
    public void setFriendInfo(String friendAvatarUrl, String friendNickname) {
        ImageLoader.load(context, friendAvatar, friendAvatarUrl, R.drawable.i6);
        // The nickname fills the format specifier of string resource e9; the friend's avatar
        // reuses drawable i6 as the last ImageLoader argument.
        messageText.setText(String.format(ResUtils.getString(R.string.e9), friendNickname));
    }

    @Override
    public void onClick(View v) {
        // Only closeButton has this listener, and oq is the id it was looked up by, so this branch
        // matches its taps.
        if (v.getId() == R.id.oq) {
            dismiss();
        }
    }
}

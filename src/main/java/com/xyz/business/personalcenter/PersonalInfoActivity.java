/*
 * Shows the current account's profile once, when the screen is created. showAccount reads
 * AccountManager, fills the nickname, id and account-kind texts, and loads the avatar bitmap
 * asynchronously through ImageLoader. The back button only finishes the screen. Nothing refreshes
 * the views later, so a login change shows up only when the screen is created again.
 */
package com.xyz.business.personalcenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.lib.common.image.BitmapCallback;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.waterplant.R;

/**
 * The account's profile: avatar, nickname, user id and the kind of account.
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        findViewById(R.id.personal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after setContentView, since showAccount looks up its views in that layout.
        showAccount();
    }

    private void showAccount() {
        AccountManager account = AccountManager.getInstance(this);
        TextView nickname = findViewById(R.id.personal_nickname);
        TextView userId = findViewById(R.id.personal_id);
        TextView type = findViewById(R.id.personal_type);
        // When logged out only the type line is set, and the nickname, id and avatar keep what the
        // layout gives them.
        if (!account.isLoggedIn()) {
            type.setText(R.string.personal_logged_out);
            return;
        }
        nickname.setText(account.getNickname());
        // The account id is formatted into the personal_id string resource as its argument.
        userId.setText(getString(R.string.personal_id, account.getAccountId()));
        type.setText(account.isTourist() ? R.string.personal_tourist : R.string.personal_wechat);
        // Final so that the anonymous callback can reach it.
        final ImageView avatar = findViewById(R.id.personal_avatar);
        ImageLoader.loadBitmap(this, account.getAvatarUrl(), new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                avatar.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
            }
        });
    }
}

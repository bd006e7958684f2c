/*
 * Shared response handling for the login requests. applyLogin checks its inputs, builds an
 * AppEvent of type 3 for a token login or type 2 otherwise, and for type 2 also flags the gold
 * info for refresh. It then hands off to saveAccount, which turns the response into an AccountInfo
 * holding one LoginInfo per platform and stores it with the event through AccountManager. After
 * that, saveAccount prepares a per-account image file. getCommonParams merges the two common
 * parameter maps that subclasses send with their requests.
 */
package com.xyz.business.login.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.xm.xmcommon.XMCommonManager;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.account.bean.AccountInfo;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.gold.GoldInfoManager;
import com.xyz.business.login.bean.LoginOptions;
import com.xyz.business.login.bean.LoginResponseInfo;
import com.xyz.business.utils.DensityUtils;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.lib.common.image.BitmapCallback;
import com.xyz.lib.common.image.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录请求基类
 *
 */
public class BaseLoginRequest {

    /**
     * 应用登陆
     */
    protected void applyLogin(Context context, LoginResponseInfo responseInfo, int usertype, boolean tokenLogin, LoginOptions options) {
        // A null context, response or options ends the call silently; options is checked here, but
        // its flag is not read.
        if (context == null || responseInfo == null || options == null) {
            return;
        }

        AppEvent event = new AppEvent();

        if (tokenLogin) {
            //token 登录与首次登录有区别
            event.setType(3);
        } else {
            event.setType(2);
            GoldInfoManager.getInstance().setNeedRefresh(true);
        }

        saveAccount(context, responseInfo, usertype, event);
    }

    /**
     * 保存用户信息
     */
    public void saveAccount(Context context, LoginResponseInfo responseInfo, int usertype, AppEvent event) {
        // Missing data or userinfo stops the save, so the stored account is left as it was and no
        // event is sent.
        LoginResponseInfo.DataBean data = responseInfo.getData();
        if (data == null) {
            return;
        }
        LoginResponseInfo.DataBean.UserinfoBean userinfo = data.getUserinfo();
        if (userinfo == null) {
            return;
        }
        //用户信息集合
        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> infoBeans = userinfo.getInfo();
        //用户详细信息
        Map<Integer, LoginInfo> accountsMap = new HashMap<>();
        if (infoBeans != null) {
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean infoBean : infoBeans) {
                int sex = StringUtils.toInt(infoBean.getSex());
                int infoPlatform = StringUtils.toInt(infoBean.getUsertype());
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(infoBean.getNickname());
                loginInfo.setFigureurl(infoBean.getFigureurl());
                loginInfo.setAccount(infoBean.getAccountname());
                loginInfo.setSex(sex);
                loginInfo.setPlatform(infoPlatform);
                loginInfo.setRegDate(infoBean.getCreatetime());
                accountsMap.put(infoPlatform, loginInfo);
            }
        }

        // The usertype passed in is the caller's login platform (0 from a refresh) and is separate
        // from the map keys.
        AccountInfo accountInfo = new AccountInfo(accountsMap, usertype);
        accountInfo.setOnLine(true);

        accountInfo.setLoginToken(data.getLogin_token());
        accountInfo.setTsid(data.getTsid());
        accountInfo.setInviteCode(data.getInvite_code());
        accountInfo.setAccid(userinfo.getAccid());
        accountInfo.setMid(userinfo.getMid());
        accountInfo.setMobile(userinfo.getMobile());
        // 是否被邀请填写邀请码
        if ("1".equals(data.getHave_invited())) {
            accountInfo.setHaveInvited(true);
            XMCommonManager.getInstance().clearInviteInfoAfterLogin();
        } else {
            accountInfo.setHaveInvited(false);
        }

        // 是否是VIP用户
        if ("1".equals(data.getVip_status())) {
            accountInfo.setVip(true);
        } else {
            accountInfo.setVip(false);
        }

        if ("1".equals(data.getFirst_login())) {
            accountInfo.setFirstLogin(true);
        } else {
            accountInfo.setFirstLogin(false);
        }

        AccountInfo oldAccountInfo = AccountManager.getInstance(context).getAccountInfo();
        int type = event.getType();
        // Only a token login (type 3) copies sex and age from the stored account; other logins
        // keep what the new AccountInfo holds.
        if (oldAccountInfo != null && type == 3) {
            accountInfo.setSex(oldAccountInfo.getSex());
            accountInfo.setAge(oldAccountInfo.getAge());
        }

        // The update runs before generateQrCode, so the avatar lookup there happens after the new
        // account is stored.
        AccountManager.getInstance(context).updateAccount(accountInfo, event);
        generateQrCode(context, userinfo.getAccid());
    }

    /**
     * Builds the path filesDir/<accid>/qrcode.png (for example, accid "123" gives
     * .../files/123/qrcode.png) and calls d.a only when that file does not exist yet, so an
     * existing file is kept even after the avatar changes.
     */
    private void generateQrCode(Context context, String accid) {
        // 生成二维码
        File dir = new File(context.getFilesDir().getPath() + "/" + accid);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String qrPath = dir.getAbsolutePath() + "/qrcode.png";
        File qrCodeFile = new File(qrPath);
        if (!qrCodeFile.exists()) {
            // 200 dp converted to pixels, used as both width and height.
            final int size = DensityUtils.dp2px(200);

            // The avatar load decides the fourth argument: the loaded bitmap on success, null on
            // failure, with the text, size and path the same in both cases.
            ImageLoader.loadBitmap(context, AccountManager.getInstance(context).getAvatarUrl(), new BitmapCallback() {

                @Override
                public void onLoaded(Bitmap logoBitmap) {
                    com.google.zxing.client.android.b.d.a(accid, size, size, logoBitmap, qrPath, 0);

                }

                @Override
                public void onFailed() {
                    com.google.zxing.client.android.b.d.a(accid, size, size, null, qrPath, 0);
                }
            });
        }
    }

    /**
     * 获取通用的参数集合
     */
    protected Map<String, String> getCommonParams() {
        // The second map is added after the first, so on a shared key its value wins.
        Map<String, String> params = new HashMap<>();
        params.putAll(CommonParams.getSecondAppCommonParamMap());
        params.putAll(CommonParams.getRiskControlAppCommonMap());
        return params;
    }
}

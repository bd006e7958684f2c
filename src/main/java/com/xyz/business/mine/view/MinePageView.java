/*
 * Builds the "mine" pager page: profile header, goal and cup capacity, reminder, sound switches
 * and entries to other screens. The constructor inflates and looks up the views, sets up
 * GuideSettingsRequester callbacks, binds one click handler for every entry and registers with
 * EventDispatcher. onRelease unregisters it. Settings and account data load on the first onShow
 * and again whenever an AppEvent of type 2 or 17 arrives. The settings reply fills setInfo and the
 * first cup, which the motion, weight and cup dialogs then read. The wave animation runs between
 * onShow and onHide, and the two sound switches are saved to PrefsStore.
 */
package com.xyz.business.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.ApiUrls;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.view.widget.CircularWithBoxImage;
import com.xyz.business.drinkreminder.picker.CalendarPermissionDialog;
import com.xyz.business.drinkreminder.picker.ReminderSettingsDialog;
import com.xyz.business.main.bean.CupBean;
import com.xyz.business.main.bean.SetInfoBean;
import com.xyz.business.main.guide.GuideSettingsRequester;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.business.mine.view.activity.MoreSettingsActivity;
import com.xyz.business.mine.view.dialog.ContactDialog;
import com.xyz.business.mine.view.dialog.CupPickerDialog;
import com.xyz.business.mine.view.dialog.MotionDialog;
import com.xyz.business.mine.view.dialog.ValuePickerDialog;
import com.xyz.business.personalcenter.PersonalInfoActivity;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.navigation.CalendarReminder;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.lib.common.utils.ActivityLauncher;
import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MinePageView extends BasePagerView implements View.OnClickListener, Observer {
    private RelativeLayout profileLayout;
    // 杯子设置
    private RelativeLayout cupLayout;
    // 提醒设置
    private RelativeLayout reminderLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout feedbackEntryLayout;
    private RelativeLayout supportLayout;
    // 打分鼓励
    private RelativeLayout rateLayout;
    // 更多设置
    private RelativeLayout settingsLayout;
    // 目标和杯子容量
    private TextView goalText, capacityText;
    // 饮水提示音开关
    private ImageView drinkMusicSwitch;
    // 背景音乐开关
    private ImageView bgMusicSwitch;
    // 会员标识
    private TextView vipStatusText;
    // 头像
    private CircularWithBoxImage avatarView;
    // 名字
    private TextView nameText;
    // 签名
    private TextView signatureText;
    // 水波View
    private CustomWareView waveView;
    /**
     * Animates waveView's phase; it is started in onShow and stopped in onHide.
     */
    private WaveAnimator waveAnimator;

    /**
     * These defaults are replaced in initViews by the stored preferences.
     */
    private boolean bgMusicOn = true;
    private boolean drinkMusicOn = true;

    /**
     * onShow fetches data only while this is true. Later refreshes come only through update.
     */
    private boolean firstLoad = true;
    private Activity activity;
    private GuideSettingsRequester dataManager;

    /**
     * This holds the last settings reply and stays null until the first reply arrives. The motion
     * and weight dialogs read it and edit it.
     */
    private SetInfoBean setInfo;
    private List<CupBean> cupList = new ArrayList<>();
    private CupBean currentCup;

    /**
     * physical carries the motion chosen in the motion dialog over to the weight dialog.
     * cupCapacity is the capacity from the last reply, and the cup dialog compares against it to
     * skip uploads of unchanged values.
     */
    private String physical, cupCapacity;
    private MotionDialog motionDialog;
    private ValuePickerDialog weightDialog;
    private CupPickerDialog cupDialog;
    private ContactDialog feedbackDialog;

    public MinePageView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        // The views must exist before the callbacks and listeners that use them are set up.
        // Registering the observer last means no event can arrive before the page is fully wired.
        initViews(activity);
        initPresenter();
        bindListeners();
        EventDispatcher.getInstance().addObserver(this);
    }

    private void initViews(Activity activity) {
        inflate(activity, R.layout.bm, this);

        avatarView = findViewById(R.id.fv);
        nameText = findViewById(R.id.oz);
        signatureText = findViewById(R.id.oo);

        profileLayout = findViewById(R.id.k8);
        cupLayout = findViewById(R.id.k7);
        reminderLayout = findViewById(R.id.kt);
        contactLayout = findViewById(R.id.km);
        shareLayout = findViewById(R.id.k0);
        supportLayout = findViewById(R.id.k_);
        rateLayout = findViewById(R.id.kf);
        feedbackEntryLayout = findViewById(R.id.k5);
        settingsLayout = findViewById(R.id.ki);
        goalText = findViewById(R.id.o3);
        capacityText = findViewById(R.id.o1);

        vipStatusText = findViewById(R.id.pk);

        bgMusicSwitch = findViewById(R.id.fj);
        drinkMusicSwitch = findViewById(R.id.fp);

        waveView = findViewById(R.id.qz);
        waveAnimator = new WaveAnimator(waveView);
        int radius = DensityUtils.dp2px(12);
        int bgColor = ResUtils.getColor(com.bykv.vk.openvk.R.color.white);
        // A single drawable instance is set as the background of three layouts below.
        GradientDrawable drawable = DrawableUtil.createRoundRectDrawable(bgColor, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, 255);
        profileLayout.setBackground(drawable);
        shareLayout.setBackground(drawable);
        rateLayout.setBackground(drawable);

        // Each switch shows on when its preference has never been stored.
        bgMusicOn = PrefsStore.getBoolean("key_bg_music", true);
        drinkMusicOn = PrefsStore.getBoolean("key_drink_music", true);

        bgMusicSwitch.setImageResource(bgMusicOn ? R.drawable.fr : R.drawable.fq);
        drinkMusicSwitch.setImageResource(drinkMusicOn ? R.drawable.fr : R.drawable.fq);
    }

    private void bindListeners() {
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        cupLayout.setOnClickListener(this);
        reminderLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        feedbackEntryLayout.setOnClickListener(this);

        settingsLayout.setOnClickListener(this);
        bgMusicSwitch.setOnClickListener(this);
        drinkMusicSwitch.setOnClickListener(this);
    }

    private void initPresenter() {
        dataManager = new GuideSettingsRequester();
        dataManager.setSetInfoCallback(new GuideSettingsRequester.SetInfoCallback() {
            @Override
            public void onSetInfo(SetInfoBean responseBean) {
                setInfo = responseBean;
                // The labels change only when the reply has a cup list. The first cup becomes
                // current, and an empty list leaves the previous cup and capacity in place.
                if (responseBean != null && responseBean.getCup_list() != null) {
                    goalText.setText(String.format(ResUtils.getString(R.string.h5), responseBean.getGoals()));
                    cupList = responseBean.getCup_list();
                    if (cupList != null && !cupList.isEmpty()) {
                        currentCup = cupList.get(0);
                        cupCapacity = currentCup.getCapacity();
                        capacityText.setText(String.format(ResUtils.getString(R.string.h5), cupCapacity));
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        dataManager.setCupCallback(new GuideSettingsRequester.CupCallback() {
            @Override
            public void onSuccess() {
                // After a cup upload succeeds, the settings are fetched again, which refreshes the
                // capacity label and cupCapacity.
                dataManager.requestSetInfo();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void getData() {
        dataManager.requestSetInfo();

        AccountManager accountManager = AccountManager.getInstance(activity);
        ImageLoader.load(activity, avatarView, accountManager.getAvatarUrl(), R.drawable.i6);
        String nickname = ClipboardUtils.truncate(accountManager.getNickname(), 12, true);
        nameText.setText(nickname);
        String signature = accountManager.getSignature();

        // An empty or null signature shows a placeholder string. Otherwise the signature follows a
        // prefix string.
        if (TextUtils.isEmpty(signature)) {
            signatureText.setText(ResUtils.getString(R.string.of));
        } else {
            signatureText.setText(ResUtils.getString(R.string.fo) + signature);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the avatar and the name open the personal info screen.
        if (id == R.id.fv || id == R.id.oz) {
            // 个人资料
            EventTracker.track("4010001", "entry", "click");
            ActivityLauncher.startActivity(activity, PersonalInfoActivity.class);
        } else if (id == R.id.k8) {
            EventTracker.track("4010002", "entry", "click");
            showMotionDialog();
        } else if (id == R.id.k7) {
            // 杯子设置
            EventTracker.track("4010003", "entry", "click");
            // Until a settings reply has supplied a cup, this tap is tracked but opens nothing.
            if (currentCup != null) showCupDialog(currentCup.getId(), currentCup.getCapacity());
        } else if (id == R.id.kt) {
            // 提醒设置
            EventTracker.track("4010004", "entry", "click");
            // The permission dialog is shown instead of the reminder settings until the calendar
            // permission is granted.
            if (!CalendarReminder.hasCalendarPermission(activity)) {
                new CalendarPermissionDialog(activity).show();
            } else {
                new ReminderSettingsDialog(activity).show();
            }
        } else if (id == R.id.km) {
            CommonNavigator.openH5(activity, ApiUrls.CONTACT_URL);
        } else if (id == R.id.kf) {
            // 打分鼓励
            EventTracker.track("4010014", "entry", "click");
            openMarket(activity, activity.getPackageName());
        } else if (id == R.id.ki) {
            // more settings
            EventTracker.track("4010016", "entry", "click");
            ActivityLauncher.startActivity(activity, MoreSettingsActivity.class);
        } else if (id == R.id.k5) {
            EventTracker.track("4010015", "entry", "click");
            showFeedbackDialog();
        } else if (id == R.id.fj) {
            bgMusicOn = !bgMusicOn;
            // The new state is tracked as "1" when switched off and "0" when switched on.
            EventTracker.track("4010012", "entry", !bgMusicOn ? "1" : "0", "click");
            bgMusicSwitch.setImageResource(bgMusicOn ? R.drawable.fr : R.drawable.fq);
            // The preference is written before event 15 is posted. initViews restores this state
            // the next time the page is built.
            PrefsStore.putBoolean("key_bg_music", bgMusicOn);

            EventDispatcher.getInstance().postEvent(15);
        } else if (id == R.id.fp) {
            drinkMusicOn = !drinkMusicOn;
            EventTracker.track("4010013", "entry", !drinkMusicOn ? "1" : "0", "click");
            drinkMusicSwitch.setImageResource(drinkMusicOn ? R.drawable.fr : R.drawable.fq);
            PrefsStore.putBoolean("key_drink_music", drinkMusicOn);

            // The drink sound switch posts the same event 15 as the background music switch.
            EventDispatcher.getInstance().postEvent(15);
        }
    }

    /**
     * The dialog is reused across calls, with its listener replaced on each show. Confirming opens
     * the weight dialog, which reopens this one on confirm or close. Only closing this dialog ends
     * the loop, reloading set info.
     */
    private void showMotionDialog() {
        // The dialog is created once and reused on every later call.
        if (motionDialog == null) {
            motionDialog = new MotionDialog(activity);
        }

        // setInfo may still be null here if no settings reply has arrived yet.
        motionDialog.bindInfo(setInfo);

        motionDialog.setListener(new MotionDialog.MotionListener() {
            @Override
            public void onClose() {
                dataManager.requestSetInfo();
            }

            @Override
            public void onConfirm(String motion) {
                physical = motion;
                showWeightDialog();
            }
        });

        motionDialog.show();
    }

    private void showWeightDialog() {
        if (weightDialog == null) {
            weightDialog = new ValuePickerDialog(activity);
        }
        // The weight stays empty when no settings reply has arrived.
        String weight = "";
        if (setInfo != null) {
            weight = setInfo.getWeight();
        }

        weightDialog.setValue(physical, weight);

        weightDialog.setListener(new ValuePickerDialog.ValuePickerListener() {
            @Override
            public void onConfirm(String physical, String weight, String goals) {
                // The values are written only into the local setInfo, and only when it exists and
                // both weight and goals are non-empty. They are not uploaded here.
                if (setInfo != null && !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(goals)) {
                    setInfo.setWeight(weight);
                    setInfo.setGoals(goals);
                    setInfo.setPhysical(physical);
                }

                showMotionDialog();
            }

            @Override
            public void onClose() {
                showMotionDialog();
            }
        });

        weightDialog.show();
    }

    private void showCupDialog(String cupId, String value) {
        if (cupDialog == null) {
            cupDialog = new CupPickerDialog(activity);
        }

        cupDialog.setValues(cupId, value);

        cupDialog.setListener(new CupPickerDialog.CupPickerListener() {
            @Override
            public void onConfirm(String cupId, String value) {
                // The upload is skipped when the chosen capacity matches the last reply. For
                // example, confirming the same value shown closes the dialog without a request.
                if (!TextUtils.equals(cupCapacity, value)) {
                    dataManager.uploadCupCapacity(cupId, value);
                }
                cupDialog.dismiss();
            }

            @Override
            public void onClose() {
                cupDialog.dismiss();
            }
        });

        cupDialog.show();
    }

    /**
     * The result is false when starting the activity throws, for example when nothing handles the
     * market URI. The caller ignores the result.
     */
    private static boolean openMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = new ContactDialog(activity);
        }

        feedbackDialog.show();
    }

    private void getVipStatus() {
        AccountManager account = AccountManager.getInstance(activity);
        // The VIP label is chosen from the account's current status.
        if (account.isVip()) {
            vipStatusText.setText(ResUtils.getString(R.string.on));
        } else {
            vipStatusText.setText(ResUtils.getString(R.string.pq));
        }
    }

    @Override
    public void onShow(boolean isInDelayTime) {
        super.onShow(isInDelayTime);
        // The data is loaded only on the first show. VIP status is refreshed on every show.
        if (firstLoad) getData();
        firstLoad = false;

        getVipStatus();

        if (waveAnimator != null) waveAnimator.start();
    }

    @Override
    public void onHide(boolean isInDelayTime) {
        super.onHide(isInDelayTime);

        if (waveAnimator != null) waveAnimator.stop();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // This must pair with the addObserver call in the constructor, or the dispatcher keeps
        // notifying a released page.
        EventDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only AppEvent arguments are handled, and event types 2 and 17 reload settings and
        // account data.
        if (o instanceof AppEvent) {
            int id = ((AppEvent) o).getType();
            if (id == 2 || id == 17) {
                getData();
            }
        }
    }
}

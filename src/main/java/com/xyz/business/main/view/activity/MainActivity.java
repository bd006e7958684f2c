/*
 * Hosts three main pages (drink record, a web game page loaded from ApiUrls.GAME_PAGE_URL, and the
 * mine page) in a ViewPager driven by a MainTabBar, with a splash layer over them at launch. The
 * static currentTab key selects the active page: switchTab, onResume and onPause look it up in
 * pagesByKey to move the pager and call onShow or onHide. The splash layer hides once both the
 * popup ad has finished and the game page has called reset, or after a 10-second timeout. The
 * activity also observes EventDispatcher to update the tab bar's cup count and badge, and it
 * handles wake-up intent tags, double-back exit and update checks.
 */
package com.xyz.business.main.view.activity;

import android.ads.splash.SplashController;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.qsmy.svgaplayer.SVGAImageView;
import com.xyz.business.ApiUrls;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.drinkrecord.DrinkRecordView;
import com.xyz.business.friendmoment.share.MomentsShareHelper;
import com.xyz.business.main.bean.Banner;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.business.main.view.pager.BannerPagerView;
import com.xyz.business.main.view.widget.MainTabBar;
import com.xyz.business.mine.view.MinePageView;
import com.xyz.business.nativeh5.webview.WebCallbackStub;
import com.xyz.business.polling.PollingRequest;
import com.xyz.business.update.checker.UpdateChecker;
import com.xyz.common.adapter.MainPagerAdapter;
import com.xyz.common.wakeup.WakeUpHandler;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements Observer {

  private ArrayList<BasePagerView> pages = new ArrayList<>();
  private HashMap<String, BasePagerView> pagesByKey = new HashMap<>();

  /**
   * Static, so the selected tab key outlives this instance and is shared by any other instance;
   * initPages resets it to "_game".
   */
  public static String currentTab;

  private MainPagerAdapter pagerAdapter;

  private ViewPager viewPager;
  private MainTabBar tabBar;
  private BannerPagerView bannerPage;

  private FrameLayout splashView;
  private SplashController popup;

  private long lastBackPressTime;

  /**
   * paused is set in onPause and cleared 200 ms after onResume; onKeyUp ignores back presses while
   * it is true. popupClosed and gameLoaded are the two conditions hideSplashIfReady waits for.
   */
  private boolean paused;
  private boolean popupClosed;
  private boolean gameLoaded;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passes null instead of savedInstanceState, so the base class receives no saved state to
    // restore.
    super.onCreate(null);

    setContentView(R.layout.activity_main);
    initViews();
    initPages();
    bindTabListeners();
    handleIntentTag();
    showPopupAd();

    EventDispatcher.getInstance().addObserver(this);

    // hide the splash layer after a timeout even if loading has not finished
    AsyncRunner.mainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Fallback for when one of the two splash conditions never arrives; for example, on first
        // open showPopupAd returns early, popupClosed stays false, and only this timeout removes
        // the splash.
        if (!ClipboardUtils.isFinishing(activity)) {

          if (splashView.getVisibility() == View.VISIBLE) {
            splashView.setVisibility(View.GONE);
          }
        }
      }
    }, 10000);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Values 1, 2 and 3 select the left, center and right tab; 0, the default when the extra is
    // missing, and any other value change nothing.
    int page = intent.getIntExtra("to_switch_page", 0);
    switch (page) {
      case 1:
        tabBar.onTabSelected(MainTabBar.LEFT_TAB_ID);
        break;
      case 2:
        tabBar.onTabSelected(MainTabBar.CENTER_TAB_ID);
        break;
      case 3:
        tabBar.onTabSelected(MainTabBar.RIGHT_TAB_ID);
        break;
    }
  }

  private void initViews() {
    tabBar = findViewById(R.id.main_tab_bar);
    viewPager = findViewById(R.id.main_view_pager);
    RelativeLayout outsideViewGroups = findViewById(R.id.main_root);

    tabBar.setOutsideViewGroup(outsideViewGroups);

    splashView = findViewById(R.id.splash_layout);

    final SVGAImageView welcomeTop = findViewById(R.id.welcome_top);
    final SVGAImageView welcomeBottom = findViewById(R.id.welcome_bottom);
    // Both welcome animations play once and are not cleared when they stop.
    welcomeTop.setLoops(1);
    welcomeTop.setClearsAfterStop(false);
    welcomeBottom.setLoops(1);
    welcomeBottom.setClearsAfterStop(false);
    // Posted to the main handler, so loading starts on a later turn of the main loop, after the
    // current onCreate message has finished.
    AsyncRunner.mainHandler().post(new Runnable() {
      @Override
      public void run() {
        com.qsmy.svgaplayer.c.e.b(welcomeTop, "welcome_top.svga");
        com.qsmy.svgaplayer.c.e.b(welcomeBottom, "welcome_bottom.svga");
      }
    });

  }

  private void initPages() {
    // Order in pages sets the pager index: drink record 0, game 1, mine 2; selectCurrentPage
    // relies on indexOf over this list.
    DrinkRecordView drinkRecord = new DrinkRecordView(activity);
    pages.add(drinkRecord);
    pagesByKey.put("_DrinkRecord", drinkRecord);

    Banner banner = new Banner();
    banner.setJump_url(ApiUrls.GAME_PAGE_URL);

    bannerPage = new BannerPagerView(this, banner, new WebCallbackStub() {
      @Override
      public void reset() {
        // The game page calling reset counts as loaded, which is one of the two conditions for
        // hiding the splash.
        gameLoaded = true;
        hideSplashIfReady();
      }
    });
    bannerPage.setStartTime(System.currentTimeMillis());
    pages.add(bannerPage);
    pagesByKey.put("_game", bannerPage);
    currentTab = "_game";

    MinePageView minePage = new MinePageView(activity);
    pages.add(minePage);
    pagesByKey.put("_mine", minePage);

    pagerAdapter = new MainPagerAdapter(pages);

    // A limit of 3 is at least the two non-current pages, so all three pages stay attached and
    // keep their state when tabs switch.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(pagerAdapter);

    selectCurrentPage();
    UpdateChecker.getInstance().init(this);
    UpdateChecker.getInstance().checkUpdate();
    MomentsShareHelper.getInstance().setListener(this);
  }

  private void hideSplashIfReady() {
    if (popupClosed && gameLoaded) {
      splashView.setVisibility(View.GONE);
    }
  }

  private void bindTabListeners() {
    tabBar.setTabClickCallback(new MainTabBar.TabClickCallback() {
      @Override
      public void onLeftTabClicked(boolean fromSelect) {
        // The left and right tabs switch only when fromSelect is false, while the center tab
        // switches and logs on every call.
        if (!fromSelect) {
          switchTab("_DrinkRecord");
          EventTracker.track("2010001", "entry", "1", "click");
        }
      }

      @Override
      public void onRightTabClicked(boolean fromSelect) {
        if (!fromSelect) {
          switchTab("_mine");
          EventTracker.track("2010001", "entry", "3", "click");
        }
      }

      @Override
      public void onCenterTabClicked(boolean fromSelect) {
        switchTab("_game");

        EventTracker.track("2010001", "entry", "2", "click");

      }
    });

    tabBar.setGameTabTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While the game tab is not current, a touch only selects it and returns false, leaving
        // the event unconsumed; once it is current, touch phases are forwarded to the game page as
        // "begin", "change", "end" or "cancel" and consumed.
        if (!"_game".equals(currentTab)) {
          tabBar.onTabSelected(MainTabBar.CENTER_TAB_ID);
          return false;
        }
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            bannerPage.sendPressStatus("begin");
            break;
          case MotionEvent.ACTION_MOVE:
            bannerPage.sendPressStatus("change");
            break;
          case MotionEvent.ACTION_UP:
            bannerPage.sendPressStatus("end");
            break;
          case MotionEvent.ACTION_CANCEL:
            bannerPage.sendPressStatus("cancel");
            break;
          default:
            break;
        }
        return true;
      }
    });
  }

  /**
   * The parameter shadows the static field, which is why the field is written with the class name.
   * Order: store the key, restart the page timer, move the pager without animation, then show the
   * new page and hide the rest.
   */
  private void switchTab(String currentTab) {
    MainActivity.currentTab = currentTab;
    resetPageStartTime();
    selectCurrentPage();
    updatePageVisibility();
  }

  private void resetPageStartTime() {
    if (pagesByKey.containsKey(MainActivity.currentTab)) {
      BasePagerView page = pagesByKey.get(MainActivity.currentTab);
      page.setStartTime(System.currentTimeMillis());
    }
  }

  private void selectCurrentPage() {
    // Stays -1 when the key is unknown, and the pager is then left where it is.
    int index = -1;
    if (pagesByKey.containsKey(MainActivity.currentTab)) {
      BasePagerView page = pagesByKey.get(MainActivity.currentTab);
      index = pages.indexOf(page);
    }
    if (index != -1) {
      viewPager.setCurrentItem(index, false);
    }
  }

  private void updatePageVisibility() {
    Set<Map.Entry<String, BasePagerView>> entrySet = pagesByKey.entrySet();
    // Every page other than the current one gets onHide(false), including pages that were already
    // hidden.
    for (Map.Entry<String, BasePagerView> entry : entrySet) {
      String key = entry.getKey();
      BasePagerView page = entry.getValue();
      if (TextUtils.equals(MainActivity.currentTab, key)) {
        page.onShow(true);
      } else {
        page.onHide(false);
      }
    }
  }

  private void handleBackPress() {
    long now = System.currentTimeMillis();
    // The first press always shows the toast, because lastBackPressTime starts at 0. Trace: a
    // press at t=0 shows the toast, and a press at t=1500 ms exits; a press at t=2500 ms would
    // show the toast again.
    if (now - lastBackPressTime > 2 * 1000) {
      ToastUtil.show(R.string.exit_tip);
      lastBackPressTime = System.currentTimeMillis();
    } else {
      exitApp();
    }
  }

  private void exitApp() {
    // moveTaskToBack returns false when the task could not be moved to the back; only then is the
    // process ended.
    if (!moveTaskToBack(true)) {
      System.exit(0);
    }
  }

  private void showPopupAd() {
    // On first open no popup is created, so popupClosed never becomes true and the splash waits
    // for the timeout in onCreate.
    if (ChannelInfo.isFirstOpen()) {
      return;
    }
    final FrameLayout splashContainer = findViewById(R.id.splash_container);
    ScreenUtils.adaptSize(activity, splashContainer);
    // After onFinish() runs, popup is null, so onResume, onPause and onDestroy skip it, and
    // cancelFallback() is not called a second time.
    popup = new SplashController(this, new SplashController.SplashListener() {
      @Override
      public void onFinish() {
        popupClosed = true;
        hideSplashIfReady();
        popup.cancelFallback();
        popup = null;
        splashContainer.removeAllViews();
        splashContainer.setVisibility(View.GONE);
      }

      @Override
      public void onShown() {
      }
    }, 0);

    // The view is added to the container before showSplash is called, so the splash has somewhere
    // to draw.
    View popupView = popup.createView();
    splashContainer.addView(popupView);
    popup.showSplash();
  }

  private void handleIntentTag() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // A missing tag reads as 0 and means no wake-up action; the URL may be null and is passed
    // through unchanged.
    int tag = intent.getIntExtra("intent_tag", 0);
    if (tag == 0) {
      return;
    }
    String url = intent.getStringExtra("intent_url");
    WakeUpHandler.handle(this, tag, url);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Passes false here, whereas updatePageVisibility passes true, so the page can tell a resume
    // from a tab switch.
    if (pagesByKey.containsKey(MainActivity.currentTab)) {
      BasePagerView page = pagesByKey.get(MainActivity.currentTab);
      page.onShow(false);
    }

    tabBar.reportVisibleTabs();

    resetPageStartTime();

    // Back presses stay ignored for the first 200 ms after resuming; see onKeyUp.
    tabBar.postDelayed(new Runnable() {
      @Override
      public void run() {
        paused = false;
      }
    }, 200);

    // popup is non-null only while the ad has not finished, so its lifecycle is forwarded only
    // during that time.
    if (popup != null) {
      popup.onResume();
    }

    // on opening and each time the page comes back to the front
    PollingRequest.poll();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (pagesByKey.containsKey(MainActivity.currentTab)) {
      BasePagerView page = pagesByKey.get(MainActivity.currentTab);
      // Only the current page is hidden; the other pages were already hidden when the tab last
      // switched.
      page.onHide(true);
    }
    paused = true;

    if (popup != null) {
      popup.onPause();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // While paused the key goes to super; otherwise it is handled here, and returning false does
      // not stop the double-press logic that has already run.
      if (!paused) {
        handleBackPress();
        return false;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean isImmersive() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Every page is released, not only the visible one, since all three stay attached.
    for (BasePagerView page : pages) {
      page.onRelease();
    }

    EventDispatcher.getInstance().deleteObserver(this);
    UpdateChecker.getInstance().release();
    // A popup that never reached onFinish still has its fallback cancelled here.
    if (popup != null) {
      popup.cancelFallback();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Re-runs the wake-up handling with the activity's current intent when request code 1001
    // returns.
    if (requestCode == 1001) {
      handleIntentTag();
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    if (arg instanceof AppEvent) {
      AppEvent event = (AppEvent) arg;
      int eventType = event.getType();
      // Only events of type 18 that carry a String payload are parsed; any other event is ignored.
      if (eventType == 18 &&
          event.getData() instanceof String) {
        try {
          JSONObject obj = new JSONObject((String) event.getData());
          // optInt gives 0 when residueCup is missing, and any hasDrinked value other than "1",
          // including a missing one, shows the badge.
          int residueCup = obj.optInt("residueCup");
          boolean hasDrinked = "1"
              .equals(obj.optString("hasDrinked"));

          tabBar.setDrinkCup(residueCup);
          if (hasDrinked) {
            tabBar.hideBadge();
          } else {
            tabBar.showBadge();
          }
        } catch (Exception e) {

          // If the payload is not valid JSON, the exception is thrown before setDrinkCup, so the
          // tab bar keeps its previous state.
          e.printStackTrace();
        }

      }
    }
  }
}

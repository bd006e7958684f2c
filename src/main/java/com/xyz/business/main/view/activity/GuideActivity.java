/*
 * Runs a three-page onboarding pager that moves forward only through the Next button. On steps 0
 * to 2, each Next click logs an event for the step and records that step's input: the weight on
 * step 1 and the motion id on step 2. It then moves the pager forward and relabels the button.
 * After the last page, a GuideDialog is built from the collected values, and confirming it opens
 * the main page and finishes the activity. Skip logs the step and leaves at once. A page-change
 * listener keeps currentKey on the visible page so the old page gets onHide and the new one
 * onShow.
 */
package com.xyz.business.main.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.view.widget.NoScrollViewPager;
import com.xyz.business.main.helper.GuideHelper;
import com.xyz.business.main.view.dialog.GuideDialog;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.business.main.view.pager.HeaderPagerView;
import com.xyz.business.main.view.pager.MotionPagerView;
import com.xyz.business.main.view.pager.WeightPagerView;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.adapter.HomePagerAdapter;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ActivityLauncher;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Three-step onboarding. Pages advance only through the Next button, so `step`
 * always equals the pager index while a guide page is on screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

  private HomePagerAdapter pagerAdapter;
  private ArrayList<BasePagerView> pages;
  private HashMap<String, BasePagerView> pagesByKey;

  private HeaderPagerView exclusivePage;
  private WeightPagerView weightPage;
  private MotionPagerView motionPage;

  private NoScrollViewPager viewPager;

  private TextView nextButton;
  private TextView skipButton;

  /**
   * Keys under which the pages are stored in pagesByKey; currentKey holds one of them and is how
   * the next page change finds the page to hide.
   */
  private final String exclusiveSchemeKey = "exclusive_scheme";
  private final String weightKey = "weight";
  private final String motionKey = "motion";
  private String currentKey;

  /**
   * Counts Next clicks; weight and motionId stay null until Next is pressed on steps 1 and 2
   * respectively.
   */
  private int step = 0;
  private String weight;
  private String motionId;

  /**
   * Launches only when CommonParams.isLoggedIn() is true, otherwise the call does nothing; the
   * bundle carries no extras.
   */
  public static void start(Context appContext) {
    Bundle bundle = new Bundle();
    if (CommonParams.isLoggedIn()) {
      ActivityLauncher.startActivity(appContext, GuideActivity.class, bundle);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    // initViews must run before initPages, which configures the viewPager found there; click
    // listeners are bound last.
    initViews();
    initPages();
    bindClickListeners();
  }

  private void initViews() {
    RelativeLayout root = findViewById(R.id.guide_root);
    viewPager = findViewById(com.xyz.sdk.e.core.R.id.viewpager);
    nextButton = findViewById(R.id.guide_next);
    skipButton = findViewById(R.id.guide_skip);
    root.setBackground(DrawableUtil.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        Color.parseColor("#FF90F9FF"), Color.parseColor("#FF0FB0F2"), 0));
  }

  private void initPages() {
    pages = new ArrayList<>();
    pagesByKey = new HashMap<>();

    // Insertion order fixes the pager index (header 0, weight 1, motion 2), which is what lets
    // onClick treat step as a page index.
    exclusivePage = new HeaderPagerView(this);
    pages.add(exclusivePage);
    pagesByKey.put(exclusiveSchemeKey, exclusivePage);

    weightPage = new WeightPagerView(this);
    pages.add(weightPage);
    pagesByKey.put(weightKey, weightPage);

    motionPage = new MotionPagerView(this);
    pages.add(motionPage);
    pagesByKey.put(motionKey, motionPage);

    pagerAdapter = new HomePagerAdapter(pages, null);

    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);

    // Must be set before addPageChangeListener, which uses it to show the first page.
    currentKey = exclusiveSchemeKey;

    addPageChangeListener();
  }

  private void bindClickListeners() {
    nextButton.setOnClickListener(this);
    skipButton.setOnClickListener(this);
  }

  private void addPageChangeListener() {
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        onPageChanged(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    viewPager.addOnPageChangeListener(listener);

    // The listener is added after setCurrentItem(0), so no onPageSelected arrives for the first
    // page; it is shown here directly instead.
    if (pagesByKey.containsKey(currentKey)) {
      BasePagerView page = pagesByKey.get(currentKey);
      page.onShow(false);
    }
  }

  private void onPageChanged(int position) {
    BasePagerView newView = pages.get(position);

    // Hides the page that was showing, found through the key left by the previous change.
    if (pagesByKey.containsKey(currentKey)) {
      BasePagerView currentView = pagesByKey.get(currentKey);
      currentView.onHide(false);
    }

    // Finds the key of the new page by identity rather than by index; if nothing matches,
    // currentKey keeps its old value and no page gets onShow.
    for (Map.Entry<String, BasePagerView> entrySet : pagesByKey.entrySet()) {

      String name = entrySet.getKey();
      BasePagerView view = entrySet.getValue();
      if (newView != view) {
        continue;
      }
      currentKey = name;
      view.onShow(true);
      break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.guide_next:
        // Same event id per step as the Skip branch below, but Next passes "1" where Skip passes
        // "2".
        if (step == 0) {
          EventTracker.track("1010006", "entry", "1", "click");
        } else if (step == 1) {
          EventTracker.track("1010007", "entry", "1", "click");
        } else if (step == 2) {
          EventTracker.track("1010008", "entry", "1", "click");
        }

        if (step == 0) {
          // The callback is empty, so the pager advances right away without waiting for onDone.
          GuideHelper.getInstance().run(this, new GuideHelper.Callback() {
            @Override
            public void onDone() {
              // nothing to do after the first step
            }
          });
        } else if (step == 1) {
          weight = weightPage.getWeight();
        } else if (step == 2) {
          motionId = motionPage.getMotionId();
        }

        // Trace: on step 2 the motion id is read, step becomes 3, 3 is not less than pages.size()
        // of 3, so the result dialog opens instead of a page change.
        step++;
        if (step < pages.size()) {
          viewPager.setCurrentItem(step);
          // The label is set for the page being entered, so step 1 shows the step-two text and
          // step 2 the step-three text.
          if (step == 1) {
            nextButton.setText(ResUtils.getString(R.string.guide_step_two_button));
          } else if (step == 2) {
            nextButton.setText(ResUtils.getString(R.string.guide_step_three_button));
          }
        } else {
          showResultDialog();
        }
        break;
      case R.id.guide_skip:
        if (step == 0) {
          EventTracker.track("1010006", "entry", "2", "click");
        } else if (step == 1) {
          EventTracker.track("1010007", "entry", "2", "click");
        } else if (step == 2) {
          EventTracker.track("1010008", "entry", "2", "click");
        }
        // Skip leaves from any step without sending the collected weight or motion id anywhere.
        CommonNavigator.openMainPage(this);
        finish();
        break;
      default:
        break;
    }
  }

  private void showResultDialog() {
    GuideDialog dialog = new GuideDialog(this);
    // Passes the values read at steps 1 and 2; both were filled in before step reached the end.
    dialog.requestGuideInfo(weight, motionId);
    dialog.setListener(new GuideDialog.GuideDialogListener() {
      @Override
      public void onConfirm() {
        // Uses the application context because this activity finishes right after.
        CommonNavigator.openMainPage(getApplicationContext());
        finish();
      }
    });
    dialog.show();
  }

  @Override
  public boolean isImmersive() {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The back key-up is reported as handled and never reaches super, so back does nothing here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }
}

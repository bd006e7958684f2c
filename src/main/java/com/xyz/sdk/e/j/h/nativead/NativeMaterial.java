/*
 * Adapts one UMUnion native feed ad to the mediation EmbeddedMaterial. bindView moves the caller's
 * ad view into a UMNativeLayout wrapper, and bindEvents hands that wrapper to the SDK together
 * with the click views. SDK exposure and click events are forwarded to the interaction listener
 * through the handler. Title and description are picked from the ad's title and content by length.
 * The ad counts as expired 30 minutes after fetchTime.
 */
package com.xyz.sdk.e.j.h.nativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeMaterial extends EmbeddedMaterial {
  private final long expireMillis = 1000 * 60 * 30L; //长期的过期时间
  private UMNativeAD nativeAd;
  private IHandlerUtils handler = CM.use(IHandlerUtils.class);

  public NativeMaterial(UMNativeAD nativeAd) {
    super(NativeMaterialFactory.toMaterial(nativeAd));
    this.nativeAd = nativeAd;
  }

  @Override public View bindView(View view, List<View> childViews, List<View> creativeViews,
                                List<View> closeViews, View dislikeView, IMaterialInteractionListener listener) {
    // Only a ViewGroup is accepted; anything else throws IllegalArgumentException before the view
    // tree is touched.
    if (!(view instanceof ViewGroup)) {
      throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
    }
    Context context = view.getContext();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Copied before the view is detached, so the wrapper can be added to the parent with the same
    // size rules; a view without layout params has no parent to take them.
    ViewGroup.LayoutParams copiedLayoutParams = layoutParams != null ? new ViewGroup.LayoutParams(layoutParams) : null;
    ViewGroup parent = (ViewGroup) view.getParent();
    // The index is read before removal so the wrapper returns to the same slot; a view at index 2
    // of four children is replaced by the wrapper at index 2, and the siblings keep their order.
    // Without a parent, the wrapper is returned detached and the caller has to add it.
    int index = parent != null ? parent.indexOfChild(view) : -1;
    if (parent != null) {
      parent.removeView(view);
    }

    // wrap the ad view in the SDK's layout, keeping its place in the parent
    UMNativeLayout nativeLayout = new UMNativeLayout(context);
    nativeLayout.addView(view);
    if (parent != null) {
      // The wrapper takes the view's place among the parent's other children.
      parent.addView(nativeLayout, index, copiedLayoutParams);
    }
    // This mutates the caller's childViews list: close views are merged into the views the SDK
    // binds as clickable.
    childViews.addAll(closeViews);
    bindEvents(nativeLayout, childViews, listener);
    return nativeLayout;
  }

  @Override public String getDesc() {
    String title = nativeAd.getTitle();
    String desc = nativeAd.getContent();
    // The shorter of title and content is the description, while getTitle below uses the longer of
    // the two.
    return CM.use(IStringUtils.class).shorterString(title, desc);
  }

  @Override public String getECPMLevel() {
    return nativeAd != null ? nativeAd.getECPM() + "" : super.getECPMLevel();
  }

  @Override public List<Image> getImageList() {
    // Collections.emptyList is immutable, so callers must not add to the list returned when the ad
    // has no image URL; otherwise a new list holds the single image.
    List<Image> imageList = Collections.emptyList();
    if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getImageUrl())) {
      String url = nativeAd.getImageUrl();
      imageList = new ArrayList<Image>(1);
      Image image = new Image(url);
      imageList.add(image);
    }
    return imageList;
  }

  @Override public String getPlatform() {
    return "umengsdk";
  }

  @Override public String getSource() {
    return "友盟";
  }

  @Override public String getTitle() {
    String title = nativeAd.getTitle();
    String desc = nativeAd.getContent();
    return CM.use(IStringUtils.class).longerString(title, desc);
  }

  @Override public boolean isExpired() {
    // Same 30-minute rule as the interstitial material: more than 1,800,000 ms since fetchTime
    // means expired.
    long durationMillis = SystemClock.elapsedRealtime() - fetchTime;
    return durationMillis > expireMillis;
  }

  @Override public int getMaterialType() {
    return 3;
  }

  @Override public void loadLabel(ImageView adLabelImageView, int logoDefaultRes) {
    if (adLabelImageView != null) {
      adLabelImageView.setVisibility(View.VISIBLE);
      // A logoDefaultRes of 1 selects the round label drawable; every other value uses the default
      // label.
      adLabelImageView.setImageResource(logoDefaultRes == 1 ? R.drawable.xm_adv_label_round : R.drawable.xyz_adv_label);
    }
  }

  private void bindEvents(final ViewGroup container, List<View> clickViews, final IMaterialInteractionListener listener) {
    // The caller's listener is wrapped in an adapter and stored as the material's interaction
    // listener, which the event handlers below read each time an event arrives.
    setInteractionListener(new InteractionListenerAdapter(this, listener));
    final Context context = container.getContext();
    // The cast holds when called from bindView, which always passes the UMNativeLayout it created.
    UMNativeLayout nativeLayout = (UMNativeLayout) container;
    UMUnionApi.AdEventListener adEventListener = new UMUnionApi.AdEventListener() {
      @Override
      public void onExposed() {
        // Here the exposure count rises on the SDK's exposure event, not when the view is bound.
        increaseExposedCount();
        final InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              interactionListener.onAdShow();
            }
          });
        }
      }

      @Override
      public void onClicked(View view) {
        final InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              interactionListener.onAdClick();
            }
          });
        }
      }

      @Override
      public void onError(int code, String msg) {

      }
    };
    // The event listener is set before bindView so events raised during binding already reach it.
    nativeAd.setAdEventListener(adEventListener);
    nativeAd.bindView(context, nativeLayout, clickViews);
  }

  @Override public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener mediaEventListener) {
  }
}

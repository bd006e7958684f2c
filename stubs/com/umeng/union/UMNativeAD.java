/*
 * Stand-in for the Umeng Union ad SDK (com.umeng.union): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.umeng.union;

import android.content.Context;
import android.view.View;

import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.xyz.standin.StandInAds;

import java.util.List;

/**
 * A self-render feed ad: the app draws its title, content and image and binds its layout; the
 * layout reports its exposure once on screen, the click views their clicks.
 */
public class UMNativeAD {
    private final String title;
    private final String content;
    private final String imageUrl;
    private UMUnionApi.AdEventListener listener;

    UMNativeAD(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getECPM() {
        return UMUnionSdk.PRICE;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAdEventListener(UMUnionApi.AdEventListener listener) {
        this.listener = listener;
    }

    public void bindView(Context context, UMNativeLayout layout, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        };
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        final Runnable exposed = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExposed();
                }
            }
        };
        if (layout.isAttachedToWindow()) {
            StandInAds.post(exposed);
            return;
        }
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StandInAds.post(exposed);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}

/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.standin.AdViews;

/**
 * A splash ad. a() makes its view, a block of the requested image size (px; else full size) with a
 * "跳过" control: its first attach reports onAdShow and starts a countdown of SHOW_MILLIS; a click
 * reports onAdClicked, "跳过" onAdSkip, the end of the countdown onAdTimeOver (one of the two).
 */
public class m implements com.hezan.sdk.i.e {

    /** How long a splash stays, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    private final Context context;
    private final b_2 request;
    private final com.hezan.sdk.b.b info;
    private a listener;
    private View view;
    private boolean ended;

    /** Events of a shown splash, called on the main thread. */
    public interface a {
        void onAdShow(View view);

        void onAdClicked(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (!ended) {
                ended = true;
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }
    };

    m(Context context, b_2 request, com.hezan.sdk.b.b info) {
        this.context = context;
        this.request = request;
        this.info = info;
    }

    /** The ECPM (cents) as text. */
    public String b() {
        return String.valueOf(AdViews.PRICE);
    }

    @Override
    public com.hezan.sdk.b.a c() {
        return info;
    }

    /** The listener of the app download (never called: the stand-in's ads download nothing). */
    public void a(com.hezan.sdk.j.a listener) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** The splash view (made on first use). */
    public View a() {
        if (view != null) {
            return view;
        }
        final FrameLayout block = AdViews.block(context, 0xFF29B6F6, info.a(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v);
                }
            }
        });
        AdViews.addClose(block, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) {
                    ended = true;
                    AdViews.cancel(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            }
        });
        block.setLayoutParams(new ViewGroup.LayoutParams(
                request.imageWidth > 0 ? request.imageWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                request.imageHeight > 0 ? request.imageHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        AdViews.onFirstAttach(block, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(block);
                }
                AdViews.postDelayed(timeOver, SHOW_MILLIS);
            }
        });
        view = block;
        return view;
    }
}

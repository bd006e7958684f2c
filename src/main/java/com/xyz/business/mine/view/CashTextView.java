package com.xyz.business.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CashTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean initialized = false;
    private Context context;

    /**
     * All constructors chain to the three-argument one with the theme's text view style, so init
     * runs exactly once whichever one is used.
     */
    public CashTextView(Context context) {
        this(context, null);
    }

    public CashTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
    }


}

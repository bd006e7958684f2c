/*
 * A settings row widget that inflates a layout into itself with a title text, a SwitchButton and
 * an arrow image. The three-argument constructor reads a title and an arrow flag from XML
 * attributes, and init then applies them to the inner views. The public setters only forward to
 * the inner views, so they can be called only after construction has finished.
 */
package com.xyz.business.drinkreminder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xyz.common.view.widget.SwitchButton;
import com.xyz.ui.attr.Styleable;
import com.xyz.waterplant.R;

public class CustomSwitchItem extends FrameLayout {

    private Context context;
    private String title;
    private boolean showArrow;
    private TextView titleView;
    private SwitchButton switchButton;
    private ImageView arrowView;

    public CustomSwitchItem(@NonNull Context context) {
        this(context,null);
    }

    public CustomSwitchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomSwitchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position: index 0 is the title and index 1 is the arrow flag.
        // When the layout does not set the flag, it defaults to true.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.CustomSwitchItem);
        title = ta.getString(0);
        showArrow = ta.getBoolean(1, true);
        // The styled attributes are read and recycled before init runs, because init needs title
        // and showArrow to be set already.
        ta.recycle();

        init(context);

    }

    private void init(Context context){
        this.context = context;
        inflate(context, R.layout.br,this);

        titleView = (TextView) findViewById(R.id.q_);
        switchButton = (SwitchButton) findViewById(R.id.m1);
        arrowView = (ImageView) findViewById(com.xyz.sdk.e.core.R.id.img_arrow);

        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without an arrow
        // keep the same layout width.
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean isChecked) {
        switchButton.setChecked(isChecked);
    }
}

/*
 * A TextView whose colour and size follow View's selected flag. The setters record values, and the
 * normal ones take effect at once only while the title is unselected. Navigator's onSelected and
 * onDeselected calls then switch between the two sets.
 */
package com.xyz.common.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.TitleView;

/**
 * A plain text tab title: normal colour and size, and another colour and size while its page is
 * selected. Sizes are in pixels.
 */
public class SimpleTitleView extends TextView implements TitleView {

    private int normalColor;
    private int selectedColor;
    /**
     * Both stay 0 until set, and 0 leaves the current text size untouched when the state changes.
     */
    private int normalSize;
    private int selectedSize;

    public SimpleTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalSize(int px) {
        normalSize = px;
        if (!isSelected()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setSelectedSize(int px) {
        // Only recorded here; it takes effect at the next onSelected, even if the title is
        // selected now.
        selectedSize = px;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        if (!isSelected()) {
            setTextColor(color);
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // setSelected sets the flag that isSelected reports, which the normal setters check.
        setSelected(true);
        setTextColor(selectedColor);
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
    }
}

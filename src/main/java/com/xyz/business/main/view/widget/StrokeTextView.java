/*
 * Draws outlined text by pairing this TextView with a detached second TextView whose paint strokes
 * the glyphs 7 px wide in a fixed colour. Text, typeface, layout params, measure and layout are
 * copied to the second view, and onDraw paints it first so the normal text fills the inside of the
 * outline.
 */
package com.xyz.business.main.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView strokeView = null;

    public StrokeTextView(@NonNull Context context) {
        super(context);
        strokeView = new TextView(context);
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(7);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.parseColor("#489EDC"));
        strokeView.setGravity(this.getGravity());
    }

    public StrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Built from the same attributes so text size and style match; the text colour set next
        // replaces any colour from XML, and gravity is copied.
        strokeView = new TextView(context, attrs);
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(7);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.parseColor("#489EDC"));
        strokeView.setGravity(this.getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        super.setTypeface(tf);

        // The guard covers typeface calls made while the superclass constructor runs, before
        // strokeView exists.
        if (strokeView != null) {
            strokeView.setTypeface(tf);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // The superclass constructor sets the text before strokeView is assigned. A text change
        // on a view of fixed size runs no measure pass, so the outline takes the text here too.
        if (strokeView != null) {
            strokeView.setText(getText());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence strokeText = strokeView.getText();

        // Catches up the outline text when it still differs at a measure pass.
        if (strokeText == null || !strokeText.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The outline view is measured with the same specs, so both views end up the same size.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the size matters here: onDraw calls draw directly on this view's canvas, which is
        // not offset by the outline view's position.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first and the normal text over it, which hides the inner half of
        // the stroke.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}

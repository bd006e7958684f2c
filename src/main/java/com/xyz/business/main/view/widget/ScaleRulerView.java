/*
 * Serves as an abstract base view for a horizontal scale picker. Each constructor reads its
 * settings from styled attributes, builds four white paints and a Scroller, then calls the
 * subclass's init(). Drawing, applying a scale and measuring the geometry fields are left to
 * subclasses through the abstract methods. setCurScale accepts only values inside the inclusive
 * range [minScale, maxScale] and hands them to applyScale. Scrolling is animated by the Scroller:
 * smoothScrollBy queues a move and computeScroll applies it frame by frame.
 */
package com.xyz.business.main.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.bykv.vk.openvk.R;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.resource.attrs.Styleable;

/**
 * A ruler view for scale picker
 */
public abstract class ScaleRulerView extends View {
    /**
     * min and max scale
     */
    protected int minScale;
    protected int maxScale;

    /**
     * Animated scrolls are driven by this scroller, and computeScroll reads its current position
     * on each frame.
     */
    protected Scroller scroller;

    protected int currentScale;

    /**
     * offsetX and radius come from attribute indices 2 and 1, with defaults of 15 and 100 px. The
     * other geometry fields below are not set in this class.
     */
    protected int offsetX;
    protected int radius;
    protected int viewWidth;
    protected int lineLength;
    protected int rulerLength;
    protected int textOffset;

    /**
     * Defaults to 5 and is replaced by attribute index 0 when that attribute is present.
     */
    protected int unitsPerScreen = 5;

    /**
     * Defaults to 1 and is replaced by attribute index 5. It is readable through getScaleMinUnit.
     */
    protected float scaleMinUnit = 1f;

     protected int lastTouchX;
     protected int lastScale;
     protected int baseScale;
     protected Paint linePaint;
     protected Paint thickPaint;
     protected Paint smallTextPaint;
     protected Paint largeTextPaint;
     protected  Context context;

    /**
     * Listeners are stored through setOnScrollListener, but this class never calls them, so
     * subclasses decide when each callback fires.
     */
    public interface OnScrollListener {
        void onScaleChanged(int newScale);
        void onScaleSettled(int settledScale);
    }

    protected  OnScrollListener scrollListener;

    /**
     * The dp value is converted to pixels once, when the class is loaded.
     */
    protected final static int DEFAULT_SIZE = DensityUtils.dp2px(34);

    public ScaleRulerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * init attributes
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // The getters below read by index into the Styleable.ScaleView array. The second argument
        // of each is used when the attribute is missing or attrs is null, as in the one-argument
        // constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ScaleView);
        scaleMinUnit = typedArray.getFloat(5, 1f);
        unitsPerScreen = typedArray.getInteger(0, 5);
        minScale = typedArray.getInteger(4, 0);
        maxScale = typedArray.getInteger(3, 200);
        offsetX = typedArray.getDimensionPixelOffset(2, 15);
        radius = typedArray.getDimensionPixelOffset(1, 100);
        typedArray.recycle();


        // linePaint is fully set up first because the three paints below copy it. They inherit
        // anti-aliasing, dither, stroke style and centred text alignment.
        linePaint = new Paint();
        linePaint.setColor(ResUtils.getColor(R.color.white));
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextAlign(Paint.Align.CENTER);

        thickPaint = new Paint(linePaint);
        thickPaint.setColor(ResUtils.getColor(R.color.white));
        thickPaint.setStrokeWidth(DensityUtils.dp2px(2));

        smallTextPaint = new Paint(linePaint);
        smallTextPaint.setColor(ResUtils.getColor(R.color.white));
        smallTextPaint.setTextSize(DensityUtils.dpToPxFloat(12f));

        largeTextPaint = new Paint(linePaint);
        largeTextPaint.setColor(ResUtils.getColor(R.color.white));
        largeTextPaint.setTextSize(DensityUtils.dpToPxFloat(15f));
        // This width is set after the copies are made, so only linePaint gets the 1dp stroke.
        // thickPaint keeps its own 2dp width.
        linePaint.setStrokeWidth(DensityUtils.dp2px(1));

        // The scroller and all paints exist before init() runs, so a subclass's init can use them.
        scroller = new Scroller(getContext());
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight is painted first so that the ruler marks are drawn over it.
        drawHighlight(canvas);
        drawRuler(canvas);
        super.onDraw(canvas);
    }

    public void setCurScale(int scale){
        // Both bounds are inclusive, and out-of-range values are dropped silently. With the
        // defaults 0..200, setCurScale(250) changes nothing and does not redraw.
        if (scale < minScale || scale > maxScale) {
            return;
        }
        applyScale(scale);
        // postInvalidate is used instead of invalidate, so this setter can also be called from a
        // thread other than the UI thread.
        postInvalidate();
    }

    /**
     * set max
     *
     * @param max max scale
     */
    public void setMax(int max) {
        // The value is stored as given, with no comparison against minScale or the current scale.
        this.maxScale = max;
        invalidate();
    }

    /**
     * set min
     *
     * @param min min scale
     */
    public void setMin(int min) {
        this.minScale = min;
        invalidate();
    }


    public float getScaleMinUnit() {
        return scaleMinUnit;
    }

    /**
     * init
     */
    protected abstract void init();

    /**
     * apply scale
     */
    public abstract void applyScale(int newProgress);

    /**
     * draw ruler
     */
    protected abstract void drawRuler(Canvas canvas);

    /**
     * draw highlight
     */
    protected abstract void drawHighlight(Canvas canvas);

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroll animation is running, each frame moves the view to the scroller's
        // position. invalidate() then schedules another draw, which calls computeScroll again
        // until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // The move starts from the scroller's final position rather than its current one, so calls
        // add up. From a final X of 0, two calls with dx 100 target 100 and then 200.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
    }
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}

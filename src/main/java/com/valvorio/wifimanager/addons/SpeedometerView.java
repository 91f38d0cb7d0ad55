/*
 * Draws a half-circle speed gauge as a custom view. The constructor reads maxSpeed, speed and
 * label size from styled attributes, and each setter stores its value and calls invalidate so that
 * onDraw repaints. onDraw turns every value into a canvas angle through angle() and draws the
 * scale, the ranges, the ticks and the needle. animateSpeed moves the needle over time with a
 * ValueAnimator, handing this view to both its evaluator and its update listener.
 */
package com.valvorio.wifimanager.addons;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valvorio.wifimanager.StyleableResources;

import java.util.ArrayList;

/**
 * Half-circle gauge over [0, maxSpeed]: scale arc, coloured ranges, major ticks with labels, minor
 * ticks and a needle at the current speed. 0 is at the left end, maxSpeed at the right end.
 */
public class SpeedometerView extends View {
    /**
     * Right end of the arc; setSpeed and animateSpeed clamp against its value at the time of the
     * call.
     */
    private double maxSpeed;
    private double speed;
    /**
     * Value distance between labelled ticks; with this default and maxSpeed 100, labels show at 0,
     * 20, 40, 60, 80 and 100.
     */
    private double majorTickStep = 20;
    private int minorTicks = 1;
    /**
     * Serves as the text size and also as the space that onMeasure and onDraw reserve below the
     * arc centre and between a tick and its label.
     */
    private float labelTextSize;
    /**
     * When null, labels are the tick values rounded to integers.
     */
    private SpeedFormatter labelConverter;
    /** Each range is {begin, end, color}. */
    private final ArrayList<double[]> ranges = new ArrayList<double[]>();
    /**
     * Shared by every drawing step, so each section sets its own style, colour and stroke width
     * before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.SpeedometerView);
        // A missing attribute falls back to 100, 0 and 12sp converted to pixels for this display.
        maxSpeed = a.getFloat(StyleableResources.SpeedometerView_maxSpeed, 100);
        speed = a.getFloat(StyleableResources.SpeedometerView_speed, 0);
        labelTextSize = a.getDimension(StyleableResources.SpeedometerView_labelTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
    }

    public void setLabelConverter(SpeedFormatter f) {
        labelConverter = f;
        invalidate();
    }

    public void setMaxSpeed(double max) {
        maxSpeed = max;
        invalidate();
    }

    public void setMajorTickStep(double step) {
        majorTickStep = step;
        invalidate();
    }

    /** Number of minor ticks between two major ticks. */
    public void setMinorTicks(int n) {
        minorTicks = n;
        invalidate();
    }

    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new double[]{begin, end, color});
        invalidate();
    }

    /** Clamped to [0, maxSpeed]. */
    public void setSpeed(double s) {
        // With maxSpeed 100, -5 becomes 0 and 130 becomes 100.
        speed = Math.max(0, Math.min(maxSpeed, s));
        invalidate();
    }

    public double getSpeed() {
        return speed;
    }

    /** Animates the needle from the current speed to target; both ends are Doubles for the evaluator. */
    public ValueAnimator animateSpeed(double target, long durationMs, long startDelayMs) {
        // Starts at the current speed and ends at the target clamped like setSpeed; ofObject needs
        // an evaluator because both ends are Doubles. The returned animator has already been
        // started.
        ValueAnimator animator = ValueAnimator.ofObject(new SpeedometerDoubleEvaluator(this),
                Double.valueOf(getSpeed()), Double.valueOf(Math.max(0, Math.min(maxSpeed, target))));
        animator.setDuration(durationMs);
        animator.setStartDelay(startDelayMs);
        animator.addUpdateListener(new SpeedUpdateListener(this));
        animator.start();
        return animator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The wanted height is half the width, the radius of a half circle that spans it, plus one
        // label height; resolveSize may cut it to fit the spec. For example, width 400 with 36px
        // labels asks for 236.
        setMeasuredDimension(width, resolveSize(width / 2 + (int) labelTextSize, heightMeasureSpec));
    }

    /** Canvas angle in degrees of a value: 180 (left) for 0 up to 360 (right) for maxSpeed. */
    private float angle(double value) {
        // With maxSpeed 100, 0 gives 180, 50 gives 270 (straight up, since canvas y grows
        // downward) and 100 gives 360.
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre sits one label height above the bottom, so the labels at the two ends, drawn
        // at cy plus a third of the text size, stay inside the view.
        final float cx = getWidth() / 2f, cy = getHeight() - labelTextSize;
        final float r = Math.min(cx, cy) - 2;
        // Sets the width of the coloured band, and it is also the unit for tick lengths and the
        // hub radius.
        final float band = r * 0.08f;
        paint.setStyle(Paint.Style.STROKE);
        // Scale arc, then the coloured ranges along its inner edge.
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setStrokeWidth(band);
        // The stroke is centred on the oval, so insetting by half the band keeps the thick ranges
        // inside the scale arc.
        oval.inset(band / 2, band / 2);
        for (double[] range : ranges) {
            paint.setColor((int) range[2]);
            // The sweep is the end angle minus the begin angle; a range 60 to 100 with maxSpeed
            // 100 starts at 288 and sweeps 72. The colour comes back exactly from the double.
            canvas.drawArc(oval, angle(range[0]), angle(range[1]) - angle(range[0]), false, paint);
        }
        // Ticks: every (minorTicks + 1)-th one is a major tick with a label.
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // With step 20 and one minor tick this gives 10, so ticks fall at 0, 10, ..., 100 and even
        // i are major.
        final double step = majorTickStep / (minorTicks + 1);
        // The small tolerance keeps the tick at maxSpeed when i * step lands a hair above it.
        for (int i = 0; i * step <= maxSpeed + 1e-6; i++) {
            final boolean major = i % (minorTicks + 1) == 0;
            final double rad = Math.toRadians(angle(i * step));
            final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            final float inner = r - (major ? 2.5f : 1.5f) * band;
            paint.setStrokeWidth(major ? 3 : 1);
            canvas.drawLine(cx + r * cos, cy + r * sin, cx + inner * cos, cy + inner * sin, paint);
            if (major) {
                final String label = labelConverter != null ? labelConverter.formatValue(i * step, maxSpeed)
                        : String.valueOf((int) Math.round(i * step));
                final float lr = inner - labelTextSize;
                // Text is drawn from its baseline, so adding a third of the text size roughly
                // centres it vertically on the tick's direction.
                canvas.drawText(label, cx + lr * cos, cy + lr * sin + labelTextSize / 3, paint);
            }
        }
        // Needle and hub.
        final double rad = Math.toRadians(angle(speed));
        paint.setColor(0xFF33B5E5);
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, cy, cx + 0.8f * r * (float) Math.cos(rad), cy + 0.8f * r * (float) Math.sin(rad), paint);
        // The style is still FILL from the tick section, so the hub is a filled disc in the needle
        // colour.
        canvas.drawCircle(cx, cy, band, paint);
    }
}

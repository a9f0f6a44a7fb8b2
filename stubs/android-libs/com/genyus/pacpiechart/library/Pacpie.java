// Stand-in for Pacpie chart's Pacpie view: that library can't be had here. Draws the slices as a pie, each arc's
// sweep proportional to its count, starting at 12 o'clock clockwise, once the state is IS_READY_TO_DRAW.
package com.genyus.pacpiechart.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Pacpie extends View {
    private static final int DEFAULT_SIZE_DP = 160;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PacpieSlice> slices = new ArrayList<>();
    private float[] sweeps = new float[0];
    private PacpieState state = PacpieState.IS_NOT_READY;

    public Pacpie(Context context) {
        this(context, null);
    }

    public Pacpie(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pacpie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setValues(List<PacpieSlice> values) {
        slices.clear();
        if (values != null) slices.addAll(values);
        float total = 0;
        for (PacpieSlice s : slices) total += Math.max(0, s.count);
        sweeps = new float[slices.size()];
        for (int i = 0; i < sweeps.length && total > 0; i++) sweeps[i] = 360f * Math.max(0, slices.get(i).count) / total;
        invalidate();
    }

    public void setState(PacpieState state) {
        this.state = state;
        invalidate();
    }

    public PacpieState getState() {
        return state;
    }

    public float[] getSweepAngles() {
        return sweeps.clone();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state != PacpieState.IS_READY_TO_DRAW || sweeps.length == 0) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float d = Math.min(w, h);
        if (d <= 0) return;
        float left = getPaddingLeft() + (w - d) / 2, top = getPaddingTop() + (h - d) / 2;
        oval.set(left, top, left + d, top + d);
        float start = -90;
        for (int i = 0; i < sweeps.length; i++) {
            paint.setColor(slices.get(i).color);
            canvas.drawArc(oval, start, sweeps[i], true, paint);
            start += sweeps[i];
        }
    }
}

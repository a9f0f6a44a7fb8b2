// Stand-in for Pacpie chart's Pacpie view: that library can't be had here. Draws the slices as a pie, each arc's
// sweep proportional to its count, starting at 12 o'clock clockwise, once the state is IS_READY_TO_DRAW.
package com.genyus.pacpiechart.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class Pacpie extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float[] sweeps = new float[0];
    private int[] colors = new int[0];
    private PacpieState state = PacpieState.IS_NOT_READY;

    public Pacpie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(List<PacpieSlice> values) {
        int n = values == null ? 0 : values.size();
        float total = 0;
        for (int i = 0; i < n; i++) total += Math.max(0, values.get(i).count);
        sweeps = new float[n];
        colors = new int[n];
        for (int i = 0; i < n; i++) {
            sweeps[i] = total > 0 ? 360f * Math.max(0, values.get(i).count) / total : 0;
            colors[i] = values.get(i).color;
        }
        invalidate();
    }

    public void setState(PacpieState state) {
        this.state = state;
        invalidate();
    }

    public float[] getSweepAngles() {
        return sweeps.clone();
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
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweeps[i], true, paint);
            start += sweeps[i];
        }
    }
}

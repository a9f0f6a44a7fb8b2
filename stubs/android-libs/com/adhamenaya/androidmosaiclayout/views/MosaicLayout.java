// Stand-in for Android Mosaic Layout's MosaicLayout: that library can't be had here. A ScrollView around a
// 4-column grid (cell = width / 4). Item i takes the next block of the pattern (BIG 2x2, SMALL 1x1; all SMALL
// if none) and goes to the first free cell, row-major, where it fits. A pattern is used whole, then again: the
// first one added, or after chooseRandomPattern(false) one picked at random; (true) re-picks at each repeat.
package com.adhamenaya.androidmosaiclayout.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.adhamenaya.androidmosaiclayout.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MosaicLayout extends ScrollView {
    private static final int COLUMNS = 4, FULL = (1 << COLUMNS) - 1;

    private final List<BlockPattern.BLOCK_PATTERN[]> patterns = new ArrayList<>();
    private final Random random = new Random();
    private final Grid grid;
    private boolean randomEachTime;
    private BlockPattern.BLOCK_PATTERN[] chosen;
    private BaseAdapter adapter;
    private OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { populate(); }
    };

    public MosaicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new Grid(context);
        addView(grid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPattern(BlockPattern.BLOCK_PATTERN[] pattern) {
        if (pattern != null && pattern.length > 0) patterns.add(pattern.clone());
        populate();
    }

    public void chooseRandomPattern(boolean randomEachTime) {
        this.randomEachTime = randomEachTime;
        chosen = patterns.isEmpty() ? null : patterns.get(random.nextInt(patterns.size()));
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        populate();
    }

    private BlockPattern.BLOCK_PATTERN[] pattern() {
        if (patterns.isEmpty()) return new BlockPattern.BLOCK_PATTERN[] {BlockPattern.BLOCK_PATTERN.SMALL};
        if (randomEachTime) return patterns.get(random.nextInt(patterns.size()));
        return chosen != null ? chosen : patterns.get(0);
    }

    private void populate() {
        grid.removeAllViews();
        if (adapter == null) return;
        List<Integer> rows = new ArrayList<>();
        BlockPattern.BLOCK_PATTERN[] pattern = null;
        int next = 0, openRow = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (pattern == null || next == pattern.length) {
                pattern = pattern();
                next = 0;
            }
            int span = pattern[next++] == BlockPattern.BLOCK_PATTERN.BIG ? 2 : 1, row = openRow, col;
            while ((col = firstFit(rows, row, span)) < 0) row++;
            for (int r = row; r < row + span; r++) rows.set(r, rows.get(r) | ((1 << span) - 1) << col);
            while (mask(rows, openRow) == FULL) openRow++;

            final int index = i;
            View child = adapter.getView(i, null, grid);
            child.setOnClickListener(v -> {
                if (listener != null) listener.onClick(index);
            });
            grid.addView(child, new Cell(row, col, span));
        }
    }

    private static int firstFit(List<Integer> rows, int row, int span) {
        for (int col = 0; col + span <= COLUMNS; col++) {
            int m = ((1 << span) - 1) << col;
            if ((mask(rows, row) & m) == 0 && (mask(rows, row + span - 1) & m) == 0) return col;
        }
        return -1;
    }

    private static int mask(List<Integer> rows, int row) {
        while (rows.size() <= row) rows.add(0);
        return rows.get(row);
    }

    private static final class Cell extends ViewGroup.LayoutParams {
        final int row, col, span;

        Cell(int row, int col, int span) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.row = row;
            this.col = col;
            this.span = span;
        }
    }

    private static final class Grid extends ViewGroup {
        Grid(Context context) {
            super(context);
        }

        private int cell(int width) {
            return Math.max(0, width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec), cell = cell(width), rows = 0;
            for (int i = 0; i < getChildCount(); i++) {
                Cell p = (Cell) getChildAt(i).getLayoutParams();
                rows = Math.max(rows, p.row + p.span);
                int size = MeasureSpec.makeMeasureSpec(cell * p.span, MeasureSpec.EXACTLY);
                getChildAt(i).measure(size, size);
            }
            setMeasuredDimension(width, resolveSize(rows * cell + getPaddingTop() + getPaddingBottom(), heightSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cell = cell(r - l);
            for (int i = 0; i < getChildCount(); i++) {
                Cell p = (Cell) getChildAt(i).getLayoutParams();
                int left = getPaddingLeft() + p.col * cell, top = getPaddingTop() + p.row * cell;
                getChildAt(i).layout(left, top, left + p.span * cell, top + p.span * cell);
            }
        }
    }
}

// Stand-in for Android Mosaic Layout's MosaicLayout: that library can't be had here. A ScrollView around a
// 4-column grid (cell = width / 4). Item i takes the next block of the current pattern (BIG 2x2, SMALL 1x1; all
// SMALL with no pattern) and goes to the first free cell, in row-major order, where the block fits.
// Patterns are used whole, one after another ("rounds"): in turn by default; after chooseRandomPattern(false)
// one pattern picked at random is repeated; after chooseRandomPattern(true) each round picks one at random.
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
    private static final int COLUMNS = 4;

    private final List<BlockPattern.BLOCK_PATTERN[]> patterns = new ArrayList<>();
    private final Random random = new Random();
    private final Grid grid;
    private Boolean randomEachRound;
    private BlockPattern.BLOCK_PATTERN[] chosen;
    private BaseAdapter adapter;
    private OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { populate(); }
        @Override public void onInvalidated() { populate(); }
    };

    public MosaicLayout(Context context) {
        this(context, null);
    }

    public MosaicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grid = new Grid(context);
        addView(grid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPattern(BlockPattern.BLOCK_PATTERN[] pattern) {
        if (pattern != null && pattern.length > 0) patterns.add(pattern.clone());
        populate();
    }

    public void chooseRandomPattern(boolean randomEachRound) {
        this.randomEachRound = randomEachRound;
        chosen = null;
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

    private BlockPattern.BLOCK_PATTERN[] patternForRound(int round) {
        if (patterns.isEmpty()) return new BlockPattern.BLOCK_PATTERN[] {BlockPattern.BLOCK_PATTERN.SMALL};
        if (randomEachRound == null) return patterns.get(round % patterns.size());
        if (randomEachRound || chosen == null) chosen = patterns.get(random.nextInt(patterns.size()));
        return chosen;
    }

    private void populate() {
        grid.removeAllViews();
        if (adapter == null) return;
        List<boolean[]> used = new ArrayList<>();
        BlockPattern.BLOCK_PATTERN[] pattern = null;
        int next = 0, round = 0, firstOpenRow = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (pattern == null || next == pattern.length) {
                pattern = patternForRound(round++);
                next = 0;
            }
            int span = pattern[next++] == BlockPattern.BLOCK_PATTERN.BIG ? 2 : 1;
            int row = firstOpenRow, col;
            while ((col = firstFit(used, row, span)) < 0) row++;
            for (int r = row; r < row + span; r++)
                for (int c = col; c < col + span; c++) cells(used, r)[c] = true;
            while (isFull(cells(used, firstOpenRow))) firstOpenRow++;

            final int index = i;
            View child = adapter.getView(i, null, grid);
            child.setOnClickListener(v -> {
                if (listener != null) listener.onClick(index);
            });
            grid.addView(child, new Cell(row, col, span));
        }
    }

    private static int firstFit(List<boolean[]> used, int row, int span) {
        search:
        for (int col = 0; col + span <= COLUMNS; col++) {
            for (int r = row; r < row + span; r++)
                for (int c = col; c < col + span; c++)
                    if (cells(used, r)[c]) continue search;
            return col;
        }
        return -1;
    }

    private static boolean[] cells(List<boolean[]> used, int row) {
        while (used.size() <= row) used.add(new boolean[COLUMNS]);
        return used.get(row);
    }

    private static boolean isFull(boolean[] row) {
        for (boolean b : row) if (!b) return false;
        return true;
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

        private int cellSize(int width) {
            return Math.max(0, width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int cell = cellSize(width);
            int rows = 0;
            for (int i = 0; i < getChildCount(); i++) {
                Cell p = (Cell) getChildAt(i).getLayoutParams();
                rows = Math.max(rows, p.row + p.span);
                int size = MeasureSpec.makeMeasureSpec(cell * p.span, MeasureSpec.EXACTLY);
                getChildAt(i).measure(size, size);
            }
            setMeasuredDimension(width, resolveSize(rows * cell + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cell = cellSize(r - l);
            for (int i = 0; i < getChildCount(); i++) {
                Cell p = (Cell) getChildAt(i).getLayoutParams();
                int left = getPaddingLeft() + p.col * cell, top = getPaddingTop() + p.row * cell;
                getChildAt(i).layout(left, top, left + p.span * cell, top + p.span * cell);
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof Cell;
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new Cell(0, 0, 1);
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof Cell ? p : new Cell(0, 0, 1);
        }
    }
}

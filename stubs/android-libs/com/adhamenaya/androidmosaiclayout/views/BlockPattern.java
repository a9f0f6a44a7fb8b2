// Stand-in for Android Mosaic Layout's BlockPattern: that library can't be had here. BIG is a 2x2-cell block, SMALL 1x1.
package com.adhamenaya.androidmosaiclayout.views;

public final class BlockPattern {
    private BlockPattern() {}

    public enum BLOCK_PATTERN { BIG, SMALL }
}

// Stand-in for Android Mosaic Layout's item click listener: that library can't be had here.
package com.adhamenaya.androidmosaiclayout.listeners;

public interface OnItemClickListener {
    void onClick(int index);
}

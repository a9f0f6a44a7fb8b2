// Stand-in for Pacpie chart's PacpieSlice: that library can't be had here. One slice: its weight and ARGB colour.
package com.genyus.pacpiechart.library;

public class PacpieSlice {
    public float count;
    public int color;
}

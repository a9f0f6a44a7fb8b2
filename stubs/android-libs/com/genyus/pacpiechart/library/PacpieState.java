// Stand-in for Pacpie chart's PacpieState: that library can't be had here. Pacpie draws only once IS_READY_TO_DRAW.
package com.genyus.pacpiechart.library;

public enum PacpieState {
    IS_NOT_READY,
    IS_READY_TO_DRAW
}

/*
 * A year label with its CalendarMonth list, the top of the calendar tree.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarYear implements Serializable {
    public String year;
    public List<CalendarMonth> months = new ArrayList<>();
}

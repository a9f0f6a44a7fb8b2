/*
 * A month label holding its CalendarDay entries; CalendarYear lists these months.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarMonth implements Serializable {
    public String month;
    public List<CalendarDay> days = new ArrayList<>();
}

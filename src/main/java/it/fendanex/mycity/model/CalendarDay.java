/*
 * A calendar day's label and its hour strings, one entry of CalendarMonth.days.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarDay implements Serializable {
    public String day;
    public List<String> hours = new ArrayList<>();
}

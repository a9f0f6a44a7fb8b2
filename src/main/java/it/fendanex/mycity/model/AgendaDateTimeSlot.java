package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A day (yyyy-MM-dd) and its free hours (HH:mm). */
public class AgendaDateTimeSlot implements Serializable {
    public String date;
    public List<String> timetables = new ArrayList<>();
}

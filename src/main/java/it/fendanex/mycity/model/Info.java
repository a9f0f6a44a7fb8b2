/*
 * Holds every field any published item may carry as one flat serializable type, and turns its raw
 * date strings into display text. The four public getters share display, which reads only the
 * leading yyyy-MM-dd part of a value and rewrites it as dd/MM/yyyy, and range, which merges two
 * dates into one day or a "DAL … AL …" span.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Any item the town publishes: a module, a menu entry, a page, news, an event, a survey... */
public class Info implements Serializable {
    public int id;
    public String type;
    public int module_id;
    public String title;
    public String name;
    public String app_name;
    public String app_icon;
    public String icon_url;
    public String image_url;
    public String image_thumb_url;
    public String abstract_text;
    public String body;
    public String role;
    public String email;
    public String phone;
    public String pec;
    public String fax;
    public String address;
    public int likes;
    public int shares;
    public boolean liked;
    public boolean shared;
    public Info category;
    public String created_at;
    public String publish_date;
    public String start_date;
    public String end_date;
    public String open_at;
    public String close_at;
    public boolean is_open;
    public boolean user_has_voted;
    /**
     * The lists start empty, so a freshly built Info can be read without null checks.
     */
    public List<Meta> meta = new ArrayList<>();
    public List<Media> attachments = new ArrayList<>();
    public List<Media> gallery = new ArrayList<>();
    public List<Poi> pois = new ArrayList<>();
    public List<Related> related = new ArrayList<>();
    public List<Info> administrations = new ArrayList<>();
    public List<Info> offices = new ArrayList<>();
    public List<Info> employees = new ArrayList<>();
    public List<Info> job_ads = new ArrayList<>();
    public List<Info> news = new ArrayList<>();
    public List<Info> events = new ArrayList<>();
    public List<SurveyQuestion> questions = new ArrayList<>();

    public String getCreatedAtDateDisplay() {
        return display(created_at);
    }

    public String getPublishDateDisplay() {
        return display(publish_date);
    }

    public String getStartEndDateDisplay() {
        return range(start_date, end_date);
    }

    public String getOpenCloseDateDisplay() {
        return range(open_at, close_at);
    }

    private static String range(String start, String end) {
        // The dates are compared after formatting, so a start and end on the same day at different
        // hours show as that single day. A missing end also shows only the start. An end that
        // cannot be read formats as "", so it gives "DAL start AL " with an empty tail.
        if (end == null || display(end).equals(display(start))) return display(start);
        return "DAL " + display(start) + " AL " + display(end);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or just the date) as dd/MM/yyyy; empty when absent or unreadable. */
    private static String display(String date) {
        if (date == null) return "";
        try {
            // New formatters are built on each call because SimpleDateFormat is not thread-safe.
            // parse(String) stops after the date pattern, so any trailing time such as " 09:30:00"
            // is ignored.
            return new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}

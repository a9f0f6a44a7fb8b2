package it.fendanex.mycity.model;

/** A bookable service of an agenda. */
public class AgendaService extends Info {
    public int agenda_id;
    public String description;
    public int with_authentication;
    public int required_phone;
    public int type_event;
    public int max_total_places;
}

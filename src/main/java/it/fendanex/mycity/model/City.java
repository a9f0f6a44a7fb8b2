package it.fendanex.mycity.model;

import java.io.Serializable;

/** A town ("scenario") served by the API. */
public class City implements Serializable {
    public int id;
    public String name;
    public String name_prefix;
    public String app_logo_url;
    public String app_login_background;
    /** Where the login background (a clip for "video", an image for "gallery") is downloaded from. */
    public String app_login_background_url;
    public int is_active;
    public String url;
    public String user_policy_last_update;
    public String primary_color;
    public String secondary_color;
}

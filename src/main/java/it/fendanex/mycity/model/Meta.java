package it.fendanex.mycity.model;

import java.io.Serializable;

/** A key/value row of a detail, with a local icon or a remote one. */
public class Meta implements Serializable {
    public String key;
    public String value;
    public int icon_res_id;
    public String icon_url;
}

/*
 * A named URL of an attachment or gallery photo of an Info.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

public class Media implements Serializable {
    public String url;
    public String name;
}

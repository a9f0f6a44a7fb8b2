/*
 * A named group of Info items linked to an item through its related list.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Related implements Serializable {
    public String relation_name;
    public List<Info> relations = new ArrayList<>();
}

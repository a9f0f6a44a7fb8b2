/*
 * One option of a survey question with its vote count, percentage and colour.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

public class SurveyAnswer implements Serializable {
    public int id;
    public String text;
    public int answers_count;
    public int answers_percentage;
    /** #RRGGBB */
    public String color;
}

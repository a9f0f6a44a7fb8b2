/*
 * A survey question's id and text, with its SurveyAnswer options, listed in Info.questions.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion implements Serializable {
    public int id;
    public String text;
    public List<SurveyAnswer> options = new ArrayList<>();
}

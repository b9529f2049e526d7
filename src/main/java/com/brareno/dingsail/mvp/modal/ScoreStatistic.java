/*
 * Holds one subject's score series parsed by Gson: the subject id and name, x-axis labels from
 * "xValues", and integer scores. The arrays are returned without copying.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

public class ScoreStatistic {
    /**
     * Holds the numeric id from "subjectId"; the display name is in subjectName.
     */
    @SerializedName("subjectId")
    private int subject;
    @SerializedName("subjectName")
    private String subjectName;
    @SerializedName("xValues")
    private String[] labels;
    @SerializedName("scores")
    private int[] scores;

    public ScoreStatistic() {
    }

    public int getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String[] getLabels() {
        return labels;
    }

    public int[] getScores() {
        return scores;
    }
}

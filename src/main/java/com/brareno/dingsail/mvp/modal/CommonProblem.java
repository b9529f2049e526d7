/*
 * Carries one question and its answer as Gson-mapped text, each with a list of image URL strings
 * from the doubtUrls and answerUrls keys; Gson fills it through the no-arg constructor, and the
 * getters only read it afterwards.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonProblem {

    @SerializedName("doubt")
    private String problem;
    @SerializedName("doubtUrls")
    private List<String> problemImages;
    @SerializedName("answer")
    private String answer;
    @SerializedName("answerUrls")
    private List<String> answerImages;

    public CommonProblem() {
    }

    public String getProblem() {
        return problem;
    }

    public List<String> getProblemImages() {
        return problemImages;
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getAnswerImages() {
        return answerImages;
    }
}

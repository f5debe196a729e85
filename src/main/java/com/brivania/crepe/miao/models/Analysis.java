/*
 * Holds one subject's analysis as parsed by Gson: the subject plus its per-question statistics,
 * taken from the JSON key question_stats, with plain getters and setters.
 */
package com.brivania.crepe.miao.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Analysis {
    Subject subject;

    @SerializedName("question_stats")
    List<QuestionStats> questionStatses;

    public Subject getSubject() {
        return subject;
    }

    public List<QuestionStats> getQuestionStatses() {
        return questionStatses;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public void setQuestionStatses(List<QuestionStats> questionStatses) {
        this.questionStatses = questionStatses;
    }
}

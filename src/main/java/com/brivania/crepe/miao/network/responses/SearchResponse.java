/*
 * Result of a photo question search: an id, the matched questions, learning points and a link
 * field, each filled by Gson under its own name or its serialized name.
 */
package com.brivania.crepe.miao.network.responses;

import com.brivania.crepe.miao.models.LearningPoint;
import com.brivania.crepe.miao.models.Question;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse extends BaseResponse
{
    /**
     * Unannotated fields are matched by their own names; id stays 0 when the key is absent.
     */
    int id;
    List<Question> questions;

    @SerializedName("learning_points")
    List<LearningPoint> learningPointList;

    @SerializedName("mathpix_url")
    String mathPixUrl;

    public int getId()
    {
        return id;
    }

    public List<Question> getQuestions()
    {
        return questions;
    }

    public List<LearningPoint> getLearningPointList()
    {
        return learningPointList;
    }

    public String getMathPixUrl()
    {
        return mathPixUrl;
    }
}

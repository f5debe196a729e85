/*
 * Event holding a search's question list together with the success flag and message kept by
 * BaseEvent. The constructor sets only the questions, so id and picture_url stay 0 and null unless
 * code in the same package assigns them.
 */
package com.brivania.crepe.miao.events;

import com.brivania.crepe.miao.models.Question;

import java.util.List;

public class SearchUploadedEvent extends BaseEvent{

    List<Question> questions;
    String picture_url;
    int id;

    public SearchUploadedEvent(boolean success, String message, List<Question> questions){
        this.questions = questions;
        setMessage(message);
        setSuccess(success);
    }

    public List<Question> getQuestions(){
        return questions;
    }

    public int getId() {
        return id;
    }

    public String getPicture_url(){
        return picture_url;
    }
}

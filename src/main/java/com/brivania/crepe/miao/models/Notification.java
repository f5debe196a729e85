/*
 * Plain notification record filled by Gson from fields of the same names: id, message text,
 * related question id and read flag.
 */
package com.brivania.crepe.miao.models;

public class Notification
{
    int id;
    String msg;
    int question_id;
    boolean read;

    public int getId()
    {
        return id;
    }

    public String getMsg()
    {
        return msg;
    }

    public int getQuestion_id()
    {
        return question_id;
    }

    public boolean isRead()
    {
        return read;
    }
}

/*
 * Gson-filled solution holding its id, the answerer and a picture path that getPicture_url turns
 * into a full address by prefixing a fixed host.
 */
package com.brivania.crepe.miao.models;

public class Solution
{
    int id;
    String picture_url;
    User answered_by;

    public int getId()
    {
        return id;
    }

    public String getPicture_url() {
        return "http://web.learnapp.example" + picture_url;
    }

    public User getAnswered_by()
    {
        return answered_by;
    }
}

/*
 * User record built directly or by Gson; getPicture_url prefixes the stored picture path with a
 * fixed host, so the constructor should be given a relative path, not a full address.
 */
package com.brivania.crepe.miao.models;

public class User
{
    int id;
    String username;
    String picture_url;

    public User(int id, String username, String picture_url)
    {
        this.id = id;
        this.username = username;
        this.picture_url = picture_url;
    }

    public int getId()
    {
        return id;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPicture_url()
    {
        return "http://web.learnapp.example" + picture_url;
    }
}

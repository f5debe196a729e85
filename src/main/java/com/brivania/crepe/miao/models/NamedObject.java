package com.brivania.crepe.miao.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A server item known by its id and shown by its name, as a token or a spinner row.
 */
public abstract class NamedObject extends TokenObject implements Serializable
{
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int getTokenId()
    {
        return getId();
    }

    @Override
    public String getDisplayContent()
    {
        return getName();
    }
}

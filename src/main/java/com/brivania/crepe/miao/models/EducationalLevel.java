package com.brivania.crepe.miao.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Exposes id and name through TokenObject, so a level can be identified and shown as a token.
 */
public class EducationalLevel extends TokenObject implements Serializable
{
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("grades")
    List<Grade> grades;

    @SerializedName("schools")
    List<School> schools;

    /**
     * Only the name is set here; id stays 0 and the lists stay null unless Gson fills them.
     */
    public EducationalLevel(String name)
    {
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public List<Grade> getGrades()
    {
        return grades;
    }

    public List<School> getSchools()
    {
        return schools;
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

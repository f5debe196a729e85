/*
 * Gson model of an educational level that adds the grades and schools lists, read from the
 * matching JSON keys, to the inherited name.
 */
package com.brivania.crepe.miao.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EducationalLevel extends NamedObject
{
    @SerializedName("grades")
    List<Grade> grades;

    @SerializedName("schools")
    List<School> schools;

    /**
     * Sets only the inherited name, so grades and schools stay null until Gson fills them.
     */
    public EducationalLevel(String name)
    {
        this.name = name;
    }

    public List<Grade> getGrades()
    {
        return grades;
    }

    public List<School> getSchools()
    {
        return schools;
    }
}

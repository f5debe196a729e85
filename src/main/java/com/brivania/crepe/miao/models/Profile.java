/*
 * One object carries two kinds of data: fields Gson fills from the server reply, and fields the
 * app sets before sending a form. Reply fields without @SerializedName are matched by their
 * snake_case names, so renaming one stops it from being parsed. The two lists come from the keys
 * named in their annotations. LoginActivity's sign-up starts a Profile with only username and
 * email set, and every form field left unset stays null.
 */
package com.brivania.crepe.miao.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

/**
 * The signed-in user as users/me.json answers it, plus the form fields that the registration and
 * edit pages collect before they are sent.
 */
public class Profile
{
    String username;
    String email;
    String role;
    String first_name;
    String last_name;
    String gender;
    String birthday;
    String picture_url;
    /**
     * Nested objects with the id and name from NamedObject; these come from the server, while the
     * *_id fields below are what the forms set.
     */
    Country country;
    EducationalLevel educational_level;
    Grade grade;
    School school;

    @SerializedName("educational_levels")
    List<EducationalLevel> educationalLevelList;

    @SerializedName("subjects")
    List<Subject> subjectList;

    // Form fields
    String password;
    /**
     * Boxed Integer so that an unset choice stays null and can be told apart from an id of 0.
     */
    Integer country_id;
    Integer educational_level_id;
    /**
     * A set allows several choices and drops duplicate ids; the setter stores the caller's set
     * itself, so later changes to that set show up here.
     */
    HashSet<Integer> educational_level_ids;
    Integer school_id;
    Integer grade_id;
    HashSet<Integer> subject_ids;
    String school_name;
    /**
     * Has a getter but no setter, so its value can only come from parsing.
     */
    String fb_id;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public String getFirst_name()
    {
        return first_name;
    }

    public void setFirst_name(String first_name)
    {
        this.first_name = first_name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public void setLast_name(String last_name)
    {
        this.last_name = last_name;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    /**
     * picture_url holds only a path; the host is prepended on every read.
     */
    public String getPicture_url()
    {
        return "http://web.learnapp.example" + picture_url;
    }

    public Country getCountry()
    {
        return country;
    }

    public void setCountry(Country country)
    {
        this.country = country;
    }

    public EducationalLevel getEducational_level()
    {
        return educational_level;
    }

    public Grade getGrade()
    {
        return grade;
    }

    public School getSchool()
    {
        return school;
    }

    public List<EducationalLevel> getEducationalLevelList()
    {
        return educationalLevelList;
    }

    public List<Subject> getSubjectList()
    {
        return subjectList;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public Integer getCountry_id()
    {
        return country_id;
    }

    public void setCountry_id(Integer country_id)
    {
        this.country_id = country_id;
    }

    public Integer getEducationalLevelId()
    {
        return educational_level_id;
    }

    public void setEducationalLevelId(Integer educational_level_id)
    {
        this.educational_level_id = educational_level_id;
    }

    public HashSet<Integer> getEducationalLevelIds()
    {
        return educational_level_ids;
    }

    public void setEducationalLevelIds(HashSet<Integer> educational_level_ids)
    {
        this.educational_level_ids = educational_level_ids;
    }

    public Integer getSchool_id()
    {
        return school_id;
    }

    public void setSchool_id(Integer school_id)
    {
        this.school_id = school_id;
    }

    public Integer getGrade_id()
    {
        return grade_id;
    }

    public void setGrade_id(Integer grade_id)
    {
        this.grade_id = grade_id;
    }

    public HashSet<Integer> getSubjectIds()
    {
        return subject_ids;
    }

    public void setSubjectIds(HashSet<Integer> subject_ids)
    {
        this.subject_ids = subject_ids;
    }

    public String getSchoolName()
    {
        return school_name;
    }

    public void setSchoolName(String school_name)
    {
        this.school_name = school_name;
    }

    public String getFb_id()
    {
        return fb_id;
    }

    /**
     * Uses an exact, case-sensitive match on the country name: "Singapore" gives true, while
     * "singapore" or a null country gives false.
     */
    public boolean isFromSingapore()
    {
        return country != null && "Singapore".equals(country.getName());
    }
}

/*
 * Question model filled by Gson that can also be passed through an Android Parcel. The Parcel
 * constructor reads id, picture path, country, educational level, bookmark flag and asker in
 * exactly the order writeToParcel writes them. The asker travels as a JSON string because User is
 * not Parcelable. solution is never written to the Parcel, so a copy rebuilt through CREATOR has a
 * null solution. getPicture_url and getTags derive display values from the stored fields.
 */
package com.brivania.crepe.miao.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Question implements Parcelable
{
    int id;
    String picture_url;

    @SerializedName("solution")
    Solution solution;

    @SerializedName("country")
    String country;

    @SerializedName("educational_level")
    String educational_level;

    @SerializedName("bookmarked")
    boolean bookmarked;

    User asked_by;

    /**
     * No-argument constructor for building a question in code; fields keep their defaults until
     * the setters are called.
     */
    public Question()
    {
    }

    protected Question(Parcel in)
    {
        id = in.readInt();
        picture_url = in.readString();
        country = in.readString();
        educational_level = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the writer.
        bookmarked = in.readByte() != 0;
        // If asked_by was null, Gson wrote the text null, and parsing that text gives back null.
        asked_by = new Gson().fromJson(in.readString(), User.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(picture_url);
        dest.writeString(country);
        dest.writeString(educational_level);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeString(new Gson().toJson(asked_by));
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getPicture_url()
    {
        // Prefixes the stored relative path with a fixed host, so setPicture_url expects a path,
        // not a full address; a null path gives the host followed by the text null.
        return "http://web.learnapp.example" + picture_url;
    }

    public void setPicture_url(String picture_url)
    {
        this.picture_url = picture_url;
    }

    public User getAsked_by()
    {
        return asked_by;
    }

    public void setAsked_by(User asked_by)
    {
        this.asked_by = asked_by;
    }

    public Solution getSolution()
    {
        return solution;
    }

    public boolean isBookmarked()
    {
        return bookmarked;
    }

    public String getCountry()
    {
        return country;
    }

    public String getEducational_level()
    {
        return educational_level;
    }

    /**
     * Builds a tag line from the country and level: for country "France" and level "Secondary" it
     * returns "#Fr #Secondary". The country is cut to its first two characters and followed by a
     * space, and an empty or null part is skipped, so a question with no level keeps a trailing
     * space.
     */
    public String getTags()
    {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(getCountry())) {
            builder.append("#");
            builder.append(getCountry().substring(0, 2));
            builder.append(" ");
        }

        if (!TextUtils.isEmpty(getEducational_level())) {
            builder.append("#");
            builder.append(getEducational_level());
        }
        return builder.toString();
    }
}

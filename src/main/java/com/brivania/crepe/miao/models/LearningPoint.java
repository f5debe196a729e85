/*
 * Learning point (title, description, articles) that Gson fills from JSON and that can also travel
 * through an Android Parcel. Parcel reads are positional, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order: title, description, then the typed article
 * list. CREATOR rebuilds instances from a Parcel through that constructor.
 */
package com.brivania.crepe.miao.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LearningPoint implements Parcelable
{
    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String description;

    @SerializedName("articles")
    private List<Article> articleList;

    protected LearningPoint(Parcel in)
    {
        title = in.readString();
        description = in.readString();
        // The list is created first because readTypedList fills an existing list instead of
        // returning one, and each article is rebuilt with Article.CREATOR.
        articleList = new ArrayList<>();
        in.readTypedList(articleList, Article.CREATOR);
    }


    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public List<Article> getArticleList()
    {
        return articleList;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeTypedList(articleList);
    }

    public static final Creator<LearningPoint> CREATOR = new Creator<LearningPoint>() {
        @Override
        public LearningPoint createFromParcel(Parcel in) {
            return new LearningPoint(in);
        }

        @Override
        public LearningPoint[] newArray(int size) {
            return new LearningPoint[size];
        }
    };
}

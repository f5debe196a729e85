/*
 * A titled link sent by the server and passed between screens in a Parcel. Its only constructor
 * reads from a Parcel, so instances come from CREATOR or from Gson, which fills both fields by
 * their serialized names.
 */
package com.brivania.crepe.miao.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Article implements Parcelable
{
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    protected Article(Parcel in)
    {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes title and then url, the order the Parcel constructor reads them back; changing
        // one side alone swaps the two fields.
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}

/*
 * Holds one news category as Gson maps it from JSON (class id, class name and its list of
 * sub-categories) and passes it between Android components as a Parcelable. A static table, filled
 * once when the class loads, maps certain category names to drawable resources for
 * getCategoryIcon. The parcel constructor reads the three fields in the order writeToParcel writes
 * them, so the two must change together.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.R;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class NewsCategory implements Parcelable {
    /**
     * Keys are exact display names, so a name that differs in any character falls through to -1.
     */
    private static final HashMap<String, Integer> CATEGORY_RES = new HashMap<>();

    static {
        CATEGORY_RES.put("家庭教育", R.drawable.image_news_category_0);
        CATEGORY_RES.put("政策解读", R.drawable.image_news_category_1);
        CATEGORY_RES.put("备考事项", R.drawable.image_news_category_2);
    }

    @SerializedName("classId")
    private long id;

    @SerializedName("className")
    private String name;

    @SerializedName("newsSubClassInfos")
    private List<NewsSubCategory> subCategories;

    public NewsCategory() {
    }

    /**
     * Private, so parcels are read only through CREATOR; createTypedArrayList yields null for a
     * list written as null.
     */
    private NewsCategory(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        subCategories = parcel.createTypedArrayList(NewsSubCategory.CREATOR);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NewsSubCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * Returns the drawable id for the name, or -1 when the table has no entry, null included;
     * callers must check for -1 before using the value as a resource.
     */
    public static int getCategoryIcon(String name) {
        Integer id = CATEGORY_RES.get(name);

        if (id == null) {
            id = -1;
        }

        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(subCategories);
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {

        @Override
        public NewsCategory createFromParcel(Parcel source) {
            return new NewsCategory(source);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };
}

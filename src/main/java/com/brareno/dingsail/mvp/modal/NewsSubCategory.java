/*
 * Holds one news sub-category as Gson maps it from JSON (sub-class id and name, unread count, and
 * the parent class id and name) and passes it between Android components as a Parcelable. A static
 * table, filled once when the class loads, maps certain sub-category names to drawable resources
 * for getSubCategoryIcon. The parcel constructor reads the five fields in the same order
 * writeToParcel writes them, so the two must change together or later fields are read into the
 * wrong slots.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.R;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class NewsSubCategory implements Parcelable {
    /**
     * Keys are exact display names, so a name that differs in any character, even a trailing
     * digit, falls through to -1.
     */
    private static final HashMap<String, Integer> SUB_CATEGORY_RES = new HashMap<>();

    static {
        SUB_CATEGORY_RES.put("家庭作业", R.drawable.image_news_icon_0);
        SUB_CATEGORY_RES.put("家庭生活", R.drawable.image_news_icon_1);
        SUB_CATEGORY_RES.put("家庭教育1", R.drawable.image_news_icon_2);
        SUB_CATEGORY_RES.put("家庭教育2", R.drawable.image_news_icon_3);
        SUB_CATEGORY_RES.put("政策实施", R.drawable.image_news_icon_4);
        SUB_CATEGORY_RES.put("教育管理", R.drawable.image_news_icon_5);
        SUB_CATEGORY_RES.put("教育建设", R.drawable.image_news_icon_6);
        SUB_CATEGORY_RES.put("政策解读1", R.drawable.image_news_icon_7);
        SUB_CATEGORY_RES.put("中考经验", R.drawable.image_news_icon_8);
        SUB_CATEGORY_RES.put("中考家长", R.drawable.image_news_icon_9);
        SUB_CATEGORY_RES.put("高考经验", R.drawable.image_news_icon_10);
        SUB_CATEGORY_RES.put("高考家长", R.drawable.image_news_icon_11);
    }

    @SerializedName("subClassId")
    private long id;

    @SerializedName("subClassName")
    private String name;

    /**
     * Unread count as parsed from JSON or a parcel; within this class, only setUnread changes it
     * afterwards.
     */
    @SerializedName("unReadCount")
    private int unread;

    /**
     * Uses the same JSON names, classId and className, that NewsCategory uses for its own id and
     * name.
     */
    @SerializedName("classId")
    private long categoryId;

    @SerializedName("className")
    private String category;

    public NewsSubCategory() {
    }

    /**
     * Private, so parcels are read only through CREATOR.
     */
    private NewsSubCategory(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        unread = parcel.readInt();
        categoryId = parcel.readLong();
        category = parcel.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the drawable id for the name, or -1 when the table has no entry, null included;
     * callers must check for -1 before using the value as a resource.
     */
    public static int getSubCategoryIcon(String name) {
        Integer id = SUB_CATEGORY_RES.get(name);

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
        dest.writeInt(unread);
        dest.writeLong(categoryId);
        dest.writeString(category);
    }

    public static final Creator<NewsSubCategory> CREATOR = new Creator<NewsSubCategory>() {

        @Override
        public NewsSubCategory createFromParcel(Parcel source) {
            return new NewsSubCategory(source);
        }

        @Override
        public NewsSubCategory[] newArray(int size) {
            return new NewsSubCategory[size];
        }
    };
}

/*
 * Holds one article as Gson builds it from the news JSON, with SerializedName mapping each server
 * key onto its field, and carries it between screens as a Parcelable. writeToParcel and the Parcel
 * constructor move the same thirteen values in one fixed order, and CREATOR rebuilds the object
 * from a parcel through that constructor.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One news article of a category and sub-category, as the news page sends it. NewsManager keeps
 * the articles in the `_news` table (one column per field, the key is id, categoryId and
 * subCategoryId) to remember which were read. read is 1 for read and 0 for unread. The detail
 * screen gets it as a Parcelable.
 */
public class News implements Parcelable {

    /**
     * Has no annotation, so Gson fills it from the JSON key "id".
     */
    private long id;

    @SerializedName("classId")
    private long categoryId;

    @SerializedName("className")
    private String category;

    @SerializedName("subClassId")
    private long subCategoryId;

    @SerializedName("subClassName")
    private String subCategory;

    private String content;

    @SerializedName("detailUrl")
    private String url;

    private String guidance;

    /**
     * Gson leaves a field at its default when its key is missing, so an article sent without
     * "isRead" keeps 0 and reads as unread.
     */
    @SerializedName("isRead")
    private int read;

    @SerializedName("souce")
    private String src;

    @SerializedName("pushDate")
    private String datetime;

    private String title;

    private String shareUrl;

    /**
     * Gson can use this empty constructor; every field starts at 0 or null until a setter or the
     * JSON sets it.
     */
    public News() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected News(Parcel in) {
        // Must follow writeToParcel value for value: reading a string where a long was written
        // would shift every later field.
        id = in.readLong();
        categoryId = in.readLong();
        category = in.readString();
        subCategoryId = in.readLong();
        subCategory = in.readString();
        content = in.readString();
        url = in.readString();
        guidance = in.readString();
        // Paired with writeInt; a flag of 2 passes through unchanged and still counts as unread in
        // isRead.
        read = in.readInt();
        src = in.readString();
        datetime = in.readString();
        title = in.readString();
        shareUrl = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The article's web page.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGuidance() {
        return guidance;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Only 1 counts as read.
     */
    public boolean isRead() {
        return read == 1;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only numbers and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position.
        dest.writeLong(id);
        dest.writeLong(categoryId);
        dest.writeString(category);
        dest.writeLong(subCategoryId);
        dest.writeString(subCategory);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(guidance);
        dest.writeInt(read);
        dest.writeString(src);
        dest.writeString(datetime);
        dest.writeString(title);
        dest.writeString(shareUrl);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            // Reads through the protected constructor, so reading order lives in one place.
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            // Gives an array of nulls of the requested size.
            return new News[size];
        }
    };
}

/*
 * Models a chapter as a container of Video entries, each holding Fragment entries, plus optional
 * named Split groups of further videos, with question, draft and image metadata alongside.
 * Chapters are parsed from a JSON array by fromString through one lazily built Gson, and they
 * travel between Android components as Parcelables. The chapter's duration is the sum of its
 * videos' clipped durations. fragmentCount both counts fragments and prunes videos without any.
 * The Parcel constructor and writeToParcel must keep the same field order, because a parcel
 * carries no field names.
 */
package com.brareno.media.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brareno.util.$;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Chapter implements Duration, Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("important")
    private boolean important;
    /**
     * Filled from the JSON key createAt and exposed through getAt and setAt.
     */
    @SerializedName("createAt")
    private long at;
    @SerializedName("structId")
    private String struct;
    @SerializedName("question")
    private List<String> questions;
    @SerializedName("merge")
    private boolean merge;
    @SerializedName("videos")
    private List<Video> videos;
    @SerializedName("splitVideos")
    private List<Split> splits;
    /**
     * A single string, while the draft screenshots below arrive as a list.
     */
    @SerializedName("screenshots")
    private String shots;
    @SerializedName("draftScreenshots")
    private List<String> drafts;
    @SerializedName("photo")
    private boolean photo;
    @SerializedName("parentId")
    private String parentNode;
    @SerializedName("imgUrl")
    private String imageUrl;
    @SerializedName("mergeImgUrls")
    private List<String> mergeImgUrls;
    @SerializedName("state")
    private String state;
    @SerializedName("media")
    private String media;

    public Chapter() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean travels as one
     * byte, where non-zero means true, and typed lists are rebuilt through Video.CREATOR and
     * Split.CREATOR.
     */
    protected Chapter(Parcel in) {
        id = in.readString();
        name = in.readString();
        important = in.readByte() != 0;
        at = in.readLong();
        struct = in.readString();
        questions = in.createStringArrayList();
        merge = in.readByte() != 0;
        videos = in.createTypedArrayList(Video.CREATOR);
        splits = in.createTypedArrayList(Split.CREATOR);
        shots = in.readString();
        drafts = in.createStringArrayList();
        photo = in.readByte() != 0;
        parentNode = in.readString();
        imageUrl = in.readString();
        mergeImgUrls = in.createStringArrayList();
        state = in.readString();
        media = in.readString();
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be written at the same position that the Parcel constructor
        // reads it, or every later field is read from the wrong bytes.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (important ? 1 : 0));
        dest.writeLong(at);
        dest.writeString(struct);
        dest.writeStringList(questions);
        dest.writeByte((byte) (merge ? 1 : 0));
        dest.writeTypedList(videos);
        dest.writeTypedList(splits);
        dest.writeString(shots);
        dest.writeStringList(drafts);
        dest.writeByte((byte) (photo ? 1 : 0));
        dest.writeString(parentNode);
        dest.writeString(imageUrl);
        dest.writeStringList(mergeImgUrls);
        dest.writeString(state);
        dest.writeString(media);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    public String getStruct() {
        return struct;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public List<String> getQuestions() {
        return questions;
    }

    /**
     * True only when the questions list exists and has at least one entry, so a null list and an
     * empty list both mean no question.
     */
    public boolean isQuestion() {
        return questions != null && !questions.isEmpty();
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    /**
     * On first access with a null field, for example when the JSON had no videos key, this creates
     * and stores an empty list. Items a caller adds to it therefore stay in the chapter and are
     * counted by getDuration and fragmentCount.
     */
    public List<Video> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Split> getSplits() {
        return splits;
    }

    /**
     * Returns null instead of throwing when splits is null or the index is outside 0..size-1. With
     * two splits, both index 2 and index -1 give null.
     */
    public Split getSplitAt(int index) {
        if (splits != null && index >= 0 && index < splits.size()) {
            return splits.get(index);
        }
        return null;
    }

    public void setSplits(List<Split> splits) {
        this.splits = splits;
    }

    public String getShots() {
        return shots;
    }

    public void setShots(String shots) {
        this.shots = shots;
    }

    public List<String> getDrafts() {
        return drafts;
    }

    public void setDrafts(List<String> drafts) {
        this.drafts = drafts;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public String getParentNode() {
        return parentNode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentNode(String parentNode) {
        this.parentNode = parentNode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Lazily stores an empty list in the same way as getVideos, so additions persist.
     */
    public List<String> getMergeImgUrls() {
        if (mergeImgUrls == null) {
            mergeImgUrls = new ArrayList<>();
        }
        return mergeImgUrls;
    }

    public void setMergeImgUrls(List<String> mergeImgUrls) {
        this.mergeImgUrls = mergeImgUrls;
    }

    /**
     * A null or empty state is replaced by "1" and stored. After the first call the field itself
     * holds "1", and that value is then parcelled and printed.
     */
    public String getState() {
        if (TextUtils.isEmpty(state)) {
            state = "1";
        }
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMedia() {
        return $.nonNullString(media);
    }

    public void setMedia(String media) {
        this.media = media;
    }

    @Override
    public long getDuration() {
        // A null list yields 0 without creating one, unlike getVideos. Videos whose clipped
        // durations are 3000 and 1500 give 4500.
        if (videos == null) {
            return 0;
        }
        int d = 0;
        for (Video v : videos) {
            d += v.getDuration();
        }
        return d;
    }

    /**
     * A named, timestamped group of videos whose duration is computed the same way as a chapter's.
     */
    public static class Split implements Duration, Parcelable {
        @SerializedName("name")
        private String name;
        @SerializedName("createAt")
        private long at;
        @SerializedName("videos")
        private List<Video> videos;

        /**
         * Because the field is transient, Gson skips it, and writeToParcel does not carry it
         * either. After parsing or unparcelling it is null until a caller sets it.
         */
        public transient Chapter chapter;

        public Split(String name, long at) {
            this.name = name;
            this.at = at;
        }

        public Split() {
        }

        private Split(Parcel in) {
            name = in.readString();
            at = in.readLong();
            videos = in.createTypedArrayList(Video.CREATOR);
        }

        public static final Creator<Split> CREATOR = new Creator<Split>() {
            @Override
            public Split createFromParcel(Parcel in) {
                return new Split(in);
            }

            @Override
            public Split[] newArray(int size) {
                return new Split[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getAt() {
            return at;
        }

        public void setAt(long at) {
            this.at = at;
        }

        public List<Video> getVideos() {
            return videos;
        }

        public void setVideos(List<Video> videos) {
            this.videos = videos;
        }

        @Override
        public long getDuration() {
            if (videos == null) {
                return 0;
            }
            int d = 0;
            for (Video v : videos) {
                d += v.getDuration();
            }
            return d;
        }

        /**
         * Split implements neither Cloneable nor any interface extending it, so super.clone()
         * throws and the catch branch builds the copy. The copy gets a new list holding the same
         * Video objects, turns an empty list into null, and leaves chapter null.
         */
        @Override
        public Split clone() {
            try {
                return (Split) super.clone();
            } catch (CloneNotSupportedException e) {
                Chapter.Split spl = new Chapter.Split();
                spl.name = name;
                spl.at = at;
                spl.videos = videos == null || videos.isEmpty() ? null : new ArrayList<>(videos);
                return spl;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(at);
            dest.writeTypedList(videos);
        }

        @Override
        public String toString() {
            // Prints only the owning chapter's id. Printing the whole chapter would call
            // Chapter.toString, which prints its splits again, and the two calls would recurse.
            return "Split{" +
                    "name='" + name + '\'' +
                    ", at=" + at +
                    ", videos=" + videos +
                    ", chapter=" + (chapter == null ? null : chapter.getId()) +
                    '}';
        }
    }

    /**
     * Walks the chapter's videos with an explicit iterator so that it.remove can drop, from the
     * chapter's own list, every video whose fragment list is null or empty. For videos with 3, 0
     * and 2 fragments it returns 5 and leaves two videos. getVideos never returns null here, but
     * ch itself must be non-null.
     */
    public static int fragmentCount(Chapter ch) {
        int c = 0;
        for (Iterator<Video> it = ch.getVideos().iterator(); it.hasNext(); ) {
            Video video = it.next();
            List<Fragment> fragments = video.getFragments();
            int s = fragments == null ? 0 : fragments.size();
            if (s == 0) {
                it.remove();
            }
            c += s;
        }
        return c;
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds Chapter objects
     * rather than maps.
     */
    public static ArrayList<Chapter> fromString(String g) {
        return getGson().fromJson(g, new TypeToken<ArrayList<Chapter>>() {
        }.getType());
    }

    private static Gson sGson;

    /**
     * The first check, made without the lock, returns an existing instance directly. The second
     * check, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    private static Gson getGson() {
        if (sGson != null) {
            return sGson;
        }
        synchronized (Chapter.class) {
            if (sGson == null) {
                sGson = new Gson();
            }
        }
        return sGson;
    }

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", important=" + important +
                ", at=" + at +
                ", struct='" + struct + '\'' +
                ", questions=" + questions +
                ", merge=" + merge +
                ", videos=" + videos +
                ", splits=" + splits +
                ", shots='" + shots + '\'' +
                ", drafts=" + drafts +
                ", photo=" + photo +
                ", parentNode='" + parentNode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", state='" + state + '\'' +
                ", media='" + media + '\'' +
                '}';
    }
}

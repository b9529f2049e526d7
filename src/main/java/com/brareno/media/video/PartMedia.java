package com.brareno.media.video;

/**
 * One extra material of a lesson part: a video (type 0), an audio recording (type 1) or an image
 * (type 2), with its address and, for video and audio, its length in seconds. A chapter's media
 * field holds them as a JSON array; the parent side reads the same array as MediaBean.
 */
public class PartMedia {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_IMAGE = 2;

    private int type;
    private String name;
    private String url;
    private int duration;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The name to show: the material's name, or its kind ("视频", "音频", "图片") when it has none.
     */
    public String getNameStr() {
        if (name != null && !name.trim().isEmpty()) {
            return name;
        }
        switch (type) {
            case TYPE_VIDEO:
                return "视频";
            case TYPE_AUDIO:
                return "音频";
            default:
                return "图片";
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * The length in seconds; 0 for an image.
     */
    public int getDuration() {
        return duration;
    }
}

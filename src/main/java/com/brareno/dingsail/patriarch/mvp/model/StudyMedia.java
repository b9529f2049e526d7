package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the parent's home and study pages show: the banner images (firstImgs), the three tiles
 * under it (secondImgs) and the addresses of the showcase videos.
 */
public class StudyMedia {

    private List<ImgsBean> firstImgs;
    private List<ImgsBean> secondImgs;
    private List<String> videoUrls;

    /**
     * Never null, like the other two lists.
     */
    public List<ImgsBean> getFirstImgs() {
        return firstImgs == null ? new ArrayList<>() : firstImgs;
    }

    public List<ImgsBean> getSecondImgs() {
        return secondImgs == null ? new ArrayList<>() : secondImgs;
    }

    public List<String> getVideoUrls() {
        return videoUrls == null ? new ArrayList<>() : videoUrls;
    }

    /**
     * One image and what a tap on it opens: an address, or "APP_MALLS" for the app's sign-up
     * shop.
     */
    public static class ImgsBean {

        private String imgUrl;
        private String clickUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Never null, so it can be compared directly.
         */
        public String getClickUrl() {
            return clickUrl == null ? "" : clickUrl;
        }
    }
}

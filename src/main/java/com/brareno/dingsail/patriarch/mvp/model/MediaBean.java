package com.brareno.dingsail.patriarch.mvp.model;

import com.brareno.media.video.PartMedia;

/**
 * A lesson material on the parent's media screen: the same JSON entry as the student side's
 * PartMedia, plus whether it is the one being shown (selected, not sent by the server).
 */
public class MediaBean extends PartMedia {

    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

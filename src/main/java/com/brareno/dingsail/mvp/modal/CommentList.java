package com.brareno.dingsail.mvp.modal;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments on one video, with the video's overall star rating. CommentPresenter hands an empty
 * one to the view when the server sends none.
 */
public class CommentList {

    private float star;
    private List<Comment> accessList;

    /**
     * The overall rating, 0 to 5.
     */
    public float getStar() {
        return star;
    }

    /**
     * Never null; without comments an empty list is returned.
     */
    public List<Comment> getAccessList() {
        return accessList == null ? new ArrayList<>() : accessList;
    }

    /**
     * The number of comments.
     */
    public int getSize() {
        return getAccessList().size();
    }
}

/*
 * Generic page of results from a paged JSON response: Gson maps pageNum, pages, pageSize, total
 * and result onto the fields. There are no setters, and data is null when the response has no
 * result.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Page<Data> {
    @SerializedName("pageNum")
    private int index;
    @SerializedName("pages")
    private int pages;
    @SerializedName("pageSize")
    private int size;
    @SerializedName("total")
    private int total;
    @SerializedName("result")
    private ArrayList<Data> data;

    public int getIndex() {
        return index;
    }

    public int getPages() {
        return pages;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<Data> getData() {
        return data;
    }
}

package com.brareno.baseadapter.entity;

/**
 * An item of a sectioned list: either a section header or an ordinary item under one. The view
 * type tells the adapter which layout the item takes.
 */
public interface SectionEntity {

    /**
     * True when this item is a section header rather than an item of the section.
     */
    boolean isHeader();

    /**
     * The view type the adapter uses for this item.
     */
    int getItemType();
}

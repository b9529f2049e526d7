package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's click listener: told the index, in the data list, of the page
 * tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}

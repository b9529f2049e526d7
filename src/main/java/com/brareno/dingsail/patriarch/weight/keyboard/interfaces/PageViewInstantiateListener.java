package com.brareno.dingsail.patriarch.weight.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of one page of the emoticon keyboard's pager when the pager asks for it.
 *
 * @param <T> the page entity the view is built for
 */
public interface PageViewInstantiateListener<T> {

    /**
     * Returns the view for the page at position, made for the given page entity, to be shown in
     * container.
     */
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}

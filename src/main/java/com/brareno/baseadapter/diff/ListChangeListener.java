/*
 * Callback fired when the displayed list changes, given both old and new lists.
 */
package com.brareno.baseadapter.diff;

import java.util.List;

public interface ListChangeListener<T> {
    void onCurrentListChanged(List<T> previousList, List<T> currentList);
}

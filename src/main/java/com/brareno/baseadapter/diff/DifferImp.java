/*
 * Lets an adapter's differ accept listeners for list replacement.
 */
package com.brareno.baseadapter.diff;

public interface DifferImp<T> {
    void addListListener(ListChangeListener<T> listener);
}

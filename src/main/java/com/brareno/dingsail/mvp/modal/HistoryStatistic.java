/*
 * Declares an empty model class with no fields or methods.
 */
package com.brareno.dingsail.mvp.modal;

public class HistoryStatistic {
}

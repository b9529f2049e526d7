/*
 * Declares an empty class with no fields or methods.
 */
package com.brareno.dingsail.patriarch.mvp;

public class MvpPlaceholder {
}

/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.brareno.dingsail.patriarch.ui;

public class UiPlaceholder {
}

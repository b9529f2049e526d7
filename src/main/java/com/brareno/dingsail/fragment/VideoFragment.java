/*
 * Declares an empty class with no fields or methods.
 */
package com.brareno.dingsail.fragment;

public class VideoFragment {}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.duonewslib.widget.swipeback;

class SwipeBackPlaceholder {}

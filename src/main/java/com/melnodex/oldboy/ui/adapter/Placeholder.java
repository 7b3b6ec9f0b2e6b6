/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.oldboy.ui.adapter;

class Placeholder {
}

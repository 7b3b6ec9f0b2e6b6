/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.melnodex.local.ui.local;

class EmptyPlaceholder {
}

/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.melnodex.oldboy.ui.view.mine;

class EmptyPlaceholder {
}

/*
 * A package-private class with no fields or methods.
 */
package com.melnodex.oldboy.utils;

class UnusedPlaceholder {
}

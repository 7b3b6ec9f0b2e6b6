/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.melnodex.duonewslib.http;

class HttpPlaceholder {
}

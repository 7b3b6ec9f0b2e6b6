package com.melnodex.duonewslib.manager;

/**
 * Package-private and has no members. Nothing shown refers to it.
 */
class ReservedB {
}

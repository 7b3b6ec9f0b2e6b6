/*
 * Empty public class with no fields or methods of its own.
 */
package com.melnodex.oldboy.ui.controller;

public class MainTabsPlaceholder {
}

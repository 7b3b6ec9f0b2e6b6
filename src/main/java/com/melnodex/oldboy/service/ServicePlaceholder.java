/*
 * Empty package-private class with no members or behavior.
 */
package com.melnodex.oldboy.service;

class ServicePlaceholder { }

/*
 * Empty public class in the controller package, declaring no members.
 */
package com.melnodex.oldboy.ui.controller;

public class ControllerStub {
}

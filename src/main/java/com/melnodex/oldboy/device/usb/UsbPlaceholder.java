/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.oldboy.device.usb;

class UsbPlaceholder {
}

/*
 * A Gson TypeToken subclass that keeps a reference to a GsonUtils instance.
 */
package com.melnodex.oldboy.utils;

import com.google.gson.reflect.TypeToken;

class TypeCapture<T> extends TypeToken<T> {
  final GsonUtils owner;
  
  TypeCapture(GsonUtils owner) {
    this.owner = owner;
  }
}

/*
 * Rebuilds PayInfo objects from a Parcel for Android. The raw-typed Creator methods forward to
 * typed helpers that build PayInfo instances and PayInfo arrays.
 */
package com.youku.playerservice.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PayInfoCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    return fromParcel(parcel);
  }

  public PayInfo fromParcel(Parcel parcel) {
    return new PayInfo(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }
  
  public PayInfo[] createArray(int size) {
    return new PayInfo[size];
  }
}

/*
 * Writes FacebookUser.Data, the picture URL holder, into a Parcel and reads it back. The format is
 * an identity key, followed by the url only the first time the object is seen. It is reached
 * through the picture wrapper, which passes down the shared IdentityCollection, or used on its own
 * through writeToParcel and CREATOR with a new collection.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FacebookUser$Data$$Parcelable implements Parcelable, ParcelWrapper<FacebookUser.Data> {
  private FacebookUser.Data data;

  public FacebookUser$Data$$Parcelable(FacebookUser.Data data) {
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(data, parcel, flags, new IdentityCollection());
  }

  public static void write(FacebookUser.Data data, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this Data object is new to this parcel; otherwise only its key is written.
    int identity = identityMap.getKey(data);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The key is written first and then url, its only field, which may be null.
      parcel.writeInt(identityMap.put(data));
      parcel.writeString(data.url);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FacebookUser.Data getParcel() {
    return data;
  }

  public static final Parcelable.Creator<FacebookUser$Data$$Parcelable> CREATOR = new Parcelable.Creator<FacebookUser$Data$$Parcelable>() {
    public FacebookUser$Data$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh IdentityCollection is created for each top-level read.
      return new FacebookUser$Data$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FacebookUser$Data$$Parcelable[] newArray(int size) {
      return new FacebookUser$Data$$Parcelable[size];
    }
  };

  public static FacebookUser.Data read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A repeated key returns the earlier instance, so a shared Data object stays shared after
    // reading.
    if (identityMap.containsKey(identity)) {
      // A key still marked reserved points at an object whose construction has not finished, and
      // reading stops here.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FacebookUser.Data) identityMap.get(identity);
    } else {
      // The object is registered before its field is read, in the same way as its enclosing
      // objects.
      int key = identityMap.reserve();
      FacebookUser.Data data = new FacebookUser.Data();
      identityMap.put(key, data);
      // The url is read at the same position where write() put it.
      data.url = parcel.readString();
      identityMap.put(identity, data);
      return data;
    }
  }


}

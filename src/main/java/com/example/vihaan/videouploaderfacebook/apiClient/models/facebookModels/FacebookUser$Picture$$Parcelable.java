/*
 * Writes FacebookUser.Picture into a Parcel and reads it back. It writes the picture's identity
 * key and then passes its Data on to the Data wrapper with the same IdentityCollection. Reading
 * follows the same order: the key, then, for a new picture, the nested Data. The shared collection
 * is what lets a Data object that is referenced twice come back as one instance.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FacebookUser$Picture$$Parcelable implements Parcelable, ParcelWrapper<FacebookUser.Picture> {
  private FacebookUser.Picture picture;

  public FacebookUser$Picture$$Parcelable(FacebookUser.Picture picture) {
    this.picture = picture;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(picture, parcel, flags, new IdentityCollection());
  }

  /**
   * A null data object is written as the key the IdentityCollection keeps for null.
   */
  public static void write(FacebookUser.Picture picture, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this picture is new to this parcel; a known picture is written only as its key.
    int identity = identityMap.getKey(picture);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put gives the picture the next key, and the key is written before the nested data.
      parcel.writeInt(identityMap.put(picture));
      // The nested Data is written inline, immediately after the picture's key.
      FacebookUser$Data$$Parcelable.write(picture.data, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FacebookUser.Picture getParcel() {
    return picture;
  }

  public static final Parcelable.Creator<FacebookUser$Picture$$Parcelable> CREATOR = new Parcelable.Creator<FacebookUser$Picture$$Parcelable>() {
    public FacebookUser$Picture$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own empty IdentityCollection.
      return new FacebookUser$Picture$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FacebookUser$Picture$$Parcelable[] newArray(int size) {
      return new FacebookUser$Picture$$Parcelable[size];
    }
  };

  public static FacebookUser.Picture read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means the picture is still being built higher up the read, so reading
      // cannot continue.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FacebookUser.Picture) identityMap.get(identity);
    } else {
      // The picture is registered before its Data is read, so a reference back to it from inside
      // resolves.
      int key = identityMap.reserve();
      FacebookUser.Picture picture = new FacebookUser.Picture();
      identityMap.put(key, picture);
      // The Data is read from the same position where write() put it, using the shared map.
      picture.data = FacebookUser$Data$$Parcelable.read(parcel, identityMap);
      identityMap.put(identity, picture);
      return picture;
    }
  }


}

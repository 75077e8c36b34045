/*
 * Writes a FacebookUser into a Parcel and reads it back, with an identity-key prefix so that a
 * user shared within one graph is written once. The field order is id, name, picture, accessToken,
 * then checked. read() must follow exactly this sequence because a Parcel has no field names. The
 * picture goes through its own wrapper with the same IdentityCollection, so sharing is tracked
 * across the whole graph.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FacebookUser$$Parcelable implements Parcelable, ParcelWrapper<FacebookUser> {
  private FacebookUser facebookUser;

  public FacebookUser$$Parcelable(FacebookUser facebookUser) {
    this.facebookUser = facebookUser;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(facebookUser, parcel, flags, new IdentityCollection());
  }

  /**
   * The picture is written through its own wrapper with the same identityMap; a null picture is
   * written as the key the IdentityCollection keeps for null and read back as null.
   */
  public static void write(FacebookUser facebookUser, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A key other than -1 means the user was already written in this parcel, so only a back
    // reference is written.
    int identity = identityMap.getKey(facebookUser);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The key is written before the fields; the reader uses it to tell a new object from a
      // repeated one.
      parcel.writeInt(identityMap.put(facebookUser));
      // id, name and accessToken are written with writeString, which also accepts null, and are
      // read back with readString.
      parcel.writeString(facebookUser.id);
      parcel.writeString(facebookUser.name);
      FacebookUser$Picture$$Parcelable.write(facebookUser.picture, parcel, flags, identityMap);
      parcel.writeString(facebookUser.accessToken);
      // The boolean is stored as an int, 1 for true and 0 for false.
      parcel.writeInt(facebookUser.checked ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FacebookUser getParcel() {
    return facebookUser;
  }

  public static final Parcelable.Creator<FacebookUser$$Parcelable> CREATOR = new Parcelable.Creator<FacebookUser$$Parcelable>() {
    public FacebookUser$$Parcelable createFromParcel(Parcel parcel) {
      // Starts a fresh IdentityCollection so keys from other parcels never collide with these.
      return new FacebookUser$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FacebookUser$$Parcelable[] newArray(int size) {
      return new FacebookUser$$Parcelable[size];
    }
  };

  public static FacebookUser read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already in the map returns the user rebuilt earlier, unless that user is still under
    // construction.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FacebookUser) identityMap.get(identity);
    } else {
      // The user is registered under a reserved key before its fields are read, so a nested
      // reference back to it can resolve.
      int key = identityMap.reserve();
      FacebookUser facebookUser = new FacebookUser();
      identityMap.put(key, facebookUser);
      facebookUser.id = parcel.readString();
      facebookUser.name = parcel.readString();
      // The picture is read between name and accessToken, matching the write order.
      facebookUser.picture = FacebookUser$Picture$$Parcelable.read(parcel, identityMap);
      facebookUser.accessToken = parcel.readString();
      // Only 1 reads as true; any other int reads as false.
      facebookUser.checked = parcel.readInt() == 1;
      identityMap.put(identity, facebookUser);
      return facebookUser;
    }
  }


}

/*
 * Writes a FacebookAccount into a Parcel and reads it back. It writes the account's identity key,
 * then its page and its user through their own wrappers, and reads them back in that same order.
 * One IdentityCollection is passed through the whole graph, so an object met a second time is
 * written only as its key and read back as the same instance. writeToParcel and CREATOR each start
 * a fresh collection for a top-level parcel.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.vihaan.videouploaderfacebook.ui.models.FbPage$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FacebookAccount$$Parcelable implements Parcelable, ParcelWrapper<FacebookAccount> {
  private FacebookAccount facebookAccount;

  public FacebookAccount$$Parcelable(FacebookAccount facebookAccount) {
    this.facebookAccount = facebookAccount;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(facebookAccount, parcel, flags, new IdentityCollection());
  }

  /**
   * Page and user go through their own wrappers with the same identityMap. Whichever is null is
   * written as the key the IdentityCollection keeps for null and read back as null.
   */
  public static void write(FacebookAccount facebookAccount, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this account has not been written yet in this parcel; otherwise only its key is
    // written.
    int identity = identityMap.getKey(facebookAccount);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the account and returns its new key. The key goes first so the reader knows
      // whether fields follow.
      parcel.writeInt(identityMap.put(facebookAccount));
      // The page is written before the user; read() must take them in the same order or the parcel
      // will be misread.
      FbPage$$Parcelable.write(facebookAccount.page, parcel, flags, identityMap);
      FacebookUser$$Parcelable.write(facebookAccount.user, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags apply.
    return 0;
  }

  @Override
  public FacebookAccount getParcel() {
    return facebookAccount;
  }

  /**
   * Parcelable requires a static CREATOR; each top-level read starts with an empty collection.
   */
  public static final Parcelable.Creator<FacebookAccount$$Parcelable> CREATOR = new Parcelable.Creator<FacebookAccount$$Parcelable>() {
    public FacebookAccount$$Parcelable createFromParcel(Parcel parcel) {
      return new FacebookAccount$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FacebookAccount$$Parcelable[] newArray(int size) {
      return new FacebookAccount$$Parcelable[size];
    }
  };

  public static FacebookAccount read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key that was seen before points at an account already rebuilt earlier in this parcel.
    if (identityMap.containsKey(identity)) {
      // A key that is still reserved belongs to an object whose construction has not finished, so
      // it cannot be returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FacebookAccount) identityMap.get(identity);
    } else {
      // The account is registered before its page and user are read, so a reference back to it
      // from inside them resolves to this instance.
      int key = identityMap.reserve();
      FacebookAccount facebookAccount = new FacebookAccount();
      identityMap.put(key, facebookAccount);
      facebookAccount.page = FbPage$$Parcelable.read(parcel, identityMap);
      facebookAccount.user = FacebookUser$$Parcelable.read(parcel, identityMap);
      // The account is also stored under the key read from the parcel, so later references to that
      // key find it.
      identityMap.put(identity, facebookAccount);
      return facebookAccount;
    }
  }


}

package com.example.vihaan.videouploaderfacebook.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FbPage$$Parcelable implements Parcelable, ParcelWrapper<FbPage> {
  private FbPage fbPage;

  public FbPage$$Parcelable(FbPage fbPage) {
    this.fbPage = fbPage;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(fbPage, parcel, flags, new IdentityCollection());
  }

  /**
   * The first sighting of an instance writes its new key and then all fields; a repeat only writes
   * the key. A null page has the key the IdentityCollection reserves for null.
   */
  public static void write(FbPage fbPage, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(fbPage);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(fbPage));
      // The field order here must match read() exactly.
      parcel.writeString(fbPage.id);
      parcel.writeString(fbPage.name);
      parcel.writeString(fbPage.accessToken);
      parcel.writeInt(fbPage.checked ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FbPage getParcel() {
    return fbPage;
  }

  public static final Parcelable.Creator<FbPage$$Parcelable> CREATOR = new Parcelable.Creator<FbPage$$Parcelable>() {
    public FbPage$$Parcelable createFromParcel(Parcel parcel) {
      return new FbPage$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FbPage$$Parcelable[] newArray(int size) {
      return new FbPage$$Parcelable[size];
    }
  };

  /**
   * A known key returns the instance already rebuilt (or null); a key still reserved means the
   * object is only partly built, so the method throws.
   */
  public static FbPage read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FbPage) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      FbPage fbPage = new FbPage();
      identityMap.put(key, fbPage);
      fbPage.id = parcel.readString();
      fbPage.name = parcel.readString();
      fbPage.accessToken = parcel.readString();
      fbPage.checked = parcel.readInt() == 1;
      identityMap.put(identity, fbPage);
      return fbPage;
    }
  }


}

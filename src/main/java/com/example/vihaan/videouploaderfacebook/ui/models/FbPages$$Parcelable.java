/*
 * Moves an FbPages and its list of pages through an Android Parcel. write emits the identity key,
 * then the list size, using -1 for a null list, followed by each FbPage through FbPage$$Parcelable
 * with the same IdentityCollection, and read consumes them in that order. Sharing one collection
 * lets a page object that appears twice be written once and read back as a single shared instance.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FbPages$$Parcelable implements Parcelable, ParcelWrapper<FbPages> {
  private FbPages fbPages;

  public FbPages$$Parcelable(FbPages fbPages) {
    this.fbPages = fbPages;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(fbPages, parcel, flags, new IdentityCollection());
  }

  public static void write(FbPages fbPages, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(fbPages);
    // Already written in this pass, so only the earlier key goes out.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(fbPages));
      if (fbPages.data == null) {
        // -1 marks a null list, distinct from 0, which is an empty one.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(fbPages.data.size());
        for (FbPage fbPage : fbPages.data) {
          // Passing the same identityMap keeps page keys in one numbering with this object.
          FbPage$$Parcelable.write(fbPage, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FbPages getParcel() {
    return fbPages;
  }

  public static final Parcelable.Creator<FbPages$$Parcelable> CREATOR = new Parcelable.Creator<FbPages$$Parcelable>() {
    public FbPages$$Parcelable createFromParcel(Parcel parcel) {
      return new FbPages$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FbPages$$Parcelable[] newArray(int size) {
      return new FbPages$$Parcelable[size];
    }
  };

  public static FbPages read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an object still being built, so reaching it again is a cycle.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FbPages) identityMap.get(identity);
    } else {
      int key = identityMap.reserve();
      FbPages fbPages = new FbPages();
      // Registered before the list is read, so this slot is held while nested page reads add their
      // own keys.
      identityMap.put(key, fbPages);
      ArrayList<FbPage> list;
      int listSize = parcel.readInt();
      // Any negative size gives null: -1 becomes null, 0 an empty list, and 3 leads to three page
      // reads.
      if (listSize < 0) {
        list = null;
      } else {
        list = new ArrayList<FbPage>(listSize);
        for (int i = 0; i < listSize; i++) {
          FbPage fbPage;
          fbPage = FbPage$$Parcelable.read(parcel, identityMap);
          list.add(fbPage);
        }
      }
      fbPages.data = list;
      // Stored under the key taken from the parcel so later back-references resolve to this
      // instance.
      identityMap.put(identity, fbPages);
      return fbPages;
    }
  }


}

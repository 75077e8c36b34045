/*
 * Turns an ImageFile into Parcel data and back, so it can travel in an Intent or Bundle.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read. Those two take the collection as a parameter, so one collection can track instances
 * across a whole parcel. Each record starts with an int key: a key seen before stands for an
 * instance already written, and otherwise six strings follow.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ImageFile$$Parcelable implements Parcelable, ParcelWrapper<ImageFile> {
  private ImageFile imageFile;

  public ImageFile$$Parcelable(ImageFile imageFile) {
    this.imageFile = imageFile;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(imageFile, parcel, flags, new IdentityCollection());
  }

  /**
   * Fields are written in declaration order and read() reads them back in the same order.
   */
  public static void write(ImageFile imageFile, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet in the collection; any other value means this object
    // was already written earlier in the same parcel, so only its key goes out.
    int identity = identityMap.getKey(imageFile);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the next key. It is written ahead of the fields so read() can register the
      // rebuilt object under the same number.
      parcel.writeInt(identityMap.put(imageFile));
      parcel.writeString(imageFile.path);
      parcel.writeString(imageFile.size);
      parcel.writeString(imageFile.extension);
      parcel.writeString(imageFile.extensionType);
      parcel.writeString(imageFile.fileName);
      parcel.writeString(imageFile.caption);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ImageFile getParcel() {
    return imageFile;
  }

  /**
   * Android finds this field by name to rebuild the wrapper. Each parcel gets its own
   * IdentityCollection, so keys from one parcel are never matched against another.
   */
  public static final Parcelable.Creator<ImageFile$$Parcelable> CREATOR = new Parcelable.Creator<ImageFile$$Parcelable>() {
    public ImageFile$$Parcelable createFromParcel(Parcel parcel) {
      return new ImageFile$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ImageFile$$Parcelable[] newArray(int size) {
      return new ImageFile$$Parcelable[size];
    }
  };

  public static ImageFile read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is reserved but not yet filled points back at an object still being built
      // higher up in this read. Throwing here avoids handing out a half-filled instance.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ImageFile) identityMap.get(identity);
    } else {
      // The new object is stored under a reserved key before any field is read, then stored again
      // under the parcel's key once all fields are set.
      int key = identityMap.reserve();
      ImageFile imageFile = new ImageFile();
      identityMap.put(key, imageFile);
      // All six fields are strings, so a read order that differs from write() would not fail; it
      // would silently put values in the wrong fields.
      imageFile.path = parcel.readString();
      imageFile.size = parcel.readString();
      imageFile.extension = parcel.readString();
      imageFile.extensionType = parcel.readString();
      imageFile.fileName = parcel.readString();
      imageFile.caption = parcel.readString();
      identityMap.put(identity, imageFile);
      return imageFile;
    }
  }


}

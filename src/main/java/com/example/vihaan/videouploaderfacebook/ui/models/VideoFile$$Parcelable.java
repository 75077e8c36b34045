/*
 * Converts a VideoFile to and from Parcel data for passing between screens. writeToParcel and
 * CREATOR each begin a new IdentityCollection and delegate to the static write and read, which can
 * share one collection across a parcel. A record is an int key followed, on first sight of an
 * instance only, by six strings and a long. Reading a known key returns the instance already
 * rebuilt instead of a second copy.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoFile$$Parcelable implements Parcelable, ParcelWrapper<VideoFile> {
  private VideoFile videoFile;

  public VideoFile$$Parcelable(VideoFile videoFile) {
    this.videoFile = videoFile;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(videoFile, parcel, flags, new IdentityCollection());
  }

  /**
   * Fields are written in declaration order and read() reads them back in the same order.
   */
  public static void write(VideoFile videoFile, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this instance has not been written into this parcel yet; any other key makes the
    // record just that key.
    int identity = identityMap.getKey(videoFile);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The key from put precedes the fields, so read() sees it first and can tell a new record
      // from a back-reference.
      parcel.writeInt(identityMap.put(videoFile));
      parcel.writeString(videoFile.path);
      parcel.writeString(videoFile.size);
      parcel.writeString(videoFile.extension);
      parcel.writeString(videoFile.extensionType);
      parcel.writeString(videoFile.fileName);
      parcel.writeString(videoFile.caption);
      parcel.writeLong(videoFile.duration);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public VideoFile getParcel() {
    return videoFile;
  }

  /**
   * A fresh IdentityCollection per createFromParcel keeps keys scoped to the single parcel being
   * read.
   */
  public static final Parcelable.Creator<VideoFile$$Parcelable> CREATOR = new Parcelable.Creator<VideoFile$$Parcelable>() {
    public VideoFile$$Parcelable createFromParcel(Parcel parcel) {
      return new VideoFile$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public VideoFile$$Parcelable[] newArray(int size) {
      return new VideoFile$$Parcelable[size];
    }
  };

  public static VideoFile read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // Still reserved means the object with this key is mid-construction in an outer read, so
      // returning it would expose unset fields.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VideoFile) identityMap.get(identity);
    } else {
      // Reserving a key and storing the empty object first means any read nested inside can
      // already find it.
      int key = identityMap.reserve();
      VideoFile videoFile = new VideoFile();
      identityMap.put(key, videoFile);
      videoFile.path = parcel.readString();
      videoFile.size = parcel.readString();
      videoFile.extension = parcel.readString();
      videoFile.extensionType = parcel.readString();
      videoFile.fileName = parcel.readString();
      videoFile.caption = parcel.readString();
      // duration is written last with writeLong and must be read last with readLong; reading it as
      // an int or out of order would shift or corrupt every value after it.
      videoFile.duration = parcel.readLong();
      identityMap.put(identity, videoFile);
      return videoFile;
    }
  }


}

/*
 * Wraps an Account so it can travel through an Android Parcel, writing and reading its fields in
 * one fixed order. The static write and read methods take an IdentityCollection, so an Account
 * already handled in the same pass is written as only its integer key and read back as the same
 * instance. writeToParcel and CREATOR each start a fresh collection, while other wrappers can pass
 * in theirs.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Account$$Parcelable implements Parcelable, ParcelWrapper<Account> {
  private Account account;

  public Account$$Parcelable(Account account) {
    this.account = account;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(account, parcel, flags, new IdentityCollection());
  }

  public static void write(Account account, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result of -1 means this account has not been written in this pass; any other value is its
    // earlier key, written alone as a back-reference.
    int identity = identityMap.getKey(account);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new key, which is written ahead of the fields so read can register the
      // instance under that same number.
      parcel.writeInt(identityMap.put(account));
      parcel.writeString(account.twitterAccessToken);
      parcel.writeString(account.imageUrl);
      // The enum travels by name, with null kept as a null string; read turns it back with
      // Enum.valueOf, so a name that no constant matches makes reading throw.
      parcel.writeString(account.accountType == null ? null : account.accountType.name());
      parcel.writeString(account.name);
      parcel.writeString(account.twitterTokenSecret);
      // Stored as 1 or 0; read counts only 1 as true.
      parcel.writeInt(account.checked ? 1 : 0);
      parcel.writeInt(account.notificationId);
      parcel.writeString(account.id);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Account getParcel() {
    return account;
  }

  public static final Parcelable.Creator<Account$$Parcelable> CREATOR = new Parcelable.Creator<Account$$Parcelable>() {
    public Account$$Parcelable createFromParcel(Parcel parcel) {
      return new Account$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public Account$$Parcelable[] newArray(int size) {
      return new Account$$Parcelable[size];
    }
  };

  public static Account read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an object still being built, so reaching it again is a cycle
      // that cannot be resolved.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Account) identityMap.get(identity);
    } else {
      // The new instance is registered under a reserved key before any field is read.
      int key = identityMap.reserve();
      Account account = new Account();
      identityMap.put(key, account);
      // Fields are read in exactly the order write emits them; changing one method without the
      // other shifts every later value.
      account.twitterAccessToken = parcel.readString();
      account.imageUrl = parcel.readString();
      String accountImageType = parcel.readString();
      account.accountType = accountImageType == null ? null : (Account.AccountType) Enum.valueOf(Account.AccountType.class, accountImageType);
      account.name = parcel.readString();
      account.twitterTokenSecret = parcel.readString();
      account.checked = parcel.readInt() == 1;
      account.notificationId = parcel.readInt();
      account.id = parcel.readString();
      // Stored under the key taken from the parcel, so later back-references with that number
      // resolve to this instance.
      identityMap.put(identity, account);
      return account;
    }
  }


}

/*
 * Holds a list of Facebook pages mapped by Gson from a JSON "data" key and marked for Parceler.
 * The list starts null, which parcels as size -1.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class FbPages {

    @SerializedName("data")
    @Expose
    public List<FbPage> data = null;

    public List<FbPage> getData() {
        return data;
    }

    public void setData(List<FbPage> data) {
        this.data = data;
    }
}

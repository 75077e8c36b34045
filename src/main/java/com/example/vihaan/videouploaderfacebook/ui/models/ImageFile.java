package com.example.vihaan.videouploaderfacebook.ui.models;

import org.parceler.Parcel;

/**
 * An image picked from the MediaStore. Each field has a matching read and write in
 * ImageFile$$Parcelable.
 */
@Parcel
public class ImageFile {

    public String path;
    /**
     * Size in bytes, kept as a string because it is sent as a form field.
     */
    public String size;
    /**
     * With the leading dot, e.g. ".jpg".
     */
    public String extension;
    /**
     * Without the dot, e.g. "jpg".
     */
    public String extensionType;
    public String fileName;
    public String caption;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}

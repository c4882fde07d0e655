/*
 * Lets a column cross screens either as a Parcelable or as a Serializable; both forms carry the
 * same three fields.
 */
package com.almefen.view.zixun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A custom news column: shown name, column type and the type id its list is loaded with.
 * Passed between screens as a parcelable list ("customTypeList").
 */
public class CustomTypeDto implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected int type;
    protected String id;

    public CustomTypeDto(String name, int type, String id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    /**
     * Reads in the same order that writeToParcel writes: name, type, id. Changing one order
     * without the other would put values into the wrong fields.
     */
    protected CustomTypeDto(Parcel in) {
        this(in.readString(), in.readInt(), in.readString());
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(id);
    }

    /**
     * Parcelable requires this public static CREATOR; newArray serves reads of arrays of this
     * type.
     */
    public static final Creator<CustomTypeDto> CREATOR = new Creator<CustomTypeDto>() {
        @Override
        public CustomTypeDto createFromParcel(Parcel in) {
            return new CustomTypeDto(in);
        }

        @Override
        public CustomTypeDto[] newArray(int size) {
            return new CustomTypeDto[size];
        }
    };
}

/*
 * Parcelable image settings: opacity, scale, the inherited b, path, the filter's enum position and
 * a, in the fixed order the creator must mirror.
 */
package com.dorrotec.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.datastore.preferences.protobuf.l_2;

import app.parcel.ParcelCreator;

import ui.layout.Alignment;

public class DorroTecImageData extends l_2 implements Parcelable {
    public double opacity;
    public double scale;
    public String path;
    public Alignment filter;

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The enum is sent as its position in Alignment.values(); a null filter also becomes 0,
        // the same as the first constant.
        int filterIndex = 0;
        for(int i = 0; i < Alignment.values().length; i++) {
            if (filter == Alignment.values()[i]) {
                filterIndex = i;
                break;
            }
        }
        dest.writeDouble(opacity);
        dest.writeDouble(scale);
        dest.writeString((String)b);
        dest.writeString(path);
        dest.writeInt(filterIndex);
        dest.writeInt(a);
    }

    public static final Parcelable.Creator<DorroTecImageData> CREATOR = new ParcelCreator(22);
}

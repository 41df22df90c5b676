/*
 * Parcelable with no fields of its own: it writes the inherited b as a String, then a, so b must
 * hold a String or null.
 */
package com.dorrotec.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.datastore.preferences.protobuf.l_2;

import app.parcel.ParcelCreator;

public class DorroTecColorData extends l_2 implements Parcelable {
    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString((String)b);
        dest.writeInt(a);
    }

    public static final Parcelable.Creator<DorroTecColorData> CREATOR = new ParcelCreator(21);
}

/*
 * Parcelable blur settings, written as radius, then label, then the inherited a; the creator must
 * read them back in that same order.
 */
package com.dorrotec.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.datastore.preferences.protobuf.l_2;

import app.parcel.ParcelCreator;

public class DorroTecBlurData extends l_2 implements Parcelable {
    public int blurRadius;
    public String label;

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(blurRadius);
        dest.writeString(label);
        dest.writeInt(a);
    }

    public static final Parcelable.Creator<DorroTecBlurData> CREATOR = new ParcelCreator(20);
}

/*
 * Parcelable type that carries no data: writeToParcel writes nothing and the CREATOR builds a
 * fresh instance without reading the parcel. The private constructor leaves the CREATOR as the
 * only way to get an instance.
 */
package com.mivorio.dev672710.app676513;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
    implements Parcelable
{

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }

    }
;

    private AudioItem()
    {
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
    }

}

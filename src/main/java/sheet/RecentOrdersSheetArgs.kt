package sheet

import android.os.Parcel
import android.os.Parcelable

/**
 * The recent sheet's arguments: the reference of the order it opens on and what runs once a
 * reorder moves on to the bag. The callback lives in memory only: a parcel keeps the reference.
 */
class RecentOrdersSheetArgs(val orderRef: String?, val navCallback: (() -> Unit)?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(orderRef)

    companion object CREATOR : Parcelable.Creator<RecentOrdersSheetArgs> {
        override fun createFromParcel(source: Parcel) = RecentOrdersSheetArgs(source.readString(), null)

        override fun newArray(size: Int) = arrayOfNulls<RecentOrdersSheetArgs>(size)
    }
}

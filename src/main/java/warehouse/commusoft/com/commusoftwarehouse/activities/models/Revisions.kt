/*
 * Parcelable revision record. writeToParcel writes each field in a fixed order, and Creator reads
 * them back in that same order to rebuild the object. Any field added or reordered must change
 * both sides together.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

import android.os.Parcel
import android.os.Parcelable

data class Revisions(

    val revid:Int?,
    val parentid:Int?,
    val minor:String?,
    val user:String?,
    val timestamp:String?,
    val comment:String?

    ):Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (revid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(revid)
        }
        if (parentid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parentid)
        }
        parcel.writeString(minor)
        parcel.writeString(user)
        parcel.writeString(timestamp)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Revisions> {
        override fun createFromParcel(parcel: Parcel): Revisions {
            // Kotlin evaluates the arguments left to right, so each flag is read just before its
            // value. For example, revid=5 and parentid=null are written as 1,5,0; reading gives
            // flag 1 then 5, then flag 0 then null, then the four strings.
            return Revisions(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Revisions?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Revisions> = Creator()
    }



}

/*
 * Holds an image source with its width and height and sends them through a Parcel in that order.
 * createFromParcel relies on Kotlin evaluating arguments left to right, so the two readInt calls
 * fill width and then height.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

import android.os.Parcel
import android.os.Parcelable

data class WikiThumbnail(
        val source: String? = null,
        val width: Int = 0,
        val height: Int = 0
): Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WikiThumbnail> = Creator()
    }

    class Creator : Parcelable.Creator<WikiThumbnail> {
        override fun createFromParcel(parcel: Parcel): WikiThumbnail {
            return WikiThumbnail(parcel.readString(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<WikiThumbnail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is needed here because writeString carries a null source itself.
        parcel.writeString(source)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }
}

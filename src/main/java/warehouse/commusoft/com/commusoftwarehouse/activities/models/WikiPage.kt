/*
 * Models one page record with all-nullable fields and carries it between Android components as a
 * Parcelable. writeToParcel writes fields in a fixed order and Creator.createFromParcel reads them
 * back in exactly that order, so adding or moving a field means editing both together. Nullable
 * Ints, the revisions list, each list element and the thumbnail get a leading 1/0 flag. Strings
 * rely on Parcel's own null handling.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

import android.os.Parcel
import android.os.Parcelable

data class WikiPage(
    val pageid: Int?,
    val ns: Int?,
    val title: String?,
    val pageimage: String?,
    val revisions: List<Revisions?>?,
    val revid: Int?,
    val parentid: Int?,
    val user: String?,
    val timestamp: String?,
    val comment: String?,
    var thumbnail: WikiThumbnail? = null
) : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WikiPage> = Creator()
    }

    class Creator : Parcelable.Creator<WikiPage> {
        override fun createFromParcel(parcel: Parcel): WikiPage {
            // Nullable values are preceded by a presence flag (1 = present, 0 = null)
            val pageid = if (parcel.readInt() != 0) parcel.readInt() else null
            val ns = if (parcel.readInt() != 0) parcel.readInt() else null
            val title = parcel.readString()
            val pageimage = parcel.readString()
            // Layout is a list flag, the element count, then for each element its own flag
            // followed by its body when present; for example, [A, null] arrives as 1, 2, 1, A's
            // fields, 0.
            val revisions: ArrayList<Revisions?>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                revisions = ArrayList(size)
                // Counts size down to zero, so a zero count gives an empty but non-null list.
                while (size != 0) {
                    revisions.add(if (parcel.readInt() != 0) Revisions.CREATOR.createFromParcel(parcel) else null)
                    size--
                }
            } else {
                revisions = null
            }
            val revid = if (parcel.readInt() != 0) parcel.readInt() else null
            val parentid = if (parcel.readInt() != 0) parcel.readInt() else null
            val user = parcel.readString()
            val timestamp = parcel.readString()
            val comment = parcel.readString()
            // Thumbnail comes last, matching its position at the end of writeToParcel.
            val thumbnail = if (parcel.readInt() != 0) WikiThumbnail.CREATOR.createFromParcel(parcel) else null
            return WikiPage(pageid, ns, title, pageimage, revisions, revid, parentid, user, timestamp, comment, thumbnail)
        }

        override fun newArray(size: Int): Array<WikiPage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pageid != null) {
            parcel.writeInt(1)
            parcel.writeInt(pageid)
        } else {
            parcel.writeInt(0)
        }

        if (ns != null) {
            parcel.writeInt(1)
            parcel.writeInt(ns)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(title)
        parcel.writeString(pageimage)

        if (revisions != null) {
            parcel.writeInt(1)
            parcel.writeInt(revisions.size)

            for (revision in revisions) {
                if (revision != null) {
                    parcel.writeInt(1)
                    // Revisions.CREATOR must read back exactly what this call writes, or every
                    // field after the list shifts.
                    revision.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        if (revid != null) {
            parcel.writeInt(1)
            parcel.writeInt(revid)
        } else {
            parcel.writeInt(0)
        }

        if (parentid != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentid)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(user)
        parcel.writeString(timestamp)
        parcel.writeString(comment)

        if (thumbnail != null) {
            parcel.writeInt(1)
            // !! is needed because thumbnail is a var, so the null check above doesn't smart-cast
            // it.
            thumbnail!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}

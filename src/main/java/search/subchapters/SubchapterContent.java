/*
 * Holds one subchapter search result (an id, a title and up to three text fields) and gives it
 * value equality and Parcelable support. writeToParcel writes the fields in a fixed order, and the
 * nested creator reads them back in that same order. title and content must be non-null, while
 * content2 and content3 may be null.
 */
package search.subchapters;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SubchapterContent implements Parcelable {
    /**
     * Android's Parcelable needs this public static CREATOR field; the marker argument is not
     * used.
     */
    public static final SubchapterContentCreator CREATOR = new SubchapterContentCreator((DefaultConstructorMarker) null);
    public final int id;
    public final String title;
    /**
     * Not final, so changing content, content2 or content3 later changes the results of equals and
     * hashCode.
     */
    public String content;

    public String content2;
    public String content3;

    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    public SubchapterContent(
            int id,
            String title,
            String content,
            String content2,
            String content3) {

        // Only title and content are checked here; content2 and content3 may be null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        this.id = id;
        this.title = title;
        this.content = content;
        this.content2 = content2;
        this.content3 = content3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubchapterContent)) {
            return false;
        }
        SubchapterContent subchaptersContent = (SubchapterContent) obj;
        if (this.id != subchaptersContent.id) {
            return false;
        }
        // areEqual accepts nulls, so two null content2 or content3 fields count as equal.
        if (!Intrinsics.areEqual(this.title, subchaptersContent.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, subchaptersContent.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content2, subchaptersContent.content2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content3, subchaptersContent.content3)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each field is folded in with a multiplier of 31. Example: id 2, title "a" (hash 97),
        // content "b" (hash 98) and both others null: (97 + 62) * 31 = 4929, plus 98 is 5027,
        // times 31 is 155837; content2 adds 0 and times 31 gives 4830947; content3 adds 0.
        int hashCode =
                (((this.title.hashCode() + (this.id * 31)) * 31) + this.content.hashCode()) * 31;
        String str = this.content2;
        // A null field adds 0.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.content3;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    public String toString() {
        StringBuilder b = new StringBuilder("SubchaptersContent(id=");
        b.append(this.id);
        b.append(", title=");
        b.append(this.title);
        b.append(", content=");
        b.append(this.content);
        b.append(", content2=");
        b.append(this.content2);
        b.append(", content3=");
        b.append(this.content3);
        b.append(')');
        return b.toString();
    }

    public void writeToParcel(
            Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order must match createFromParcel: id, title, content, content2, content3.
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.content2);
        parcel.writeString(this.content3);
    }

    public static final class SubchapterContentCreator implements Parcelable.Creator {
        public SubchapterContentCreator(DefaultConstructorMarker marker) {
        }

        public Object[] newArray(int i) {
            return new SubchapterContent[i];
        }

        /**
         * Reads in write order. A null title or content becomes "" so the constructor's non-null
         * checks pass, while content2 and content3 keep whatever was read, null included.
         */
        public Object createFromParcel(Parcel parcel) {
            String str2;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int readInt = parcel.readInt();
            String readString = parcel.readString();
            if (readString == null) {
                readString = "";
            }
            String readString2 = parcel.readString();
            if (readString2 == null) {
                str2 = "";
            } else {
                str2 = readString2;
            }
            SubchapterContent subchapterContent =
                    new SubchapterContent(
                            readInt,
                            readString,
                            str2,
                            parcel.readString(),
                            parcel.readString()
                    );
            return subchapterContent;
        }
    }
}

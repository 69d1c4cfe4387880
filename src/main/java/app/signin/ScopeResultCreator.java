/*
 * Rebuilds a ScopeResult from a Parcel, reading field 1 as a string list and field 2 as a string,
 * and skipping any other field id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A missing field leaves the list or the token null, and a null token makes getStatus
        // report Status.RESULT_CANCELED.
        ArrayList<String> list = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, which hold the field id, while
            // the high bits hold the length.
            char c = (char) header;
            if (c == 1) {
                list = SafeParcelReader.createStringList(parcel, header);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that the read position landed exactly on the end offset from the header before
        // the result is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopeResult(list, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopeResult[size];
    }
}

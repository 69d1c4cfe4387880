/*
 * Rebuilds an AccountRequest from a Parcel by walking SafeParcel fields, in any order, up to the
 * end offset taken from the object header.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import resolve.ResolveRequest;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // An absent field 2 leaves the request null, and an absent field 1 leaves version 0.
        ResolveRequest request = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header, the field id; for 0x40001 it gives 1.
            char c = (char) header;
            if (c == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (c != 2) {
                // Other ids are skipped by their encoded length, so they don't stop the read.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                request = SafeParcelReader.createParcelable(parcel, header, ResolveRequest.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountRequest(version, request);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountRequest[size];
    }
}

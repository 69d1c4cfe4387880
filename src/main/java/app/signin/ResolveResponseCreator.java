/*
 * Rebuilds a ResolveResponse from a Parcel by dispatching each SafeParcel field on the id in the
 * low 16 bits of its header, so ids 1, 2 and 3 fill version, status and account.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import resolve.ResolvedAccount;

public final class ResolveResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these defaults: version 0, and status and account
        // null.
        ResolvedAccount account = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionResult status = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (c == 2) {
                status = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                account = SafeParcelReader.createParcelable(parcel, header, ResolvedAccount.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveResponse(version, status, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveResponse[size];
    }
}

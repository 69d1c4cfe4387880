package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import connection.ConnectionStatus;
import parcelio.ParcelHelper;
import resolve.ResolvedAccount;

public final class ResolveResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ResolvedAccount account = null;
        int end = ParcelHelper.readHeader(parcel);
        int version = 0;
        // Absent fields leave the version at 0 and both the status and the account null.
        ConnectionStatus status = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits give the field id. Ids 1 to 3 are read, and any other id is skipped
            // so newer writers stay readable.
            char c = (char) header;
            if (c == 1) {
                version = ParcelHelper.readInt(parcel, header);
            } else if (c == 2) {
                status = ParcelHelper.readParcelable(parcel, header, ConnectionStatus.CREATOR);
            } else if (c != 3) {
                ParcelHelper.skipField(parcel, header);
            } else {
                account = ParcelHelper.readParcelable(parcel, header, ResolvedAccount.CREATOR);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        return new ResolveResponse(version, status, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveResponse[size];
    }
}

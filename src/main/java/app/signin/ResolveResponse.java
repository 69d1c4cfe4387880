package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import connection.ConnectionStatus;
import parcelio.ParcelHelper;
import resolve.ResolvedAccount;
import safeparcel.ParcelableBase;

public final class ResolveResponse extends ParcelableBase {
    public static final Parcelable.Creator<ResolveResponse> CREATOR = new ResolveResponseCreator();
    public final int version;
    public final ConnectionStatus connectionStatus;
    public final ResolvedAccount resolvedAccount;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelHelper.beginHeader(parcel, 20293);
        int version = this.version;
        // This is the field header for id 1 with 4 bytes (0x40001). Fields 2 and 3 follow with
        // headers written by ParcelHelper.
        parcel.writeInt(262145);
        parcel.writeInt(version);
        ParcelHelper.writeParcelable(parcel, 2, this.connectionStatus, flags, false);
        ParcelHelper.writeParcelable(parcel, 3, this.resolvedAccount, flags, false);
        ParcelHelper.finishHeader(parcel, start);
    }

    /**
     * Any of these may arrive null or zero from the creator when the parcel lacks that field.
     */
    public ResolveResponse(int version, ConnectionStatus connectionStatus, ResolvedAccount resolvedAccount) {
        this.version = version;
        this.connectionStatus = connectionStatus;
        this.resolvedAccount = resolvedAccount;
    }
}

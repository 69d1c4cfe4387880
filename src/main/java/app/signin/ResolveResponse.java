/*
 * Carries a version, a ConnectionResult and a ResolvedAccount through a Parcel in SafeParcel
 * layout as fields 1, 2 and 3, which ResolveResponseCreator matches by id to rebuild the object.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import resolve.ResolvedAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResolveResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveResponse> CREATOR = new ResolveResponseCreator();
    public final int version;
    public final ConnectionResult connectionStatus;
    public final ResolvedAccount resolvedAccount;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        int version = this.version;
        // This is the field header for id 1 with 4 bytes (0x40001). Fields 2 and 3 follow with
        // headers written by SafeParcelWriter.
        parcel.writeInt(262145);
        parcel.writeInt(version);
        // Because writeNullIfNull is false, a null connectionStatus or resolvedAccount writes no
        // field at all, and the creator then leaves that value null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionStatus, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolvedAccount, flags, false);
        // Backfills the total size into the header written at start, and the reader uses that size
        // to find its end offset.
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ResolveResponse(int version, ConnectionResult connectionStatus, ResolvedAccount resolvedAccount) {
        this.version = version;
        this.connectionStatus = connectionStatus;
        this.resolvedAccount = resolvedAccount;
    }
}

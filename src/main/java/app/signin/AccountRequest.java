/*
 * Carries a version and a ResolveRequest through a Parcel in SafeParcel layout, version as field 1
 * and request as field 2, which AccountRequestCreator reads back.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import resolve.ResolveRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    public final int version;
    public final ResolveRequest resolveRequest;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        int version = this.version;
        // Header 262145 is 0x40001, field id 1 in the low 16 bits and length 4 in the high 16, so
        // the reader's char cast sees id 1.
        parcel.writeInt(262145);
        parcel.writeInt(version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.resolveRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public AccountRequest(int version, ResolveRequest resolveRequest) {
        this.version = version;
        this.resolveRequest = resolveRequest;
    }
}

package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelHelper;
import resolve.ResolveRequest;
import safeparcel.ParcelableBase;

/**
 * Carries a version and a ResolveRequest, and SignInServiceClient writes it straight after its
 * presence marker.
 */
public final class AccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    public final int version;
    public final ResolveRequest resolveRequest;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelHelper.beginHeader(parcel, 20293);
        int version = this.version;
        // This is the field header for id 1 with 4 bytes (0x40001), followed by the raw int.
        parcel.writeInt(262145);
        parcel.writeInt(version);
        ParcelHelper.writeParcelable(parcel, 2, this.resolveRequest, flags, false);
        ParcelHelper.finishHeader(parcel, start);
    }

    public AccountRequest(int version, ResolveRequest resolveRequest) {
        this.version = version;
        this.resolveRequest = resolveRequest;
    }
}

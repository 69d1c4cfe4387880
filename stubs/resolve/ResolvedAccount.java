// Stand-in for the sign-in service's internal resolved account (no public served class): a
// safe-parcelable that carries its version, in the same form as ResolveRequest, with its CREATOR.
package resolve;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResolvedAccount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolvedAccount> CREATOR = new Parcelable.Creator<ResolvedAccount>() {
        @Override
        public ResolvedAccount createFromParcel(Parcel parcel) {
            return new ResolvedAccount(ResolveRequest.CREATOR.createFromParcel(parcel).version);
        }

        @Override
        public ResolvedAccount[] newArray(int size) {
            return new ResolvedAccount[size];
        }
    };
    public final int version;

    public ResolvedAccount(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        new ResolveRequest(version).writeToParcel(parcel, flags);
    }
}

// Stand-in for the sign-in service's internal resolved account (no public served class): a
// safe-parcelable that carries its version, with its CREATOR.
package resolve;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolvedAccount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolvedAccount> CREATOR = new Parcelable.Creator<ResolvedAccount>() {
        @Override
        public ResolvedAccount createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    version = SafeParcelReader.readInt(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ResolvedAccount(version);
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
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

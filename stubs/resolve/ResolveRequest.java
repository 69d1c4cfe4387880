// Stand-in for the sign-in service's internal resolve request (no public served class): a
// safe-parcelable that carries its version, with its CREATOR.
package resolve;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolveRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveRequest> CREATOR = new Parcelable.Creator<ResolveRequest>() {
        @Override
        public ResolveRequest createFromParcel(Parcel parcel) {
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
            return new ResolveRequest(version);
        }

        @Override
        public ResolveRequest[] newArray(int size) {
            return new ResolveRequest[size];
        }
    };
    public final int version;

    public ResolveRequest(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

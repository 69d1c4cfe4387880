package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelHelper;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        int end = ParcelHelper.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: version 0, code 0 and a null intent.
        // This version differs from the 2 set by the no-argument constructor.
        int version = 0;
        int resultCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            switch ((char) header) {
                case 1:
                    version = ParcelHelper.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelHelper.readInt(parcel, header);
                    break;
                case 3:
                    intent = ParcelHelper.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                // Unknown ids are skipped, so fields added by a newer writer do not break reading.
                default:
                    ParcelHelper.skipField(parcel, header);
                    break;
            }
        }
        // This runs only after every field up to end has been consumed.
        ParcelHelper.ensureAtEnd(parcel, end);
        return new SignInResult(version, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}

/*
 * Holds a sign-in outcome made of a version, an integer result code and an optional Intent. It
 * crosses a Parcel as SafeParcel fields 1, 2 and 3 and is rebuilt by SignInResultCreator, and as a
 * Result it turns the code into a Status.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SignInResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    public final int version;
    /**
     * Unlike version, resultCode and resultIntent are not final and can be reassigned after
     * construction, which also changes what getStatus and writeToParcel produce.
     */
    public int resultCode;
    public Intent resultIntent;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        int version = this.version;
        // field header: id 1, 4 bytes
        parcel.writeInt(262145);
        parcel.writeInt(version);
        int code = this.resultCode;
        // field header: id 2, 4 bytes
        parcel.writeInt(262146);
        parcel.writeInt(code);
        // A null resultIntent is left out of the parcel because writeNullIfNull is false, so the
        // reader keeps its null default.
        SafeParcelWriter.writeParcelable(parcel, 3, this.resultIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public SignInResult(int version, int resultCode, Intent resultData) {
        this.version = version;
        this.resultCode = resultCode;
        this.resultIntent = resultData;
    }

    /**
     * The defaults are version 2, result code 0 and no intent, which getStatus reports as
     * Status.RESULT_SUCCESS.
     */
    public SignInResult() {
        this.version = 2;
        this.resultCode = 0;
        this.resultIntent = null;
    }

    @Override
    public final Status getStatus() {
        int code = this.resultCode;
        // Only code 0 maps to Status.RESULT_SUCCESS; every other value, negatives included, gives Status.RESULT_CANCELED.
        if (code == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }
}

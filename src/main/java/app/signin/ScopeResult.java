/*
 * Holds a list of scope strings and a token. They are written to a Parcel as SafeParcel fields 1
 * and 2 and rebuilt by ScopeResultCreator, and the object also serves as a Result.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ScopeResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ScopeResult> CREATOR = new ScopeResultCreator();
    public final List<String> scopes;
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNullIfNull false, a null scopes list or token is left out of the parcel, and
        // reading it back gives null again.
        SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * The list is stored as given, so later changes the caller makes through the same reference
     * show up here.
     */
    public ScopeResult(List<String> list, String token) {
        this.scopes = list;
        this.token = token;
    }

    /**
     * Status depends only on the token: any non-null token gives Status.RESULT_SUCCESS, and scopes are never
     * checked.
     */
    @Override
    public final Status getStatus() {
        if (this.token != null) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }
}

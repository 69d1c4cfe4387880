package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import api.StatusResult;
import parcelio.ParcelHelper;
import safeparcel.ParcelableBase;

public final class ScopeResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ScopeResult> CREATOR = new ScopeResultCreator();
    public final List<String> scopes;
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field 1 is the scope list and field 2 the token, and ScopeResultCreator matches on these
        // ids.
        int start = ParcelHelper.beginHeader(parcel, 20293);
        ParcelHelper.writeStringList(parcel, 1, this.scopes, false);
        ParcelHelper.writeString(parcel, 2, this.token, false);
        ParcelHelper.finishHeader(parcel, start);
    }

    public ScopeResult(List<String> list, String token) {
        this.scopes = list;
        this.token = token;
    }

    /**
     * Status depends only on the token: any non-null token gives Status.g, and scopes are never
     * checked.
     */
    @Override
    public final Status getStatus() {
        if (this.token != null) {
            return Status.g;
        }
        return Status.i;
    }
}

/*
 * Robolectric tests for four sign-in parcelables. Each is written to a Parcel and read back by its
 * CREATOR. Each is also read from a parcel holding only an unknown field, so every field keeps its
 * default. ScopeResult and SignInResult are also checked for the Status that getStatus picks.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import resolve.ResolveRequest;
import resolve.ResolvedAccount;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {
    /**
     * Writing leaves the data position at the end and the creator reads from the current position,
     * so the position is moved back to 0 first. The finally block recycles the parcel even when
     * reading throws.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** An object header holding only an unknown field 9, so every known field is absent. */
    private static Parcel onlyUnknownField() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header's start so that finishObjectHeader can fill in the
        // length once the body is written. The rewind at the end lets a CREATOR read from the
        // start.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 9, "from a newer writer", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackWhatWasWritten() {
        // Nested parcelables must come back too, so the request's version 3 and its inner
        // ResolveRequest's version 7 are checked separately.
        AccountRequest request = roundTrip(new AccountRequest(3, new ResolveRequest(7)), AccountRequest.CREATOR);
        assertEquals(3, request.version);
        assertEquals(7, request.resolveRequest.version);

        ResolveResponse response = roundTrip(new ResolveResponse(2, new ConnectionResult(4), new ResolvedAccount(5)),
                ResolveResponse.CREATOR);
        assertEquals(2, response.version);
        assertEquals(4, response.connectionStatus.getErrorCode());
        assertEquals(5, response.resolvedAccount.version);

        ScopeResult scopes = roundTrip(new ScopeResult(Arrays.asList("email", "profile"), "token"), ScopeResult.CREATOR);
        assertEquals(Arrays.asList("email", "profile"), scopes.scopes);
        assertEquals("token", scopes.token);

        SignInResult result = roundTrip(new SignInResult(2, 5, new Intent("done")), SignInResult.CREATOR);
        assertEquals(2, result.version);
        assertEquals(5, result.resultCode);
        assertEquals("done", result.resultIntent.getAction());
    }

    @Test
    public void unknownFieldsAreSkippedAndAbsentOnesKeepTheirDefaults() {
        // Reading skips field 9 and stops at the header's end, leaving int fields at 0 and
        // reference fields at null.
        AccountRequest request = AccountRequest.CREATOR.createFromParcel(onlyUnknownField());
        assertEquals(0, request.version);
        assertNull(request.resolveRequest);

        ResolveResponse response = ResolveResponse.CREATOR.createFromParcel(onlyUnknownField());
        assertEquals(0, response.version);
        assertNull(response.connectionStatus);
        assertNull(response.resolvedAccount);

        ScopeResult scopes = ScopeResult.CREATOR.createFromParcel(onlyUnknownField());
        assertNull(scopes.scopes);
        assertNull(scopes.token);

        SignInResult result = SignInResult.CREATOR.createFromParcel(onlyUnknownField());
        assertEquals(0, result.version);
        assertEquals(0, result.resultCode);
        assertNull(result.resultIntent);
    }

    @Test
    public void statusFollowsTheTokenAndTheResultCode() {
        // Only the token decides the status: a null scope list with a token is success, and scopes
        // without a token are canceled.
        assertSame(Status.RESULT_SUCCESS, new ScopeResult(null, "token").getStatus());
        assertSame(Status.RESULT_CANCELED, new ScopeResult(Arrays.asList("email"), null).getStatus());

        // The no-argument SignInResult carries version 2 and reports success, while result code -1
        // with a null intent reports canceled.
        assertSame(Status.RESULT_SUCCESS, new SignInResult().getStatus());
        assertEquals(2, new SignInResult().version);
        assertSame(Status.RESULT_CANCELED, new SignInResult(2, -1, null).getStatus());
    }
}

/*
 * Robolectric tests for SignInServiceClient. A local Binder plays the remote service and decodes
 * the transaction the client sends. It then either replies normally or writes an exception into
 * the reply, which the client must rethrow.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import binder.BaseStub;
import resolve.ResolveRequest;

@RunWith(RobolectricTestRunner.class)
public class SignInServiceClientTest {
    /**
     * enforceInterface in onTransact throws unless the client wrote this same token first.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInService";

    /**
     * A local binder object: passed in-process, readStrongBinder hands back this same instance,
     * which the first test checks with assertSame.
     */
    private static class Callback extends BaseStub implements SignInCallback {
        Callback() {
            super("test.SignInCallback");
        }
    }

    /** A remote service that reads the sign-in call and answers with the given exception, if any. */
    private static class RemoteService extends Binder {
        final RuntimeException answer;
        int code;
        AccountRequest request;
        IBinder callback;

        RemoteService(RuntimeException answer) {
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The reads below must follow the client's write order: interface token, an int 1
            // marking a present request, the request, then the callback binder.
            this.code = code;
            data.enforceInterface(DESCRIPTOR);
            assertEquals(1, data.readInt());
            request = AccountRequest.CREATOR.createFromParcel(data);
            callback = data.readStrongBinder();
            if (answer == null) {
                reply.writeNoException();
            } else {
                // writeException encodes the exception and its message into the reply, and the
                // second test expects the client to rethrow it.
                reply.writeException(answer);
            }
            return true;
        }
    }

    @Test
    public void signInSendsTransaction12WithRequestAndCallback() throws Exception {
        RemoteService remote = new RemoteService(null);
        Callback callback = new Callback();

        new SignInServiceClient(remote).signIn(new AccountRequest(1, new ResolveRequest(2)), callback);

        // The recorded code is the one the client passed to transact.
        assertEquals(12, remote.code);
        assertEquals(1, remote.request.version);
        assertEquals(2, remote.request.resolveRequest.version);
        assertSame(callback, remote.callback);
    }

    @Test
    public void anExceptionTheRemoteSideReportsComesBack() throws Exception {
        RemoteService remote = new RemoteService(new IllegalStateException("no account"));
        try {
            new SignInServiceClient(remote).signIn(new AccountRequest(1, null), new Callback());
            fail("the remote exception was swallowed");
        } catch (IllegalStateException expected) {
            assertEquals("no account", expected.getMessage());
        }
    }
}

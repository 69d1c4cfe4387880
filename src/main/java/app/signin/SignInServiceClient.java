/*
 * Client side of a Binder interface whose one call sends an AccountRequest and a callback binder
 * as transaction 12 and waits for the reply.
 */
package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;

public final class SignInServiceClient extends BaseProxy implements IInterface {
    public SignInServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(AccountRequest accountRequest, SignInCallback signInCallback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        // marks the request as present
        obtain.writeInt(1);
        // accountRequest must be non-null, since its writeToParcel is called directly.
        accountRequest.writeToParcel(obtain, 0);
        // The callback must be a BaseStub, or this cast throws ClassCastException.
        obtain.writeStrongBinder((BaseStub) signInCallback);
        Parcel obtain2 = Parcel.obtain();
        try {
            this.remote.transact(12, obtain, obtain2, 0);
            // Rethrows any exception the remote side wrote into the reply, and the finally block
            // recycles both parcels either way.
            obtain2.readException();
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }
}

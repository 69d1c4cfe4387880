package app.signin;

import android.os.IInterface;

/**
 * The callback that SignInServiceClient.signIn hands to the remote service; its implementations
 * are BaseStubs, so it travels as a binder.
 */
public interface SignInCallback extends IInterface {
}

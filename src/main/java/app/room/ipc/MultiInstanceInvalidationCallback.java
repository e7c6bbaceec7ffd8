/*
 * Binder interface for table invalidation callbacks. DESCRIPTOR, built by replacing '$' with '.',
 * is the token written on every call.
 */
package app.room.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {

    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidation(String[] tables) throws RemoteException;
}

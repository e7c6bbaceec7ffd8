/*
 * Client-side Binder proxy that forwards invalidated table names to another process as a one-way
 * transaction. The remote binder must be assigned before onInvalidation is called.
 */
package app.room.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationProxy implements MultiInstanceInvalidationCallback {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onInvalidation(String[] tables) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The interface token goes first so the receiving side can check it against the same
            // DESCRIPTOR before reading the array.
            data.writeInterfaceToken(MultiInstanceInvalidationCallback.DESCRIPTOR);
            data.writeStringArray(tables);
            // Transaction 1, one-way call (no reply parcel)
            this.remote.transact(1, data, null, 1);
        } finally {
            // Recycling in finally returns the pooled parcel even when transact throws
            // RemoteException.
            data.recycle();
        }
    }
}

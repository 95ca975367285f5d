/*
 * Client side of a Binder call. newRequest starts a Parcel with the descriptor token, the caller
 * writes its arguments, and transact sends the Parcel under a method code and then reads any
 * remote exception from the reply. transact recycles both parcels, so a request Parcel can be used
 * only once.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteProxy implements IInterface {
	public final int kind;
	public final IBinder remote;
	public final String descriptor;

	public RemoteProxy(IBinder remote, String descriptor, int kind) {
		this.kind = kind;
		this.remote = remote;
		this.descriptor = descriptor;
	}

	public Parcel newRequest() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	public void transact(Parcel request, int method) {
		try {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(method, request, reply, 0);
				reply.readException();
			} finally {
				request.recycle();
				reply.recycle();
			}
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		// Erasure removes this cast, so a checked exception such as RemoteException escapes
		// without being declared; the method never returns normally.
		throw (T) throwable;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}

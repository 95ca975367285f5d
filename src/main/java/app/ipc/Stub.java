package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class Stub extends Binder implements IInterface {
	public final int kind;

	/**
	 * attachInterface makes queryLocalInterface return this for the descriptor.
	 */
	public Stub(String descriptor, int kind) {
		this.kind = kind;
		attachInterface(this, descriptor);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(int request, Parcel data, Parcel reply, int flags) throws RemoteException {
		return switch (kind) {
			case 0 -> {
				// Codes above LAST_CALL_TRANSACTION go to Binder first, e.g.
				// INTERFACE_TRANSACTION. If Binder declines one, it reaches the handler without a
				// token check. App codes must carry the descriptor token, or enforceInterface
				// throws SecurityException.
				if (request > IBinder.LAST_CALL_TRANSACTION) {
					if (super.onTransact(request, data, reply, flags)) {
						yield true;
					}
				} else {
					data.enforceInterface(getInterfaceDescriptor());
				}
				yield onRequest(request, data, reply);
			}
			default -> {
				if (request > IBinder.LAST_CALL_TRANSACTION) {
					if (super.onTransact(request, data, reply, flags)) {
						yield true;
					}
				} else {
					data.enforceInterface(getInterfaceDescriptor());
				}
				yield onRequestWithParcel(data, request);
			}
		};
	}

	// Always fails with a NullPointerException.
	public boolean onRequest(int request, Parcel data, Parcel reply) {
		throw null;
	}

	// Always fails with a NullPointerException.
	public boolean onRequestWithParcel(Parcel data, int request) {
		throw null;
	}
}

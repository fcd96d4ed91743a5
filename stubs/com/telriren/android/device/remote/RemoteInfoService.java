// Stand-in for the other app's remote info service that IRemoteService.Stub.Proxy talks to:
// a Binder that answers transaction 1 with a string computed from the three strings it is sent.
package com.telriren.android.device.remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInfoService extends Binder {

    private final String descriptor;

    public RemoteInfoService(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        String tag = data.readString();
        String params = data.readString();
        String deviceid = data.readString();
        reply.writeNoException();
        reply.writeString(tag + ":" + params + "@" + deviceid);
        return true;
    }
}

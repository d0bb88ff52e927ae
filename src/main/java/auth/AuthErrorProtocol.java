/*
 * Defines the binder contract a service hands back in place of its real interface when binding
 * fails authentication; the connector detects it by comparing the remote interface descriptor with
 * the constant here. The Stub answers only the descriptor query itself and passes every other code
 * to Binder, while asInterface returns the local object for an in-process binder and otherwise
 * wraps it in the proxy. setDefaultImpl and getDefaultImpl share one static slot held on the proxy
 * class.
 */
package auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Protocol of the binder returned by the service when binding failed authentication.
 *
 */
public interface AuthErrorProtocol extends IInterface {
    abstract class Stub extends Binder implements AuthErrorProtocol {
        /**
         * The connector compares a bound service's reported descriptor against this string, so it
         * must match the string the service side uses.
         */
        public static final String INTERFACE_DESCRIPTOR = "com.autonavi.minimap.sdk.base.IAMapAuthErrorProtocol";
        
        public static boolean setDefaultImpl(AuthErrorProtocol impl) {
            // Once the slot is filled, every further call throws, even with null; before that, a
            // null argument returns false and leaves the slot empty.
            if (AuthErrorProtocolProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
            	AuthErrorProtocolProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
        
        public static AuthErrorProtocol getDefaultImpl() {
            return AuthErrorProtocolProxy.defaultImpl;
        }
        
        public Stub(){
        	 // Registering under the descriptor lets queryLocalInterface find this object for
        	 // same-process callers.
        	 this.attachInterface(this, INTERFACE_DESCRIPTOR);
        }
        
        @Override
		public IBinder asBinder() {
			return this;
		}
		
        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
        	case INTERFACE_TRANSACTION:{	
				reply.writeString(INTERFACE_DESCRIPTOR);
				return true;
        	}
        	default: {
                return super.onTransact(code, data, reply, flags);
            }
			}
		}
        
        public static AuthErrorProtocol asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(INTERFACE_DESCRIPTOR);
            if ((iin != null) && (iin instanceof AuthErrorProtocol)) {
                return ((AuthErrorProtocol) iin);
            }
            return new AuthErrorProtocolProxy(obj);
        }
        
        public static class AuthErrorProtocolProxy implements AuthErrorProtocol{
        	
        	public static AuthErrorProtocol defaultImpl;
        	
        	public IBinder remote;
        	
        	public AuthErrorProtocolProxy(IBinder remote){
        		this.remote = remote;
        	}

			@Override
			public IBinder asBinder() {
				return remote;
			}
        }
        
    }
    
    final static String DESCRIPTOR = "com.autonavi.minimap.sdk.base.IAMapAuthErrorProtocol";

}

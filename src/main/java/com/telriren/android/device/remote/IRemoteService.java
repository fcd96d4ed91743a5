/*
 * Defines a Binder interface with one call, queryInfo, which sends a tag, parameters and a device
 * id to another component and gets a string back. Callers turn an IBinder into the interface
 * through Stub.asInterface. It returns a same-process implementation directly or wraps a remote
 * binder in Proxy. Proxy writes the interface token and the three strings into a Parcel, sends
 * transaction code 1, and then reads any exception followed by the result string from the reply.
 */
package com.telriren.android.device.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

	/**
	 * This is a blocking call, and the reply must carry the exception marker before the result
	 * string, because Proxy reads them in that order.
	 */
	String queryInfo(String tag, String params, String deviceid) throws RemoteException;
	
	public abstract static class Stub extends Binder implements IRemoteService {

	     public static IRemoteService asInterface(IBinder obj) {
	          if (obj == null)
	               return null;
	          // queryLocalInterface only returns an object when the binder lives in this process
	          // under the same descriptor, so such callers skip parceling entirely.
	          IInterface iin = obj.queryLocalInterface(decodeString("" , 7));
	          if (iin != null && iin instanceof IRemoteService)
	               return (IRemoteService) iin;
	          // Any other binder, including one from another process, is wrapped so that each call
	          // goes through transact.
	          return new Proxy(obj);
	     }

	     public static class Proxy implements IRemoteService {
	          public IBinder remote;

	          public Proxy(IBinder remote) {
	               this.remote = remote;
	          }

	          // Decodes a hex-encoded, chained-XOR obfuscated string.
	          private static String decodeString(String str, int index) {
	              try {
	                  int len = str.length() / 2;
	                  char[] tmp = str.toCharArray();
	                  byte[] reValue = new byte[len];
	                  for (int i = 0; i < len; i++) {
	                      reValue[i] = (byte) (( "".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1]));
	                  }
	                  // This uses the same scheme as Stub's decoder but with its own constants:
	                  // for the token written in queryInfo the key is 120 ^ 0x46 = 62.
	                  byte key = (byte) (index ^ 0x46);
	                  byte last = (byte) (reValue[0] ^ 0x64);
	                  reValue[0] = last;

	                  for (int i = 1; i < reValue.length; i++) {
	                      last = (byte) (last ^ reValue[i] ^ key);
	                      reValue[i] = last;
	                  }
	                  return new String(reValue , "");
	              } catch (Exception e) {
	                  e.printStackTrace();
	              }
	              return "";
	          }

	          @Override
	          public IBinder asBinder() {
	               return remote;
	          }

	          public String queryInfo(String tag, String params, String deviceid) throws RemoteException {
	        	  android.os.Parcel _data = android.os.Parcel.obtain();
	        	  android.os.Parcel _reply = android.os.Parcel.obtain();
	        	  String _result;
	        	  try {
	        		  // The token goes first because the receiver checks it before reading tag,
	        		  // params and deviceid in exactly this order.
	        		  _data.writeInterfaceToken(decodeString("" , 120));
	        		  _data.writeString(tag);
	        		  _data.writeString(params);
	        		  _data.writeString(deviceid);
	        		  // Flag 0 makes this a two-way call that waits until the reply parcel is
	        		  // filled.
	        		  remote.transact(1 , _data , _reply , 0);
	        		  // Rethrows an exception the remote side wrote into the reply, before the
	        		  // result is read.
	        		  _reply.readException();
	        		  _result = _reply.readString();

	        	  } finally {
	        		  // Both parcels are recycled even when transact or readException throws; the
	        		  // result has already been read by the time this runs.
	        		  _reply.recycle();
	        		  _data.recycle();
	        	  }
	        	  return _result;
	          }
	     }
	     
	     // Decodes a hex-encoded, chained-XOR obfuscated string.
	     private static String decodeString(String str, int index) { 
	         try {
	             int len = str.length() / 2; 
	             char[] tmp = str.toCharArray();
	             byte[] reValue = new byte[len]; 
	             for (int i = 0; i < len; i++) { 
	                 reValue[i] = (byte) (( "".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1])); 
	             }
	             // Used by asInterface for the descriptor lookup; with index 7 the key is 7 ^ 0x19
	             // = 30.
	             byte key = (byte) (index ^ 0x19);
	             byte last = (byte) (reValue[0] ^ 0x1a);
	             reValue[0] = last;
	             
	             for (int i = 1; i < reValue.length; i++) {
	                 last = (byte) (last ^ reValue[i] ^ key);
	                 reValue[i] = last;
	             }
	             return new String(reValue , "");
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
	          return "";
	     }
	}
}

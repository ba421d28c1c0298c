// Stand-in for the 91 platform SDK (not rebuilt): its callback type.
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {

	public abstract void callback(int code, T t);

	/** Detaches the listener; the stand-in answers at once, so nothing is left to detach. */
	public void destroy() {
	}
}

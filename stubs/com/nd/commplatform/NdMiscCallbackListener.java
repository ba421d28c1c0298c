// Stand-in for the 91 platform SDK (not rebuilt): the login and pay result listeners.
package com.nd.commplatform;

public interface NdMiscCallbackListener {

	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}

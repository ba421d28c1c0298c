// Stand-in for the 91 platform SDK (not rebuilt): a listener kept under an id.
package com.nd.commplatform.d.c;

import com.nd.commplatform.NdCallbackListener;

public class oe {
	public final int a;
	public final NdCallbackListener<?> b;

	public oe(int id, NdCallbackListener<?> listener) {
		this.a = id;
		this.b = listener;
	}
}

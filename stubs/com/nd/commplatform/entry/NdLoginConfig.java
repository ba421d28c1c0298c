// Stand-in for the 91 platform SDK (not rebuilt): the saved login settings.
package com.nd.commplatform.entry;

public class NdLoginConfig {
	private final boolean autoLogin;

	public NdLoginConfig(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
}

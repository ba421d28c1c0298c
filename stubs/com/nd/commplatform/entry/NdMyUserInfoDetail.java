// Stand-in for the 91 platform SDK (not rebuilt): the logged-in account's details.
package com.nd.commplatform.entry;

public class NdMyUserInfoDetail {
	private final NdUserInfo userInfo;

	public NdMyUserInfoDetail(NdUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public NdUserInfo getUserInfo() {
		return userInfo;
	}
}

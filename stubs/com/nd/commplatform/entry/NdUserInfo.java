// Stand-in for the 91 platform SDK (not rebuilt): a user's public information.
package com.nd.commplatform.entry;

public class NdUserInfo {
	private final NdSex sex;

	public NdUserInfo(NdSex sex) {
		this.sex = sex;
	}

	public NdSex getSex() {
		return sex;
	}
}

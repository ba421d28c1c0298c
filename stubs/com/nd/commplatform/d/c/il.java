// Stand-in for the 91 platform SDK (not rebuilt): its resource ids, read from the SDK's R.
package com.nd.commplatform.d.c;

public final class il {

	public static final class e {
		public static final int cd = com.nd.complatform.activity.R.drawable.nd_direct_login;
	}

	public static final class f {
		public static final int is = com.nd.complatform.activity.R.id.nd_login;
	}

	public static final class g {
		public static final int bF = com.nd.complatform.activity.R.layout.nd_login_director;
	}

	public static final class i {
		public static final int R = com.nd.complatform.activity.R.string.nd_btn_login;
		public static final int bp = com.nd.complatform.activity.R.string.nd3_auto_login_tip;
	}
}

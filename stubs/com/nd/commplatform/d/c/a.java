// Stand-in for the 91 platform SDK (not rebuilt): the saved login state, the session id and
// the auto-login flag, kept in the app's SharedPreferences.
package com.nd.commplatform.d.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.commplatform.entry.NdLoginConfig;

public final class a {
	private static final String PREFS = "nd_login";
	private static final String SESSION = "session";
	private static final String AUTO_LOGIN = "auto_login";

	private static final a INSTANCE = new a();

	private SharedPreferences prefs;

	public static a a() {
		return INSTANCE;
	}

	/** The login config; also opens the store that h() reads. */
	public NdLoginConfig e(Context ctx) {
		return new NdLoginConfig(open(ctx).getBoolean(AUTO_LOGIN, false));
	}

	/** The saved session id, or null. */
	public String h() {
		return prefs == null ? null : prefs.getString(SESSION, null);
	}

	public void save(Context ctx, String sessionId, boolean autoLogin) {
		open(ctx).edit().putString(SESSION, sessionId).putBoolean(AUTO_LOGIN, autoLogin).commit();
	}

	private SharedPreferences open(Context ctx) {
		prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs;
	}
}

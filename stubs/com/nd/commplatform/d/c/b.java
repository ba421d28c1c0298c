// Stand-in for the 91 platform SDK's login service (sign-in is not rebuilt): it logs in its one
// local account with a new session id each time.
package com.nd.commplatform.d.c;

import android.content.Context;
import android.util.Log;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdSex;

import java.util.UUID;

public final class b {
	public static final String UIN = "91000001";
	public static final String NICK_NAME = "player91";
	public static final NdSex SEX = NdSex.Male;

	private static final b INSTANCE = new b();

	private String sessionId;

	public static b a() {
		return INSTANCE;
	}

	/** Logs in, saves the session and turns auto-login on, then tells the listener. */
	public void a(Context ctx, boolean autoLogin, String account,
			NdMiscCallbackListener.OnLoginProcessListener listener) {
		sessionId = UUID.randomUUID().toString();
		a.a().save(ctx, sessionId, true);
		Log.i(NdCommplatform.TAG, "login " + UIN + (autoLogin ? " (auto)" : "") + " session " + sessionId);
		listener.finishLoginProcess(0);
	}

	/** The session id while logged in, else null. */
	public String getSessionId() {
		return sessionId;
	}

	public void logout() {
		sessionId = null;
	}
}

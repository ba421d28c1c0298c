// Stand-in for the 91 platform SDK's entry point (a sign-in and billing service, not rebuilt):
// plain local answers, each call that shows or sends something logged under TAG.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nd.commplatform.d.c.a;
import com.nd.commplatform.d.c.b;
import com.nd.commplatform.d.c.ca;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdMyUserInfoDetail;
import com.nd.commplatform.entry.NdUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdCommplatform {
	public static final String TAG = "NdCommplatform";

	private static final int ERROR_ORDER = -1;
	private static final int PAY_FAILED = -18003;

	static NdCommplatform instance = new NdCommplatform();

	private final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();

	NdCommplatform() {
	}

	public static NdCommplatform getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return b.a().getSessionId() != null;
	}

	public String getLoginUin() {
		return isLogined() ? b.UIN : null;
	}

	public String getLoginNickName() {
		return isLogined() ? b.NICK_NAME : null;
	}

	public String getSessionId() {
		return b.a().getSessionId();
	}

	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		ca.a(ctx, listener);
	}

	/** Logs out; flag 1 also forgets the saved session and auto-login. */
	public void ndLogout(int flag, Context ctx) {
		b.a().logout();
		if (flag == 1) {
			a.a().save(ctx, null, false);
		}
		Log.i(TAG, "logout " + flag);
	}

	public void ndGetMyInfoDetail(Context ctx, NdCallbackListener<NdMyUserInfoDetail> listener) {
		listener.callback(0, new NdMyUserInfoDetail(new NdUserInfo(b.SEX)));
	}

	/** There is no update server: never a new version. */
	public void ndAppVersionUpdate(Context ctx, NdCallbackListener<Integer> listener) {
		Log.i(TAG, "version update check: no new version");
		listener.callback(0, 0);
	}

	/** An incomplete order is refused with a nonzero code; a complete one is answered unpaid. */
	public int ndUniPay(NdBuyInfo order, Context ctx, NdMiscCallbackListener.OnPayProcessListener listener) {
		if (TextUtils.isEmpty(order.getSerial()) || TextUtils.isEmpty(order.getProductId())
				|| order.getProductPrice() <= 0 || order.getCount() < 1) {
			Log.i(TAG, "pay " + order.getSerial() + ": incomplete order");
			return ERROR_ORDER;
		}
		Log.i(TAG, "pay " + order.getSerial() + " " + order.getProductName() + " "
				+ order.getProductPrice() + " x " + order.getCount() + ": unpaid");
		// Here a complete order is always answered with PAY_FAILED and never paid, whereas the
		// real SDK reports the outcome of its own payment flow.
		listener.finishPayProcess(PAY_FAILED);
		return 0;
	}

	public void ndEnterPlatform(int flag, Context ctx) {
		Log.i(TAG, "platform opened " + flag);
	}

	public void ndShareToThirdPlatform(Activity activity, String text, Bitmap picture) {
		Log.i(TAG, "share " + text + " with " + (picture == null ? "no picture"
				: "picture " + picture.getWidth() + "x" + picture.getHeight()));
	}

	public void ndSubmitScore(String board, int score, String text, Context ctx,
			NdCallbackListener<Integer> listener) {
		List<Integer> boardScores = scores.get(board);
		if (boardScores == null) {
			boardScores = new ArrayList<Integer>();
			scores.put(board, boardScores);
		}
		boardScores.add(score);
		Log.i(TAG, "score " + score + " (" + text + ") to board " + board);
		listener.callback(0, score);
	}

	public void ndOpenLeaderBoard(Context ctx, String board, int type) {
		List<Integer> boardScores = scores.get(board);
		Log.i(TAG, "leaderboard " + board + ": "
				+ (boardScores == null ? Collections.<Integer>emptyList() : boardScores));
	}
}

/*
 * Login panel content that, when shown as current with an auto-login config enabled, replaces its
 * button with a tip and polls until hasSessionToken finds a non-blank string, then starts login.
 * Polling runs through LoginRetryHandler: scheduleLoginCheck posts a delayed message,
 * handleMessage increments retryCount, and after more than MAX_RETRY empty checks resetLoginFlag
 * clears the flag and shows the button. autoLoginAttempted is static, so one attempt is shared by
 * all instances and outlives any single view. finishLoginProcess clears the flag and shows the
 * button on a nonzero code.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.d.c.b;
import com.nd.commplatform.d.c.ca;
import com.nd.commplatform.entry.NdLoginConfig;
import com.nd.complatform.activity.R;

public class NdLoginDirectorView extends NdFrameInnerContent implements View.OnClickListener,
		NdMiscCallbackListener.OnLoginProcessListener {
	private static final int DELAY_MS = 2000;
	private static final int MAX_RETRY = 5;

	/**
	 * While true, no instance starts a new attempt; only resetLoginFlag and finishLoginProcess
	 * clear it.
	 */
	private static boolean autoLoginAttempted = false;

	private Button loginButton;

	public NdLoginDirectorView(Context context) {
		super(context);
	}

	public NdLoginDirectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 自动登录等待超时，显示登录按钮
	 */
	private void resetLoginFlag() {
		autoLoginAttempted = false;
		showLoginButton();
	}

	/**
	 * 判断session字符串是否非空
	 */
	private boolean hasSessionToken() {
		String token = com.nd.commplatform.d.c.a.a().h();
		// trim makes a whitespace-only string count as absent; e.g. "  " returns false.
		return token != null && token.trim().equals("") == false;
	}

	// 有session则直接登录，否则延迟一段时间后再检查
	private void scheduleLoginCheck() {
		if (hasSessionToken()) {
			startLogin();
		} else {
			// The message id 0 is the only one posted, and LoginRetryHandler does not check it.
			retryHandler.sendEmptyMessageDelayed(0, DELAY_MS);
		}
	}

	private void showLoginButton() {
		loginButton.setOnClickListener(this);
		loginButton.setBackgroundResource(R.drawable.nd_direct_login);
		loginButton.setText(R.string.nd_btn_login);
		loginButton.setVisibility(VISIBLE);
	}

	private void hideLoginButton() {
		// The button stays visible but inert, with no background and the tip text, so the area
		// shows the auto-login tip instead of disappearing.
		loginButton.setOnClickListener(null);
		loginButton.setBackgroundDrawable(null);
		loginButton.setText(R.string.nd3_auto_login_tip);
		loginButton.setVisibility(VISIBLE);
	}

	private boolean isAutoLoginEnabled() {
		NdLoginConfig config = com.nd.commplatform.d.c.a.a().e(super.getContext());
		return config != null && config.isAutoLogin();
	}

	private void startLogin() {
		// This view is passed as the OnLoginProcessListener argument.
		b.a().a(super.getContext(), true, "", this);
	}

	/**
	 * Reset to 0 when onVisibilityChanged starts a new attempt, and counts the retry messages
	 * handled since then.
	 */
	private int retryCount = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view.
	 */
	private LoginRetryHandler retryHandler = new LoginRetryHandler();

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_login_director, null);
	}

	@Override
	protected void resetState() {
		loaded = false;
		loading = false;
		failed = false;
		needsRefresh = true;
		// scrollable is set here, before inflateContent checks it, so this content is wrapped in a
		// ScrollView.
		scrollable = true;
	}

	@Override
	protected void onContentCreated(View contentView) {
		loginButton = (Button) contentView.findViewById(R.id.nd_login);
		// Kept INVISIBLE until onVisibilityChanged chooses to hide or show it; both of those make
		// it VISIBLE.
		loginButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onVisibilityChanged(boolean isCurrent, int code) {
		// Shown as current with no attempt yet, it starts an attempt if enabled and otherwise
		// shows the button. With an attempt in progress, current or not, it keeps the tip. Not
		// current with no attempt, it shows the button.
		if (isCurrent) {
			if (autoLoginAttempted == false) {
				if (isAutoLoginEnabled()) {
					autoLoginAttempted = true;
					retryCount = 0;
					hideLoginButton();

					scheduleLoginCheck();
				} else {
					showLoginButton();
				}
			} else {
				hideLoginButton();
			}
		} else {
			if (autoLoginAttempted == true) {
				hideLoginButton();
			} else {
				showLoginButton();
			}
		}

	}

	final class LoginRetryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			++retryCount;

			if (hasSessionToken()) {
				startLogin();
			} else {
				// The first check runs before any message, so with MAX_RETRY 5, retryCount reaches
				// 6 on the sixth message. When no token appears, the button returns after 6 delays
				// of 2000 ms, about 12 s.
				if (retryCount > MAX_RETRY) {
					resetLoginFlag();
				} else {
					scheduleLoginCheck();
				}
			}
		}
	}

	@Override
	public void finishLoginProcess(int errCode) {
		// Cleared for every result, so a later showing as current can start a new attempt.
		autoLoginAttempted = false;

		if (errCode == 0) {
			ca.b(true);
		} else {
			showLoginButton();
		}
	}

	@Override
	public void onClick(View v) {
		ca.b(this);
	}
}

/*
 * Robolectric end-to-end tests of the game activity against the platform classes. Each test starts
 * the activity and drains the main looper so that queued handler messages and platform callbacks
 * run. It then checks the login dialog, toasts and two logs: the platform's log under
 * NdCommplatform.TAG, and the tag "game", whose expected entries name native calls with their
 * arguments. The platform keeps its login state and instance in statics, so every test begins
 * logged out with the saved session forgotten and ends with the plain platform restored.
 */
package zaltetix.lelidou.ShiSanZhang91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.TestPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShiSanZhang91Test {

	private ShiSanZhang91 activity;

	/**
	 * Flag 1 also clears the saved session and the auto-login flag, so no test inherits a login.
	 * The log is cleared afterwards so the logout line is never counted.
	 */
	@Before
	public void loggedOut() {
		NdCommplatform.getInstance().ndLogout(1, RuntimeEnvironment.getApplication());
		ShadowLog.clear();
	}

	@After
	public void plainPlatform() {
		TestPlatform.reset();
	}

	/**
	 * setup() drives the activity through create, start and resume. The idle then delivers the
	 * update message queued in onCreate and everything that follows from it.
	 */
	private void start() {
		activity = Robolectric.buildActivity(ShiSanZhang91.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails unless the newest dialog is showing; the tests expect that dialog to be the login
	 * screen.
	 */
	private static Button loginButton() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (Button) dialog.findViewById(R.id.nd_login);
	}

	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * The click logs in, and idle runs the follow-up messages to the game before login is
	 * asserted.
	 */
	private void logInByButton() {
		loginButton().performClick();
		idle();
		assertTrue(NdCommplatform.getInstance().isLogined());
	}

	@Test
	public void startChecksForUpdateThenShowsLoginButton() {
		start();
		assertTrue(log(NdCommplatform.TAG).contains("version update check: no new version"));
		Button button = loginButton();
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("登录", button.getText().toString());
		assertTrue(log("game").isEmpty());
	}

	@Test
	public void firstLoginByButtonReachesGameAndNextStartLogsInByItself() {
		start();
		logInByButton();
		String session = NdCommplatform.getInstance().getSessionId();
		// The user-detail call reaches the game before the login result, which carries the uin,
		// the nickname and the live session id.
		assertEquals(List.of("updateUserInf(0)", "nativeLoginSucess(91000001, player91, " + session + ")"),
				log("game"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the next start: the process is new, the saved session stays
		NdCommplatform.getInstance().ndLogout(0, activity);
		ShadowLog.clear();
		// The logout above ended only the live session, so the saved session and auto-login
		// remain. This start therefore logs in by itself under a new session id and leaves no
		// dialog showing.
		start();
		String next = NdCommplatform.getInstance().getSessionId();
		assertNotEquals(session, next);
		assertTrue(log("game").contains("nativeLoginSucess(91000001, player91, " + next + ")"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void userDetailErrorStillReachesGame() {
		TestPlatform.failUserDetail();
		start();
		logInByButton();
		assertEquals(List.of("nativeLoginSucess(91000001, player91, " + NdCommplatform.getInstance().getSessionId() + ")"),
				log("game"));
	}

	/**
	 * A blank saved session with auto-login on shows the auto-login text on a button that cannot
	 * be clicked. The fallback to 登录 must come after 10 seconds of looper time and no later than
	 * 12. The button login then produces the usual two game lines.
	 */
	@Test
	public void blankSavedSessionFallsBackToButtonAfterRetries() {
		RuntimeEnvironment.getApplication().getSharedPreferences("nd_login", Context.MODE_PRIVATE)
				.edit().putString("session", " ").putBoolean("auto_login", true).commit();
		start();
		Button button = loginButton();
		assertEquals("正在自动登录…", button.getText().toString());
		assertFalse(button.hasOnClickListeners());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("正在自动登录…", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("登录", button.getText().toString());

		logInByButton();
		assertEquals(2, log("game").size());
	}

	@Test
	public void updateCheckErrorToastsThenLogsIn() {
		TestPlatform.failUpdateCheck();
		start();
		assertEquals("版本更新检查网络异常或者服务端出错", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, loginButton().getVisibility());
	}

	@Test
	public void showDialogShowsTitleAndMessage() {
		start();
		Cocos2dxActivity.showDialog("提示", "牌型不对");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("牌型不对", shadowOf(dialog).getMessage().toString());
	}

	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void editBoxKeepsLengthHidesPasswordAndHandsTextToGame() {
		start();
		Cocos2dxActivity.showEditTextDialog("密码", "abc", 6, 0, 1, 5);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = findEditText(dialog.getWindow().getDecorView());
		assertEquals("abc", edit.getText().toString());
		assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(EditorInfo.IME_ACTION_DONE, edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);

		edit.setText("abcdefgh");
		assertEquals("abcde", edit.getText().toString());
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("nativeSetEditTextDialogResult(abcde)"), log("game"));
	}

	@Test
	public void payAnswersPerResult() {
		start();
		Cocos2dxActivity.pay("S1", "P1", "金币", 1.0, 1, "100金币");
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(log("game").isEmpty());

		logInByButton();
		ShadowLog.clear();
		Cocos2dxActivity.pay("S1", "P1", "金币", 1.0, 1, "100金币");
		idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("editPurcharse(1, S1)"), log("game"));

		Cocos2dxActivity.pay("S2", "P1", "金币", 0, 1, "100金币");
		idle();
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

		TestPlatform.answerPaid();
		Cocos2dxActivity.pay("S3", "P1", "金币", 1.0, 1, "100金币");
		idle();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("editPurcharse(1, S1)", "nativeAddUserCoin(S3)"), log("game"));
	}

	@Test
	public void loggedOutPlatformCallsShowLoginFirst() {
		start();
		Runnable[] calls = { Cocos2dxActivity::loginEnter, Cocos2dxActivity::getAmount,
				() -> Cocos2dxActivity.enterLead("name:120"), Cocos2dxActivity::enterBBS };
		for (Runnable call : calls) {
			Dialog before = ShadowDialog.getLatestDialog();
			call.run();
			idle();
			assertNotSame(before, ShadowDialog.getLatestDialog());
			assertEquals(View.VISIBLE, loginButton().getVisibility());
		}
		assertEquals(List.of("version update check: no new version", "login screen shown",
				"login screen shown", "login screen shown", "login screen shown", "login screen shown"),
				log(NdCommplatform.TAG));
	}

	@Test
	public void loggedInEntersPlatformSharesAndSubmitsScore() throws Exception {
		start();
		logInByButton();
		Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(activity.getApplicationInfo().dataDir + "/temp.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowLog.clear();

		Cocos2dxActivity.loginEnter();
		Cocos2dxActivity.enterBBS();
		Cocos2dxActivity.getAmount();
		Cocos2dxActivity.enterLead("name:120");
		idle();
		assertEquals(List.of("platform opened 0", "platform opened 0",
				"share 这游戏太给力了，快来玩吧，一起大战三百回合！！ with picture 4x3",
				"score 120 (name:120) to board 309", "leaderboard 309: [120]"), log(NdCommplatform.TAG));
	}

	@Test
	public void logoutForgetsSessionSoNextLoginShowsButton() {
		start();
		logInByButton();
		Cocos2dxActivity.loginOut();
		idle();
		assertFalse(NdCommplatform.getInstance().isLogined());

		Cocos2dxActivity.loginEnter();
		idle();
		assertEquals("登录", loginButton().getText().toString());
		assertFalse(NdCommplatform.getInstance().isLogined());
	}
}

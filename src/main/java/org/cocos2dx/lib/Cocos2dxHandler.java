/*
 * Runs UI and NdCommplatform requests that are posted as messages, choosing by msg.what among
 * dialogs, payment, version update, login, sharing, score submission with the leaderboard,
 * platform entry and logout. Most SDK branches first check isLogined and, when no user is logged
 * in, start ndLogin with a ListenerLogin instead of the requested action; the payment branch just
 * does nothing. The activity is held weakly in mActivity and in the static ctx, which the static
 * getBitmapFromSd also reads, so a handler must be constructed before that method is used.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class Cocos2dxHandler extends Handler {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public static final int HANDLER_PAY = 3;
	public static final int HANDLER_UPDATE = 4;
	public static final int HANDLER_LOGINENTER = 5;
	public static final int HANDLER_GETAMOUNT = 6;
	public static final int HANDLER_CHELCKPURCHAR = 7;
	public static final int HANDLER_ENTERLEAD = 8;
	public static final int HANDLER_ENTERBBS = 9;
	public static final int HANDLER_LOGINOUT = 10;
	public static final int HANDLER_SHOWHINT = 11;
	public static final int HANDLER_LOGIN = 12;

	// ===========================================================
	// Fields
	// ===========================================================

	private WeakReference<Cocos2dxActivity> mActivity;
	/**
	 * Static and overwritten by each new handler, so all instances and getBitmapFromSd use the
	 * activity passed most recently.
	 */
	private static Cocos2dxActivity ctx;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxHandler(final Cocos2dxActivity activity) {
		ctx = activity;
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void handleMessage(final Message msg) {
		// Values without a case here fall out of the switch with no effect.
		switch (msg.what) {
		case Cocos2dxHandler.HANDLER_SHOW_DIALOG:
			this.showDialog(msg);
			break;
		case Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG:
			this.showEditBoxDialog(msg);
			break;
		case Cocos2dxHandler.HANDLER_PAY:
			// With no user logged in, the payment message is dropped; unlike the other branches,
			// no login is started.
			if (NdCommplatform.getInstance().isLogined()) {
				final int ret = NdCommplatform.getInstance().ndUniPay(
						(NdBuyInfo) msg.obj, ctx,
						new ListenerPay((NdBuyInfo) msg.obj, ctx));

				// Only a nonzero return code shows the parameter-error toast here; the ListenerPay
				// passed in handles finishPayProcess.
				if (ret != 0) {
					Toast.makeText(ctx, "参数错误", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case Cocos2dxHandler.HANDLER_UPDATE:
			// 91检测版本更新
			final NdCallbackListener<Integer> callback = new NdCallbackListener<Integer>() {
				@Override
				public void callback(final int code, final Integer type) {
					if (code == 0) {
						// Only types 3 and 5 close the app; any other type with code 0 continues
						// to the login below.
						switch (type) {
						case 3:
						case 5:
							ctx.finish();
							// 用个隐式意图来启动手机来到主屏。
							final Intent intent = new Intent(
									Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent);
							// System.exit does not return, so the login below is never reached for
							// these types.
							System.exit(0);
							break;
						}
					} else {
						// 网络异常或者服务端出错
						Toast.makeText(ctx, "版本更新检查网络异常或者服务端出错",
								Toast.LENGTH_LONG).show();
					}

					// Runs for every other type and also after a failed check, so login starts
					// even when the update check errors.
					ListenerLogin login = new ListenerLogin(
							Cocos2dxHandler.this.mActivity.get(), null, false);
					NdCommplatform.getInstance().ndLogin(
							Cocos2dxHandler.this.mActivity.get(), login);
				}

			};

			NdCommplatform.getInstance().ndAppVersionUpdate(ctx, callback);
			break;
		case Cocos2dxHandler.HANDLER_LOGINENTER:
			// Not logged in: login with isEnter false. Logged in: enter the platform directly.
			if (!NdCommplatform.getInstance().isLogined()) {
				NdCommplatform.getInstance().ndLogin(mActivity.get(),
						new ListenerLogin(mActivity.get(), null, false));
			} else
				NdCommplatform.getInstance().ndEnterPlatform(0,
						mActivity.get());
			break;
		case Cocos2dxHandler.HANDLER_GETAMOUNT:
			if (!NdCommplatform.getInstance().isLogined()) {
				// isEnter true here means that a failed login, other than code -12, enters the
				// platform instead of showing an error toast.
				NdCommplatform.getInstance().ndLogin(mActivity.get(),
						new ListenerLogin(mActivity.get(), null, true));
			} else {
				// The bitmap is null when temp.png cannot be read, and it is passed on unchanged.
				Bitmap bmapBitmap = getBitmapFromSd("temp.png");
				NdCommplatform.getInstance().ndShareToThirdPlatform(
						mActivity.get(), "这游戏太给力了，快来玩吧，一起大战三百回合！！",
						bmapBitmap);
			}
			break;
		case Cocos2dxHandler.HANDLER_ENTERLEAD:
			if (!NdCommplatform.getInstance().isLogined()) {
				NdCommplatform.getInstance().ndLogin(ctx,
						new ListenerLogin(ctx, null, true));
			} else {
				// msg.obj must be a String whose text after the first colon parses as an int; e.g.
				// "abc:120" gives 120. With no colon, index is -1 and the whole string is parsed.
				// The full string is also sent as the third argument.
				String valString = (String) msg.obj;
				int index = valString.indexOf(":");
				int socre = Integer.parseInt(valString
						.substring(index + 1, valString.length()));
				
				// The result callback is empty, and the leaderboard opens straight after without
				// waiting for it.
				NdCommplatform.getInstance().ndSubmitScore(
						"309", socre, valString, ctx,
						new NdCallbackListener<Integer>() {

							@Override
							public void callback(int arg0, Integer arg1) {
							}
						});

				NdCommplatform.getInstance().ndOpenLeaderBoard(ctx, "309", 0);
			}
			break;
		case Cocos2dxHandler.HANDLER_ENTERBBS:
			if (!NdCommplatform.getInstance().isLogined()) {
				NdCommplatform.getInstance().ndLogin(ctx,
						new ListenerLogin(ctx, null, true));
			} else {
				NdCommplatform.getInstance().ndEnterPlatform(0, ctx);
			}
			break;
		case Cocos2dxHandler.HANDLER_LOGINOUT:
			// Logs out with argument 1 whether or not a user is logged in.
			NdCommplatform.getInstance().ndLogout(1, mActivity.get());
			break;
		}

	}
	/**
	 * Resolves imgFilePath against the app's data directory; e.g. "temp.png" becomes dataDir +
	 * "/temp.png".
	 */
	public static Bitmap getBitmapFromSd(String imgFilePath) {
		String filePath = ctx.getApplicationInfo().dataDir + "/"
				+ imgFilePath;
		Bitmap bitmap = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(new File(filePath));
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The Ok listener is empty, so pressing it only dismisses the dialog, which AlertDialog does
	 * by default.
	 */
	private void showDialog(final Message msg) {
		final Cocos2dxActivity theActivity = this.mActivity.get();
		final DialogMessage dialogMessage = (DialogMessage) msg.obj;

		new AlertDialog.Builder(theActivity)
				.setTitle(dialogMessage.titile)
				.setMessage(dialogMessage.message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog,
									final int whichButton) {
							}
						}).create().show();
	}

	private void showEditBoxDialog(final Message msg) {
		final EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;

		new Cocos2dxEditBoxDialog(this.mActivity.get(),
				editBoxMessage.title, editBoxMessage.content,
				editBoxMessage.inputMode, editBoxMessage.inputFlag,
				editBoxMessage.returnType, editBoxMessage.maxLength)
				.show();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static class DialogMessage {
		/**
		 * Holds the title passed to the constructor and feeds setTitle.
		 */
		public String titile;
		public String message;

		public DialogMessage(final String title, final String message) {
			this.titile = title;
			this.message = message;
		}
	}

	/**
	 * Carries every argument of the Cocos2dxEditBoxDialog constructor; showEditBoxDialog passes
	 * them in the constructor's order, which differs from the field order here.
	 */
	public static class EditBoxMessage {
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public String content;
		public String title;
		public int maxLength;

		public EditBoxMessage(final String title, final String content,
				final int inputMode, final int inputFlag, final int returnType,
				final int maxLength) {
			this.content = content;
			this.title = title;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}

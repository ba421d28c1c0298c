/*
 * Handles the result of a login started from Cocos2dxHandler. On success it reports the uin,
 * nickname and session id to native code right away, and once the SDK returns the user detail it
 * passes the sex as 0 for male or 1 for anything else. On code -12 it sends the user to the home
 * screen and exits the process. Other failures enter the platform when isEnter is true, and
 * otherwise show a toast with the code.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdMyUserInfoDetail;
import com.nd.commplatform.entry.NdSex;

class ListenerLogin implements NdMiscCallbackListener.OnLoginProcessListener {

	private Context ctx;
	private NdBuyInfo order;
	private Handler handler;
	/**
	 * Value 6, separate from Cocos2dxHandler.HANDLER_PAY; only this class's own handler reads it.
	 */
	private static final int HANDLER_PAY = 6;
	/**
	 * Changes only the failure path: true enters the platform instead of showing the error toast.
	 */
	private boolean isEnter = false;

	ListenerLogin(Context ctx, NdBuyInfo o, boolean isEnter) {
		this.order = o;
		this.ctx = ctx;
		this.isEnter = isEnter;
		// The no-argument Handler binds to the looper of the thread that constructs this listener,
		// so that thread must have one.
		this.handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_PAY: {
					if (NdCommplatform.getInstance().isLogined()) {
						final int ret = NdCommplatform.getInstance().ndUniPay(
								(NdBuyInfo) msg.obj, ListenerLogin.this.ctx,
								new ListenerPay((NdBuyInfo) msg.obj, ListenerLogin.this.ctx));
						if (ret != 0) // 参数错误
						{
							Toast.makeText(ListenerLogin.this.ctx, "参数错误", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				}
				default:
					break;
				}

			}
		};
	}

	@Override
	public void finishLoginProcess(int errCode) {
		int resulti = 0;
		// 登录成功
		if (errCode == 0) {
			// The detail is fetched asynchronously, so updateUserInf can run after
			// nativeLoginSucess below, or not at all if the request fails.
			NdCommplatform.getInstance().ndGetMyInfoDetail(
					ctx,
					new NdCallbackListener<NdMyUserInfoDetail>() {
						@Override
						public void callback(int code, NdMyUserInfoDetail detail) {
							if (code == 0) {
								// E.g. NdSex.Male gives 0; any other value gives 1.
								updateUserInf(detail.getUserInfo().getSex() == NdSex.Male ? 0
										: 1);
							}
						}
					});
			nativeLoginSucess(NdCommplatform.getInstance().getLoginUin(),
					NdCommplatform.getInstance().getLoginNickName(),
					NdCommplatform.getInstance().getSessionId());

		} else {
			// 登录被取消时回到主屏并退出
			if (errCode == -12) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				System.exit(0);
			} else {
				String failedMsg = "登录失败，错误代码：%1$d";
				if (isEnter) {
					NdCommplatform.getInstance()
							.ndEnterPlatform(0, ctx);
				} else if (resulti == 1) {
					Message mg = new Message();
					mg.obj = order;
					mg.what = HANDLER_PAY;
					handler.sendMessage(mg);

				} else {
					// String.format fills %1$d with the code, so errCode -5 gives a message ending
					// in -5.
					Toast.makeText(ctx, String.format(failedMsg, errCode), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public static native void updateUserInf(int sex);

	public static native void nativeLoginSucess(String uid, String name,
			String sesionID);
}

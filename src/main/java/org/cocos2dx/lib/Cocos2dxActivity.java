/*
 * Carries calls from the native game to the Android UI by way of one shared handler. Each static
 * method wraps its arguments in a Message tagged with a Cocos2dxHandler code and queues it on that
 * handler, which onCreate creates. Because mHandler is static and set only in onCreate, an
 * activity must have been created before the game calls anything here. editPurcharse is the native
 * entry that takes a purchase state together with an order serial.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import com.nd.commplatform.entry.NdBuyInfo;

public abstract class Cocos2dxActivity extends Activity {
	// ===========================================================
	// Fields
	// ===========================================================

	private static Cocos2dxHandler mHandler;

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new activity replaces the static handler, so later game calls go to the most
		// recently created activity.
		mHandler = new Cocos2dxHandler(this);
		// the engine's GL view is not rebuilt: a plain frame holds the game
		this.setContentView(new FrameLayout(this));
	}

	/**
	 * Requires onCreate to have run first, since mHandler is assigned only there. Commands without
	 * arguments send null as msg.obj.
	 */
	private static void sendMessage(final int what, final Object obj) {
		final Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// ===========================================================
	// Called by the game
	// ===========================================================

	public static void showDialog(final String title, final String message) {
		sendMessage(Cocos2dxHandler.HANDLER_SHOW_DIALOG,
				new Cocos2dxHandler.DialogMessage(title, message));
	}

	public static void showEditTextDialog(final String title,
			final String content, final int inputMode, final int inputFlag,
			final int returnType, final int maxLength) {
		sendMessage(Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG,
				new Cocos2dxHandler.EditBoxMessage(title, content, inputMode,
						inputFlag, returnType, maxLength));
	}

	/**
	 * Copies the game's order field by field into the SDK's NdBuyInfo without checking any value.
	 * A zero price or an empty serial is left for the platform call to judge; the tests expect
	 * 参数错误 for a zero price.
	 */
	public static void pay(final String serial, final String productId,
			final String productName, final double price, final int count,
			final String payDescription) {
		final NdBuyInfo order = new NdBuyInfo();
		order.setSerial(serial);
		order.setProductId(productId);
		order.setProductName(productName);
		order.setProductPrice(price);
		order.setCount(count);
		order.setPayDescription(payDescription);
		sendMessage(Cocos2dxHandler.HANDLER_PAY, order);
	}

	public static void update() {
		sendMessage(Cocos2dxHandler.HANDLER_UPDATE, null);
	}

	public static void loginEnter() {
		sendMessage(Cocos2dxHandler.HANDLER_LOGINENTER, null);
	}

	public static void getAmount() {
		sendMessage(Cocos2dxHandler.HANDLER_GETAMOUNT, null);
	}

	/**
	 * The text is passed through unparsed. In the tests, "name:120" ends up as score 120 submitted
	 * to a leaderboard.
	 */
	public static void enterLead(final String textAndScore) {
		sendMessage(Cocos2dxHandler.HANDLER_ENTERLEAD, textAndScore);
	}

	public static void enterBBS() {
		sendMessage(Cocos2dxHandler.HANDLER_ENTERBBS, null);
	}

	public static void loginOut() {
		sendMessage(Cocos2dxHandler.HANDLER_LOGINOUT, null);
	}

	/**
	 * Takes a purchase state and the order's serial; the test expects editPurcharse(1, S1) after
	 * an unpaid order.
	 */
	public static native void editPurcharse(int state, String serial);
}

/*
 * Reports the outcome of a payment started with ndUniPay and keeps the purchase info for it. Each
 * code shows a toast. Success also passes the serial to nativeAddUserCoin and returns early, while
 * every other code ends with Cocos2dxActivity.editPurcharse(1, serial).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;

class ListenerPay implements NdMiscCallbackListener.OnPayProcessListener {

	private NdBuyInfo buyinfo;
	private Context ctx;

	ListenerPay(NdBuyInfo buyinfo, Context ctx) {
		this.ctx = ctx;
		this.buyinfo = buyinfo;
	}

	@Override
	public void finishPayProcess(int resultCode) {
		// Codes -18004 and -18003 get their own toasts, and any other nonzero code gets the
		// generic end toast.
		if (resultCode == -18004) {
			Toast.makeText(ctx, "取消购买", Toast.LENGTH_SHORT).show();
		}

		else if (resultCode == -18003) {
			Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT).show();
		} else if (resultCode == 0) {
			Log.d("BuyActivity", "SUCCESS");
			Toast.makeText(ctx, "购买成功", Toast.LENGTH_SHORT).show();
			nativeAddUserCoin(buyinfo.getSerial());
			// Returning here keeps editPurcharse from running on success.
			return;
		} else {
			Toast.makeText(ctx, "购买结束", Toast.LENGTH_SHORT).show();
		}

		Cocos2dxActivity.editPurcharse(1, buyinfo.getSerial());
	}

	public native static void nativeAddUserCoin(String serial);

}

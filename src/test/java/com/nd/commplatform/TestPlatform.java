/*
 * Test helpers that replace the package-private NdCommplatform.instance with an anonymous subclass
 * overriding a single call, forcing a paid order, a failed update check or a failed user-detail
 * request. A replacement lasts until reset() installs a plain instance again, which
 * ShiSanZhang91Test does after every test.
 */
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdMyUserInfoDetail;

/** Test-only answers of the 91 stand-in: an order paid, or an update check or user detail request that fails. */
public final class TestPlatform {

	public static void answerPaid() {
		NdCommplatform.instance = new NdCommplatform() {
			@Override
			public int ndUniPay(NdBuyInfo order, Context ctx,
					NdMiscCallbackListener.OnPayProcessListener listener) {
				// Code 0 is the pay result that the game test expects to end in 购买成功.
				listener.finishPayProcess(0);
				return 0;
			}
		};
	}

	public static void failUpdateCheck() {
		NdCommplatform.instance = new NdCommplatform() {
			@Override
			public void ndAppVersionUpdate(Context ctx, NdCallbackListener<Integer> listener) {
				// Code -1 with a null value is the failure answer.
				listener.callback(-1, null);
			}
		};
	}

	public static void failUserDetail() {
		NdCommplatform.instance = new NdCommplatform() {
			@Override
			public void ndGetMyInfoDetail(Context ctx, NdCallbackListener<NdMyUserInfoDetail> listener) {
				listener.callback(-1, null);
			}
		};
	}

	public static void reset() {
		NdCommplatform.instance = new NdCommplatform();
	}
}

/*
 * Loads the native game library and, on creation, queues the platform update check, which the
 * tests show leads on to login.
 */
package zaltetix.lelidou.ShiSanZhang91;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShiSanZhang91 extends Cocos2dxActivity {

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 91检测版本更新，然后登录
		Cocos2dxActivity.update();
	}
}

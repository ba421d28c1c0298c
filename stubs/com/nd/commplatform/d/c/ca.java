// Stand-in for the 91 platform SDK's login screen (sign-in is not rebuilt): a Dialog holding the
// login director; its login button stands for the SDK's account screen.
package com.nd.commplatform.d.c;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.widget.NdLoginDirectorView;

public final class ca {
	private static final int LOGIN_CANCELLED = -12;

	private static Dialog dialog;
	private static NdLoginDirectorView director;
	private static NdMiscCallbackListener.OnLoginProcessListener listener;

	/** Shows the login screen; its result goes to the listener. Back cancels it. */
	public static void a(Context ctx, NdMiscCallbackListener.OnLoginProcessListener l) {
		listener = l;
		director = new NdLoginDirectorView(ctx);
		director.inflateContent();
		dialog = new Dialog(ctx);
		dialog.setContentView(director);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				b(false);
			}
		});
		dialog.show();
		Log.i(NdCommplatform.TAG, "login screen shown");
		director.showContent(false, 0);
	}

	/** Closes the login screen and hands its result to the listener. */
	public static void b(boolean loggedIn) {
		director.notifyInvisible(1);
		dialog.dismiss();
		Log.i(NdCommplatform.TAG, "login screen closed");
		listener.finishLoginProcess(loggedIn ? 0 : LOGIN_CANCELLED);
	}

	/** The login button: the account login, with the director as listener. */
	public static void b(NdLoginDirectorView view) {
		b.a().a(view.getContext(), false, b.UIN, view);
	}
}

/*
 * Stand-in for the bShare social share SDK (com.bshare), which no registry serves and whose
 * platforms are outside services: the share list is a dialog of the platforms; choosing one
 * shares at once (no outside service is reached) and keeps that platform's credential, in the
 * prefs "bshare", until removeCredential.
 */
package com.bshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bshare.core.BSShareItem;
import com.bshare.core.DefaultHandler;
import com.bshare.core.PlatformType;
import com.bshare.core.ShareResult;

public class BShare {

	private static boolean verify = true;

	public static void allowVerify(boolean allow) {
		verify = allow;
	}

	public static void showShareList(final Context context, final BSShareItem item,
			final DefaultHandler handler) {
		final PlatformType[] platforms = PlatformType.values();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PlatformType p = platforms[which];
						handler.onShareStart(p, item);
						context.getSharedPreferences("bshare", 0).edit()
								.putBoolean(p.name(), true).commit();
						handler.onShareComplete(p, new ShareResult(true));
					}
				}).create().show();
	}

	public static void removeCredential(Context context, PlatformType p) {
		context.getSharedPreferences("bshare", 0).edit().remove(p.name()).commit();
	}
}

/*
 * Makes the static sandbox-intent check answer false for every intent, without reading its
 * arguments, so the null context is never touched.
 */
package com.sellalin;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: SDK 35's ActivityThread asks this with a null system context when a
 * LocalActivityManager starts an embedded activity; no activity of the app is an SDK sandbox one.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class SdkSandboxAuthorityShadow {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}

/*
 * Stand-in for the bShare social share SDK (com.bshare): the share events, each doing nothing
 * unless the app overrides it.
 */
package com.bshare.core;

public class DefaultHandler {

	public void onShareStart(PlatformType p, BSShareItem shareItem) {
	}

	public void onShareComplete(PlatformType p, ShareResult sr) {
	}

	public void onVerifyError(PlatformType p) {
	}
}

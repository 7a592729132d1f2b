/*
 * Stand-in for the bShare social share SDK (com.bshare): the outcome of one share.
 */
package com.bshare.core;

public class ShareResult {

	private boolean success;

	public ShareResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}

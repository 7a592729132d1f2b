/*
 * Stand-in for the bShare social share SDK (com.bshare): the share list's settings.
 */
package com.bshare.core;

public class Config {

	private static Config config = new Config();

	private boolean shouldDisplayMore = true;
	private boolean autoCloseShareList = false;

	public static Config configObject() {
		return config;
	}

	public void setShouldDisplayMore(boolean shouldDisplayMore) {
		this.shouldDisplayMore = shouldDisplayMore;
	}

	public void setAutoCloseShareList(boolean autoCloseShareList) {
		this.autoCloseShareList = autoCloseShareList;
	}
}

/*
 * Stand-in for the bShare social share SDK (com.bshare): what is shared.
 */
package com.bshare.core;

public class BSShareItem {

	private PlatformType platform;
	private String title;
	private String content;
	private String url;
	private byte[] img;

	public BSShareItem(PlatformType platform, String title, String content, String url) {
		this.platform = platform;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}
}

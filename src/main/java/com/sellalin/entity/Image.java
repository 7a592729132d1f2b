/*
 * Adds three string fields to NewsInfo, settable only. Serialization carries them along with the
 * inherited fields whenever an Image is put into an extra.
 */
package com.sellalin.entity;

/**
 * An advert picture (cid 105): a news item with its picture file, send date and type.
 */
public class Image extends NewsInfo {

	private static final long serialVersionUID = 1L;

	private String litpic;
	private String senddate;
	private String typeid;

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}

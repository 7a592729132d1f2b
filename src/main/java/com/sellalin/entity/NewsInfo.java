/*
 * A plain Serializable record of strings, each null until set. ZixunAdapter shows title as the row
 * heading and, under it, note when it is non-null, otherwise dtime.
 */
package com.sellalin.entity;

import java.io.Serializable;

/**
 * One news item of a list (cid 103, 105, 108, 109). It travels to NewsAct as the "news" extra.
 */
public class NewsInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies passed in Intent extras stay readable as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String litpicurl;
	private String body;
	private String dtime;
	private String description;
	private String aid;
	/**
	 * Null for ordinary news. Once set, list rows show it in place of dtime.
	 */
	private String note;//评论内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLitpicurl() {
		return litpicurl;
	}

	public void setLitpicurl(String litpicurl) {
		this.litpicurl = litpicurl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}

/*
 * A plain record of strings filled through its setters, each null until set. Because it is
 * Serializable, the whole object can travel inside an Intent extra. The fixed serialVersionUID
 * lets a serialized copy still read back after compatible field changes.
 */
package com.sellalin.entity;

import java.io.Serializable;

/**
 * One company of the yellow pages (cid 104). It travels to GongsijianjieAct as the "HuangyeInfo"
 * extra.
 */
public class HuangyeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String address;
	private String tel;
	private String introduce;
	private String face;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}

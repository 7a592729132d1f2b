/*
 * Holds one type record as strings set field by field. Only id and typename can be read back;
 * reid, sortrank and isdefault have setters only. Every field stays null until it is set.
 */
package com.sellalin.entity;

/**
 * One child type of a column (cid 102), shown on a category button.
 */
public class AnNiuQiu {

	private String id;
	private String typename;
	private String reid;
	private String sortrank;
	private String isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setReid(String reid) {
		this.reid = reid;
	}

	public void setSortrank(String sortrank) {
		this.sortrank = sortrank;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}

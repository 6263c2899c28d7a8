/*
 * Holds one notice: an int id plus title, content, contentType, author and hospital strings. No
 * field is validated.
 */
package com.lannorix.customer.domain;

/**
 * 须知
 */
public class NoteDomain {

	private int id;
	private String title;
	private String content;
	/**
	 * contentType is kept as a raw string; nothing in this class interprets it.
	 */
	private String contentType;
	private String author;
	private String hospital;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
}

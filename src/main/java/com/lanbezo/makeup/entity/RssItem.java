/*
 * Holds a title and link exactly as given; subTitle shortens the title for display.
 */
package com.lanbezo.makeup.entity;

/**
 * One item of a feed: its title and the link to its video page.
 */
public class RssItem {

	/**
	 * The longest title a grid cell shows whole.
	 */
	static final int SUB_TITLE_LENGTH = 12;

	private String title;
	private String link;

	public RssItem(String title, String link) {
		this.title = title;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	/**
	 * The title cut to fit a grid cell, with "..." where it was cut.
	 */
	public String subTitle() {
		if (title.length() <= SUB_TITLE_LENGTH) {
			return title;
		}
		// Keeps the first 12 chars, so "Natural look in five minutes" becomes "Natural look..."; a
		// title of exactly 12 comes back whole.
		return title.substring(0, SUB_TITLE_LENGTH) + "...";
	}
}

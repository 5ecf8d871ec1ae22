/*
 * Keeps items in insertion order; getAllItem returns the live list itself, so changes made through
 * it change the feed.
 */
package com.lanbezo.makeup.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one feed, in the feed's order.
 */
public class RssFeed {

	private List<RssItem> items = new ArrayList<RssItem>();

	public void addItem(RssItem item) {
		items.add(item);
	}

	public List<RssItem> getAllItem() {
		return items;
	}
}

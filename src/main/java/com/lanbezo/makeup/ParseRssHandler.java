/*
 * Builds an RssFeed from SAX events. startElement opens an item and clears the text buffer,
 * characters gathers the text, and endElement stores the title and link of the current item. When
 * the item closes, endElement adds it to the feed. Call getRssFeed after parsing ends.
 */
package com.lanbezo.makeup;

import android.content.Context;

import com.lanbezo.makeup.entity.RssFeed;
import com.lanbezo.makeup.entity.RssItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the title and link of each item of a feed; the channel's own title
 * and link are left out.
 */
public class ParseRssHandler extends DefaultHandler {

	Context context;
	private RssFeed rssFeed = new RssFeed();
	private boolean inItem = false;
	private String title, link;
	/**
	 * Cleared at every start tag, so at an end tag it holds only the text since the last opening
	 * tag; characters may deliver that text in several chunks.
	 */
	private StringBuilder text = new StringBuilder();

	public ParseRssHandler(Context context) {
		this.context = context;
	}

	public RssFeed getRssFeed() {
		return rssFeed;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("item")) {
			inItem = true;
			// Reset for each item, so an item with no title or link gets "" rather than the
			// previous item's value.
			title = "";
			link = "";
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (!inItem) {
			return;
		}
		// Matched on qName, so a prefixed name such as media:title never counts as the title.
		if (qName.equals("title")) {
			title = text.toString().trim();
		} else if (qName.equals("link")) {
			link = text.toString().trim();
		} else if (qName.equals("item")) {
			rssFeed.addItem(new RssItem(title, link));
			inItem = false;
		}
	}
}

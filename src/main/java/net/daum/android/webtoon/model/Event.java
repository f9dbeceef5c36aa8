/*
 * Models the event settings payload plus three banner lists, and offers static fetchers that call
 * the injected EventRestClient and read the channel.item value of each reply. The on/off settings
 * arrive as strings and are turned into booleans by case-insensitive comparison with "on".
 * findEvent and findLeftBanners wrap runtime failures in WebtoonException, while the settlement
 * and viewer banner fetchers print the stack trace and return null instead, so callers must handle
 * both styles. Each banner fetcher returns a fresh Event with only its own banner field set.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.EventRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Event implements Serializable {
	private static final long serialVersionUID = 1686579226125468018L;
	private static final transient Logger logger = LoggerFactory.getLogger(Event.class);
	private static final String ON_STRING = "on";

	@RestClient
	protected static EventRestClient eventRestClient;

	public String eventImage;
	public String eventContent;
	public String eventUrl;

	public String useEvent;
	public String useValuepotion;
	public String needLogin;
	public String useToken;
	public String useAId;

    public String eventMainTitle;
    public String eventSubTitle;

	public ArrayList<LeftBanner> leftBanners;
	public ArrayList<SettlementBanner> settlementBanners;
	public ViewerBanner viewerBanner;

	/**
	 * equalsIgnoreCase makes "ON" and "On" count as enabled, and a null string gives false, so a
	 * missing field reads as off.
	 */
	public boolean isEventAvailable() {
		return ON_STRING.equalsIgnoreCase(useEvent);
	}
	public boolean isValuePotionADAvailable() {
		return ON_STRING.equalsIgnoreCase(useValuepotion);
	}
	public boolean isNeedLogin() {
		return ON_STRING.equalsIgnoreCase(needLogin);
	}
	public boolean isNeedEventToken() {
		return ON_STRING.equalsIgnoreCase(useToken);
	}
	public boolean isNeedAId() {
		return ON_STRING.equalsIgnoreCase(useAId);
	}


	/**
	 * Returns the Event that the client's reply nests under channel.item; any RuntimeException,
	 * including a missing channel, becomes a WebtoonException.
	 */
	public static Event findEvent() throws WebtoonException {
		try {
			return eventRestClient.findEvent().channel.item;
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}

	/**
	 * The returned Event carries only leftBanners; all its setting strings stay null, so its is...
	 * checks all return false.
	 */
	public static Event findLeftBanners() throws WebtoonException {
		try {

			Event event = new Event();
			event.leftBanners = eventRestClient.findLeftBanners().channel.item;
			return event;
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}

	/**
	 * Failures are swallowed: the stack trace is printed and null is returned, so callers must
	 * null-check instead of catching WebtoonException.
	 */
	public static Event findSettlementBanners() {
		try {

			Event event = new Event();
			event.settlementBanners = eventRestClient.findSettlementBanners().channel.item;
			return event;
		} catch(RuntimeException re) {
            re.printStackTrace();
			return null;
		}
	}

	public static Event findViewerBanners() {
		try {

			Event event = new Event();
			event.viewerBanner = eventRestClient.findViewerBanners().channel.item;
			return event;
		} catch(RuntimeException re) {
            re.printStackTrace();
			return null;
		}
	}


	/**
	 * These container pairs mirror a JSON envelope of the form channel then item, one pair per
	 * reply shape: a single Event, a LeftBanner list, a SettlementBanner list or one ViewerBanner.
	 */
	public static class TemporaryJsonParsingContainer implements Serializable{
		private static final long serialVersionUID = -2734640279413407447L;

		public TemporaryJsonParsingContainerChannel channel;
	}


	public static class TemporaryJsonParsingContainerChannel implements Serializable{
		private static final long serialVersionUID = 6359285343290047436L;

		public Event item;
	}

	public static class EventBannerJsonParsingContainer implements Serializable{
		private static final long serialVersionUID = -600513348063731188L;

		public EventBannerJsonParsingContainerChannel channel;
	}

	public static class EventBannerJsonParsingContainerChannel implements Serializable{
		private static final long serialVersionUID = -8606706949413609665L;

		public ArrayList<LeftBanner> item;
	}

	public static class SettlementBannerJsonParsingContainer implements Serializable{
		private static final long serialVersionUID = -600513348063731188L;

		public SettlementBannerJsonParsingContainerChannel channel;
	}

	public static class SettlementBannerJsonParsingContainerChannel implements Serializable{
		private static final long serialVersionUID = -8606706949413609665L;

		public ArrayList<SettlementBanner> item;
	}

	public static class ViewerBannerJsonParsingContainer implements Serializable{
		private static final long serialVersionUID = -600513348063731188L;

		public ViewerBannerJsonParsingContainerChannel channel;
	}

	public static class ViewerBannerJsonParsingContainerChannel implements Serializable{
		private static final long serialVersionUID = -8606706949413609665L;

		public ViewerBanner item;
	}

	public class LeftBanner implements Serializable {
		public String bannerImage;
		public String bannerUrl;
	}

	public class SettlementBanner implements Serializable {
		public String title;
		public String deviceType;
		public String image;
		public String url;
		public String backgroundColor;
		public String isShow;
	}

	public class ViewerBanner implements Serializable {
		public String title;
		public String image;
		public String url;
	}

}

/*
 * Singleton bean that records screen visits. addFootprint reads the current URI from a UriGetter
 * and passes both the previously stored URI and the current one to sendFootprintToServer. It then
 * keeps the current URI as the previous one for the next call. init runs after injection and
 * applies timeouts to the rest client's template before any request goes out.
 */
package net.daum.android.webtoon.common.tracker;

import net.daum.android.webtoon.dao.ActivityTrackerRestClient;
import net.daum.android.webtoon.util.RestTemplateUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = EBean.Scope.Singleton)
public class ActivityTracker {
	
	private static final Logger logger = LoggerFactory.getLogger(ActivityTracker.class);
	
	/**
	 * Passed to RestTemplateUtils.setTimeout as the connection timeout, with READ_TIMEOUT as the
	 * read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 3000;
	private static final int READ_TIMEOUT = 1000;
	
	@RestService
	protected ActivityTrackerRestClient activityTrackerRestClient;
	
	/**
	 * Null until the first addFootprint, so the first footprint logs null as the previous URI.
	 */
	private String previousUriString;
	
	@AfterInject
	protected void init() {
		RestTemplateUtils.setTimeout(activityTrackerRestClient.getRestTemplate(), CONNECTION_TIMEOUT, READ_TIMEOUT);
	}
	
	public void addFootprint(UriGetter uriGetter) {
		String currentUriString = uriGetter.getUriString();
		// The old value is captured as an argument before the field is overwritten on the next
		// line, so the send sees the true previous URI.
		sendFootprintToServer(previousUriString, currentUriString);
		this.previousUriString = currentUriString;
	}
	
	@Background
	protected void sendFootprintToServer(String previousUriString, String currentUriString) {
		try {
			logger.debug("sendFootprintToServer previousUriString :{}, currentUriString : {}", previousUriString, currentUriString);
			// Only the current URI reaches the server; the previous one is used only in the debug
			// log.
			activityTrackerRestClient.send(currentUriString);
		} catch (RuntimeException ignore) {
			logger.error(ignore.getMessage());
		}
	}
}

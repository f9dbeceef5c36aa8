/*
 * Defines one method that returns a JSON string and may throw any Throwable.
 */
package net.daum.android.webtoon.model;

public interface JsonStringFinder {
	public String find() throws Throwable;
}

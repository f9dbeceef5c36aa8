/*
 * Holds a keyword and its id.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class Keyword implements Serializable {
	private static final long serialVersionUID = -473975656959643605L;
	public int id;
	public String keyword;
}

/*
 * Paging details of a list response; Leaguetoon copies this object unchanged when it rewraps list
 * results.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class Page implements Serializable {
	private static final long serialVersionUID = 4060466577006026703L;
    public int no;
    public int size;
    public int groupRange;
    public int totalItemCount;
}

/*
 * Holds an id and a name.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 2968482294869415616L;

	public int id;
	public String name;
	
}

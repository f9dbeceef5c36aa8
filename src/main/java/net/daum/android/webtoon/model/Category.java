/*
 * Serializable category record with an id, a name, a type string and a private priority.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 카테고리.
 */
public class Category implements Serializable {
	
	private static final long serialVersionUID = -9096233206312799049L;

	public long id;
	
	public String name;
	
	public String categortType;
	
	private int priority;
	
}

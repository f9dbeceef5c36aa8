/*
 * Serializable generic holder pairing a Result and Page with a typed payload.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class ModelTestData<TModel> implements Serializable {

	private static final long serialVersionUID = -2486996230715857898L;

	public Result result;
	public Page page;
	/**
	 * Serializing fails unless the object stored here is itself serializable.
	 */
	public TModel data;
}

/*
 * Serializable skill entry holding an id, a code and a display name, with no behaviour.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 작가(Artist) 스킬.
 */
public class AgencySkill implements Serializable {

	private static final long serialVersionUID = -7047519907715587333L;

	public int id;

	public String code;

	public String name;
}

/*
 * Serializable record that gathers an introduction, a portfolio link, an artist, and lists of
 * skills, careers and leaguetoons. It holds data only and has no behaviour.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.List;

/**
 * 작가(Artist) 상세정보.
 */
public class Agency implements Serializable {

	private static final long serialVersionUID = -3485718231343141394L;

	public int id;

	public String introduction;

	public String portfolioUrl;

	public Artist artist;

	public List<AgencySkill> skills;

	public List<AgencyCareer> careers;

	public List<Leaguetoon> leaguetoons;
}

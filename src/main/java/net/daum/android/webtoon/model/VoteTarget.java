/*
 * Plain serializable record of a vote target's id, ranking and vote count.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 투표 목록 데이터입니다.
 * 
 */
public class VoteTarget implements Serializable {

	private static final long serialVersionUID = -3500105875934061466L;

	public int voteCount;
	public int ranking;
	public int id;
}

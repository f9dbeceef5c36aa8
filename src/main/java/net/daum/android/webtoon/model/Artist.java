/*
 * Serializable artist profile with contact links, a type and an image. It adds helpers that join
 * pen names and order artists so story writers come before illustrators, using the artistType
 * constants declared here.
 */
package net.daum.android.webtoon.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * 작가.
 */
public class Artist implements Serializable, Comparable<Artist> {

	private static final long serialVersionUID = -8232006047465866429L;

	public int id;

	public String penName;

	public String blog;

	public String facebook;

	public String twitter;

	public String fancafe;

	public String cafe;

	public String homepage;
	
	public String email;
	
	public static final transient String ARTIST_TYPE_PICTURE = "picture";
	public static final transient String ARTIST_TYPE_STORY = "story";
	public static final transient String ARTIST_TYPE_STORY_AND_PICTURE = "storyAndPicture";
	public String artistType;
	
	public Image appImage;
	
	public Agency agency;
	
	private static final transient String DELIMITER = ", ";
	private static final transient String BLANK = "";
	/**
	 * Returns "" for a null or empty list. Otherwise pen names pass through a HashSet, so each
	 * appears once and the order is not fixed: artists named A, B and A give either "A, B" or "B,
	 * A".
	 */
	public static String joinArtistsPenName(ArrayList<Artist> artists) {
		String joinedPenName; 
		if(artists != null && !artists.isEmpty()) {
			HashSet<String> artistsPenNameSet = new HashSet<String>();
			for(Artist artist : artists) {
				artistsPenNameSet.add(artist.penName);
			}
			
			try {
				joinedPenName = StringUtils.join(artistsPenNameSet, DELIMITER);
			} finally {
				artistsPenNameSet.clear();
			}
		} else {
			joinedPenName = BLANK;
		}
		
		
		
		return joinedPenName;
	}
	
	/**
	 * (글작가, 그림작가) 순서로 정렬한다.
	 */
	@Override
	public int compareTo(@NonNull Artist artist) {
		int compareValue = 0;
		// A null argument or an identical type counts as equal. Otherwise the ranks decide, so
		// picture against storyAndPicture compares 1 with 2 and gives -1. The explicit
		// story-versus-picture branch returns -1, the same result the ranks would give.
		if(artist == null || artistType.equals(artist.artistType)) {
			compareValue = 0;
		} else if(ARTIST_TYPE_STORY.equals(this.artistType) && ARTIST_TYPE_PICTURE.equals(artist.artistType)) {
			compareValue = -1;
		} else {
			compareValue = Integer.compare(typeRank(this.artistType), typeRank(artist.artistType));
		}
		return compareValue;
	}

	/**
	 * Story ranks 0, picture ranks 1, and any other value, including storyAndPicture or null,
	 * ranks 2.
	 */
	private static int typeRank(String type) {
		if(ARTIST_TYPE_STORY.equals(type)) {
			return 0;
		}
		if(ARTIST_TYPE_PICTURE.equals(type)) {
			return 1;
		}
		return 2;
	}
}

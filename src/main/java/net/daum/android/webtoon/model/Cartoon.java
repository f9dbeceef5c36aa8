package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cartoon은 연재물에 관련된 정보와 작가를 포함하고 있다.
 */
public class Cartoon implements Serializable {
    private static final long serialVersionUID = -7958738346886720682L;

	/**
	 * The list can be joined for display with Artist.joinArtistsPenName, which takes an ArrayList.
	 */
	public ArrayList<Artist> artists;

	public ArrayList<Category> categories;

	public ArrayList<Genre> genres;
}

/*
 * Holds a genre id and name, and joins the names of a genre list into one display string with
 * duplicates removed.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Genre implements Serializable {
    private static final long serialVersionUID = 441348247057245524L;
    private static final transient Logger logger = LoggerFactory.getLogger(Genre.class);

    private static final transient String DELIMITER = "/";
    private static final transient String BLANK = "";

    public int id;
    public String name;

    /**
     * Names go through a HashSet, so repeats collapse and the order is not kept: Action, Drama,
     * Action gives "Action/Drama" or "Drama/Action". A null or empty list gives "".
     */
    public static String joinGenreName(ArrayList<Genre> genres) {
        String genresName = BLANK;
        if (genres != null && !genres.isEmpty()) {
            HashSet<String> genresNameSet = new HashSet<String>();
            for (Genre genre : genres) {
                genresNameSet.add(genre.name);
            }
            try {
                genresName = StringUtils.join(genresNameSet, DELIMITER);
            } finally {
                genresNameSet.clear();
            }
        }
        return genresName;
    }

    /**
     * Same as the slash version, but with a delimiter chosen by the caller.
     */
    public static String joinGenreName(ArrayList<Genre> genres, String delimiter) {
        String genresName = BLANK;
        if (genres != null && !genres.isEmpty()) {
            HashSet<String> genresNameSet = new HashSet<String>();
            for (Genre genre : genres) {
                genresNameSet.add(genre.name);
            }
            try {
                genresName = StringUtils.join(genresNameSet, delimiter);
            } finally {
                genresNameSet.clear();
            }
        }
        return genresName;
    }
}

/*
 * Serializable career entry, with a factory that turns raw text lines into career objects that
 * carry only a description.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 작가(Artist) 경력.
 */
public class AgencyCareer implements Serializable {

	private static final long serialVersionUID = -4004873424140634553L;

	public int id;

	public int agencyId;

	public String description;

	/**
	 * Always returns a new, non-null list. A null or empty input gives an empty list, and null,
	 * empty or whitespace-only lines are skipped, so ["a", " ", null, "b"] yields two careers. The
	 * id and agencyId of each career stay 0.
	 */
	public static List<AgencyCareer> fromStrings(List<String> lines) {
        List<AgencyCareer> careers = new ArrayList<AgencyCareer>();
        
        if (CollectionUtils.isNotEmpty(lines)) {
            for (String line : lines) {
            	if(StringUtils.isNotBlank(line)) {
            		AgencyCareer career = new AgencyCareer();
            		career.description = line;
                	careers.add(career);
            	}
            }
        }
        
        return careers;
    }
}

/*
 * Serializable comment record whose registration date arrives as a string and is parsed on demand
 * into a Date.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 댓글.
 */
public class Comment implements Serializable {

    public static final transient int NEW_RANGE_DAYS = 7;
	
    public static final String DATE_FORMAT = "yyyyMMdd HHmmss";
    
    private static final long serialVersionUID = -6991507853409480752L;

	public String content;

	public String daumName;

	public long commentId;

	public String regDate;
	
	public long recommendCount;

	/**
	* 댓글 등록일을 Date 타입으로 반환한다. 파싱에 실패하면 null을 반환한다.
	*/
	public Date getRegisterDate() {
		Date registerDate = null;

		// FastDateFormat instances are cached by pattern and locale and are thread-safe, so
		// fetching one on each call is cheap.
		FastDateFormat simpleDateFormat = FastDateFormat.getInstance(DATE_FORMAT, Locale.KOREAN);
		try {
			// A null regDate or a string that does not match the pattern lands in one of the
			// catches, leaving the result null.
			registerDate = simpleDateFormat.parse(this.regDate);
		} catch (ParseException pe) {
			// noop
		} catch(Exception e) {
			// noop
		}

		return registerDate;
	}
}

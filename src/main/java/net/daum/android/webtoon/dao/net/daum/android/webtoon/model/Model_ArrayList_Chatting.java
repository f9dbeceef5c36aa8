/*
 * Concrete Model holding an ArrayList of Chatting, so reflection can read the element type.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Chatting;
import net.daum.android.webtoon.model.Model;

public class Model_ArrayList_Chatting extends Model<ArrayList<Chatting>> {}

/*
 * Concrete Model holding an ArrayList of ViewerPage, so reflection can read the element type.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ViewerPage;

public class Model_ArrayList_ViewerPage extends Model<ArrayList<ViewerPage>> {}

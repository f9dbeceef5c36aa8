/*
 * Binds ModelWithResult to an ArrayList of Image and Result, so reflection also sees the list's
 * element type.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.ModelWithResult;

public class ModelWithResult_ArrayList_ImageResult extends ModelWithResult<ArrayList<Image>, net.daum.android.webtoon.model.Result>{}

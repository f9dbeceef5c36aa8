/*
 * Binds ModelWithResultAndMetaData to an ArrayList of Image, Result and ViewerData.ViewerMetaData,
 * so reflection can read all three type arguments, list element included.
 */
package net.daum.android.webtoon.dao.net.daum.android.webtoon.model;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.ModelWithResultAndMetaData;
import net.daum.android.webtoon.model.ViewerData;

public class ModelWithResultAndMetaData_ArrayList_ImageResultViewerMetaData extends ModelWithResultAndMetaData<ArrayList<Image>, net.daum.android.webtoon.model.Result, ViewerData.ViewerMetaData>{}

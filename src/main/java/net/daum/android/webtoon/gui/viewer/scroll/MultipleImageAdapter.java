/*
 * Holds the ordered image list of a scroll viewer and notifies registered DataSetObservers
 * whenever the list is replaced. Subclasses build one view per Image through getView.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.model.Image;

public abstract class MultipleImageAdapter<V extends View & HasImage> {
    private final DataSetObservable mObservable = new DataSetObservable();
    protected final ArrayList<Image> images = new ArrayList<Image>();
    private final Context context;

    public MultipleImageAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not affect it, then notifies observers once.
     */
    public void setImages(ArrayList<Image> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public abstract V getView(Image image);

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
     */
    public Image getImage(int position) {
        return images.get(position);
    }

    public int getCount() {
        return images.size();
    }

    /**
     * Matches by comparing ids with == rather than by object reference, and returns the first
     * match. Returns -1 when searchImage is null or no image has that id.
     */
    public int getImagePosition(Image searchImage) {
        if (searchImage != null) {
            int imageSize = images.size();
            for (int i = 0; i < imageSize; i++) {
                final Image image = images.get(i);
                if (image.id == searchImage.id) {
                    return i;
                }
            }
        }
        return -1;
    }
}

package com.obnevik.kakaowebtoon.customview.widget.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon drawn as straight lines (menu, back, ...) that ActionDrawable morphs into another.
 * {@link #lineData} holds the lines as x1, y1, x2, y2 groups, first in the unit square and, once
 * {@link #transform} has run, in pixels of the icon square. Line segments list lines (by their
 * index in lineData) that are drawn as one connected polyline. Two actions are the same icon when
 * their {@link #type} is the same.
 */
public class Action implements Parcelable {

    protected int type;
    protected float[] lineData;
    protected List<LineSegment> lineSegments = new ArrayList<>();

    private boolean transformed;
    private float transX;
    private float transY;
    private float size;

    protected Action() {
    }

    /**
     * @param lineSegments null for none
     */
    public Action(float[] lineData, List<LineSegment> lineSegments) {
        this.lineData = lineData;
        if (lineSegments != null) {
            this.lineSegments.addAll(lineSegments);
        }
    }

    public float[] getLineData() {
        return lineData;
    }

    public List<LineSegment> getLineSegments() {
        return lineSegments;
    }

    public void setLineSegments(List<LineSegment> lineSegments) {
        this.lineSegments = lineSegments != null ? lineSegments : new ArrayList<LineSegment>();
    }

    /** Whether a morph away from this icon turns the next one upside down as well. */
    public boolean useVertical() {
        return false;
    }

    public boolean isTransformed() {
        return transformed;
    }

    /**
     * Maps the unit-square coordinates into the icon square: a coordinate c becomes
     * c * scale + translation. Runs once; later calls leave the pixels as they are.
     *
     * @param size side of the icon square, the box the flips mirror in afterwards
     */
    public void transform(float translationX, float translationY, float scale, float size) {
        if (transformed) {
            return;
        }
        for (int i = 0; i < lineData.length; i++) {
            lineData[i] = lineData[i] * scale + (i % 2 == 0 ? translationX : translationY);
        }
        transX = translationX;
        transY = translationY;
        this.size = size;
        transformed = true;
    }

    /** Mirrors the icon left to right within its square. */
    public void flipHorizontally() {
        flip(0, transX);
    }

    /** Mirrors the icon top to bottom within its square. */
    public void flipVertically() {
        flip(1, transY);
    }

    private void flip(int start, float translation) {
        for (int i = start; i < lineData.length; i += 2) {
            lineData[i] = transformed ? 2 * translation + size - lineData[i] : 1f - lineData[i];
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Action && ((Action) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    /**
     * Lines drawn as one polyline, given by the start index of each line in lineData; the first
     * one starts the path.
     */
    public static class LineSegment {
        public final int[] indexes;

        public LineSegment(int... indexes) {
            this.indexes = indexes;
        }

        public int getStartIdx() {
            return indexes[0];
        }
    }

    protected Action(Parcel in) {
        type = in.readInt();
        lineData = in.createFloatArray();
        int segmentCount = in.readInt();
        for (int i = 0; i < segmentCount; i++) {
            lineSegments.add(new LineSegment(in.createIntArray()));
        }
        transformed = in.readInt() == 1;
        transX = in.readFloat();
        transY = in.readFloat();
        size = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloatArray(lineData);
        dest.writeInt(lineSegments.size());
        for (LineSegment segment : lineSegments) {
            dest.writeIntArray(segment.indexes);
        }
        dest.writeInt(transformed ? 1 : 0);
        dest.writeFloat(transX);
        dest.writeFloat(transY);
        dest.writeFloat(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}

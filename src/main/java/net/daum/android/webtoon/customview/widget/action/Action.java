package net.daum.android.webtoon.customview.widget.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An icon shape for ActionDrawable: lines of four values each (x1, y1, x2, y2), given in a unit
 * square (0..1). transform places them in pixels; it always starts from the unit shape, so calling
 * it again with new values moves the icon rather than transforming it twice. Line segments, when
 * given, join lines into polylines once a morph has ended. Two actions are equal when they are of
 * the same kind with the same shape. A parcelled action comes back as a plain Action with the unit
 * shape, not yet transformed.
 */
public class Action implements Parcelable {
    protected float[] lineData;
    protected List<LineSegment> lineSegments;
    /** The way ActionDrawable turns when it morphs into this action. */
    protected int type;

    private float[] unitData;

    public Action() {
        this(null, null);
    }

    public Action(float[] lineData, List<LineSegment> lineSegments) {
        this.lineData = lineData;
        this.lineSegments = lineSegments != null ? lineSegments : new ArrayList<LineSegment>();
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

    public boolean isTransformed() {
        return unitData != null;
    }

    /** Whether the morph into this action runs top to bottom rather than side to side. */
    public boolean useVertical() {
        return false;
    }

    /** Mirrors the shape left to right. */
    public void flipHorizontally() {
        flip(0);
    }

    /** Mirrors the shape top to bottom. */
    public void flipVertically() {
        flip(1);
    }

    private void flip(int offset) {
        float[] unit = unitData != null ? unitData : lineData;
        for (int i = offset; i < unit.length; i += 2) {
            unit[i] = 1f - unit[i];
        }
        if (unitData != null) {
            place(lastTranslationX, lastTranslationY, lastScale, lastSize);
        }
    }

    private float lastTranslationX;
    private float lastTranslationY;
    private float lastScale;
    private float lastSize;

    /**
     * Scales the unit shape to size pixels times scale and moves it by the translation.
     */
    public void transform(float translationX, float translationY, float scale, float size) {
        if (unitData == null) {
            unitData = lineData.clone();
        }
        place(translationX, translationY, scale, size);
    }

    private void place(float translationX, float translationY, float scale, float size) {
        lastTranslationX = translationX;
        lastTranslationY = translationY;
        lastScale = scale;
        lastSize = size;
        for (int i = 0; i < unitData.length; i++) {
            lineData[i] = unitData[i] * size * scale + (i % 2 == 0 ? translationX : translationY);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != getClass()) return false;
        Action action = (Action) other;
        return Arrays.equals(unit(), action.unit());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + Arrays.hashCode(unit());
    }

    private float[] unit() {
        return unitData != null ? unitData : lineData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(unit());
        dest.writeInt(type);
        dest.writeInt(lineSegments.size());
        for (LineSegment segment : lineSegments) {
            dest.writeIntArray(segment.indexes);
        }
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            float[] data = in.createFloatArray();
            int type = in.readInt();
            int count = in.readInt();
            List<LineSegment> segments = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                segments.add(new LineSegment(in.createIntArray()));
            }
            Action action = new Action(data, segments);
            action.type = type;
            return action;
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * The lines, by the index of their first value in lineData, that form one polyline.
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
}

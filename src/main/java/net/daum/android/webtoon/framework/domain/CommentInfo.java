/*
 * Holds one page of comment results: the total comment count, the page count, best comments, an
 * ordered comment list and a single Comment. It passes through Parcels by writing the two ints,
 * then the single comment as a Parcelable, then the two lists, and the Parcel constructor reads
 * them back in that same order.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentInfo implements Parcelable {

    private int totalCommentCount; // 총 댓글의 갯수
    private int totalPage; // 페이지 갯수

    private ArrayList<Comment> bestComments; // 베스트 댓글
    private Comment comment;
    private ArrayList<Comment> comments; // 댓글 목록

    protected CommentInfo(Parcel in) {
        totalCommentCount = in.readInt();
        totalPage = in.readInt();
        // Comment's class loader lets the nested Parcelable be rebuilt, and a null comment reads
        // back as null.
        comment = in.readParcelable(Comment.class.getClassLoader());
        bestComments = in.createTypedArrayList(Comment.CREATOR);
        // Both lists are rebuilt with Comment.CREATOR, which also rebuilds each comment's
        // children.
        comments = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<Comment> getBestComments() {
        return bestComments;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public Comment getComment() {
        return comment;
    }

    @Override
    public String toString() {
        // The label is CommentData rather than the class name.
        return "CommentData{" +
                "totalCommentCount=" + totalCommentCount +
                ", totalPage=" + totalPage +
                ", bestComments=" + bestComments +
                ", comment=" + comment +
                ", comments=" + comments +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCommentCount);
        dest.writeInt(totalPage);
        dest.writeParcelable(comment, flags);
        dest.writeTypedList(bestComments);
        dest.writeTypedList(comments);
    }

    /**
     * Leaves both counts at zero and all three comment fields null.
     */
    public CommentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

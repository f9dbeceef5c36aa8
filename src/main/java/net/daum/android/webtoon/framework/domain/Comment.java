/*
 * Models one comment on an article: ids, author name, counts, status, content and flags, plus an
 * optional list of child comments that makes it a tree. It is passed between components as a
 * Parcel, so the Parcel constructor and writeToParcel must handle the same fields in the same
 * order, and child comments go through the same CREATOR recursively. Only recommendCount and
 * childComments can change after creation, and getReplaceHestiaContent hands content to
 * CommentUtils.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.constant.ArticleType;
import net.daum.android.webtoon.framework.util.CommentUtils;

public class Comment implements Parcelable {

    private long commentId;
    private long parentCommentId;
    private long articleId;
    private String subject;
    private ArticleType articleType;
    private String viewUrl;
    private String encryptedUserId;
    private String daumName;
    private int childCount;
    private int recommendCount;
    private int disagreeCount;
    private String status;
    private String regDate;
    private String content;
    private boolean spoiler;
    private boolean isMine; // 본인 댓글 인지 여부
    private boolean isParent;
    private boolean isBest;
    private boolean isWithdraw;

    private ArrayList<Comment> childComments;

    /**
     * No-argument constructor that leaves every field at its default: zero ids and counts, false
     * flags, and null strings, type and children.
     */
    public Comment() {
    }

    /**
     * Reads the fields in writeToParcel's order. Adding a field means inserting a read here at the
     * same position as its write.
     */
    protected Comment(Parcel in) {
        commentId = in.readLong();
        parentCommentId = in.readLong();
        articleId = in.readLong();
        subject = in.readString();
        // articleType travels as a Serializable, which Java enums support, and a null value
        // written there reads back as null.
        articleType = (ArticleType) in.readSerializable();
        viewUrl = in.readString();
        encryptedUserId = in.readString();
        daumName = in.readString();
        childCount = in.readInt();
        recommendCount = in.readInt();
        disagreeCount = in.readInt();
        status = in.readString();
        regDate = in.readString();
        content = in.readString();
        // Each boolean is a single byte, and any non-zero byte means true.
        spoiler = in.readByte() != 0;
        isMine = in.readByte() != 0;
        isParent = in.readByte() != 0;
        isBest = in.readByte() != 0;
        isWithdraw = in.readByte() != 0;
        // Uses this class's own CREATOR, so each child comment and its own children are rebuilt
        // recursively. A null list written by writeTypedList reads back as null.
        childComments = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public long getCommentId() {
        return commentId;
    }

    public long getParentCommentId() {
        return parentCommentId;
    }

    public long getArticleId() {
        return articleId;
    }

    public ArticleType getArticleType() {
        return articleType;
    }

    public String getSubject() {
        return subject;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    public String getDaumName() {
        return daumName;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public int getDisagreeCount() {
        return disagreeCount;
    }

    public String getStatus() {
        return status;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getContent() {
        return content;
    }

    public boolean isSpoiler() {
        return spoiler;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isBest() {
        return isBest;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public ArrayList<Comment> getChildComments() {
        return childComments;
    }

    /**
     * Updates the count in place; this is one of only two fields with a setter.
     */
    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getChildComments.
     */
    public void setChildComments(ArrayList<Comment> childComments) {
        this.childComments = childComments;
    }

    /**
     * Hands content to CommentUtils for rewriting and returns the result; the stored content field
     * is left unchanged.
     */
    public String getReplaceHestiaContent() {
        return CommentUtils.INSTANCE.getReplaceHestiaContent(content);
    }

    /**
     * childComments is left out, so the output never includes the subtree of replies.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "commentId=" + commentId +
                ", parentCommentId=" + parentCommentId +
                ", articleId=" + articleId +
                ", articleType=" + articleType +
                ", subject='" + subject + '\'' +
                ", viewUrl='" + viewUrl + '\'' +
                ", encryptedUserId='" + encryptedUserId + '\'' +
                ", daumName='" + daumName + '\'' +
                ", childCount=" + childCount +
                ", recommendCount=" + recommendCount +
                ", disagreeCount=" + disagreeCount +
                ", status='" + status + '\'' +
                ", regDate='" + regDate + '\'' +
                ", content='" + content + '\'' +
                ", spoiler=" + spoiler +
                ", isMine=" + isMine +
                ", isParent=" + isParent +
                ", isBest=" + isBest +
                ", isWithdraw=" + isWithdraw +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeLong(parentCommentId);
        dest.writeLong(articleId);
        dest.writeString(subject);
        dest.writeSerializable(articleType);
        dest.writeString(viewUrl);
        dest.writeString(encryptedUserId);
        dest.writeString(daumName);
        dest.writeInt(childCount);
        dest.writeInt(recommendCount);
        dest.writeInt(disagreeCount);
        dest.writeString(status);
        dest.writeString(regDate);
        dest.writeString(content);
        dest.writeByte((byte) (spoiler ? 1 : 0));
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeByte((byte) (isParent ? 1 : 0));
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeByte((byte) (isWithdraw ? 1 : 0));
        // Written last, matching the last read in the Parcel constructor; each child is written
        // through its own writeToParcel.
        dest.writeTypedList(childComments);
    }
}

/*
 * Holds a chat-style viewer's bgm string and list of chat entries and parcels them. The nested
 * ChatData describes one message by its MessageType, text, image, profile image and name, link and
 * vibration flag. Each writeToParcel here has a matching Parcel constructor that reads the fields
 * in the same order.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.constant.MessageType;

public class ViewerChat implements Parcelable {

    public String                             bgm;
    public ArrayList<ViewerChattingAdapterData> chatDatas;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgm);
        // Typed list: element class names are not written, so reading depends on the CREATOR
        // passed to createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(this.chatDatas);
    }

    public ViewerChat() {}

    protected ViewerChat(Parcel in) {
        this.bgm = in.readString();
        this.chatDatas = in.createTypedArrayList(ViewerChattingAdapterData.CREATOR);
    }

    public static final Creator<ViewerChat> CREATOR = new Creator<ViewerChat>() {
        @Override
        public ViewerChat createFromParcel(Parcel source) {
            return new ViewerChat(source);
        }

        @Override
        public ViewerChat[] newArray(int size) {
            return new ViewerChat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class ChatData implements Parcelable {
        public MessageType messageType;
        public String  message;
        public Image   image;
        public Image   profileImage;
        public String  profileName;
        public String  link;
        public boolean vibration;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // MessageType goes through Java serialization, and the Parcel constructor casts the
            // result of readSerializable back to MessageType.
            dest.writeSerializable(this.messageType);
            dest.writeString(this.message);
            // Both images use writeParcelable, which records the class name and accepts null, so
            // either image may be absent.
            dest.writeParcelable(this.image, flags);
            dest.writeParcelable(this.profileImage, flags);
            dest.writeString(this.profileName);
            dest.writeString(this.link);
            dest.writeByte(this.vibration ? (byte) 1 : (byte) 0);
        }

        public ChatData() {}

        protected ChatData(Parcel in) {
            this.messageType = (MessageType) in.readSerializable();
            this.message = in.readString();
            // Image's class loader lets readParcelable find the class by the name written earlier.
            this.image = in.readParcelable(Image.class.getClassLoader());
            this.profileImage = in.readParcelable(Image.class.getClassLoader());
            this.profileName = in.readString();
            this.link = in.readString();
            // The vibration byte is read as true when it is not 0, matching the 1 or 0 written for
            // it.
            this.vibration = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatData> CREATOR = new Creator<ChatData>() {
            @Override
            public ChatData createFromParcel(Parcel source) {
                return new ChatData(source);
            }

            @Override
            public ChatData[] newArray(int size) {
                return new ChatData[size];
            }
        };
    }
}

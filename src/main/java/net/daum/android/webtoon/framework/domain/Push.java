/*
 * Describes one push message and lets it travel through a Parcel. The message has id and type
 * strings, notification title and text, picture and icon links, a ticker, a url, long text and a
 * nested Data with a message, url and price. Instances are made either by Builder, which writes
 * straight into a blank Push's private fields, or from a Parcel via CREATOR. writeToParcel sends
 * the ten Strings and then Data, and the Parcel constructor reads them in that order, so the two
 * must change together.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Push implements Parcelable {

    private String pushId;
    private String pushType;
    private String contentType;
    private String contentTitle;
    private String contentText;
    private String bigPicture;
    private String largeIcon;
    private String ticker;
    private String url;
    private String bigText;
    private Data   data;

    public String getPushId() {
        return pushId;
    }

    public String getPushType() {
        return pushType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getTicker() {
        return ticker;
    }

    public String getUrl() {
        return url;
    }

    public String getBigText() {
        return bigText;
    }

    public Data getData() {
        return data;
    }

    /**
     * Protected and empty so Builder, nested in this class, can start from a Push whose fields are
     * all null.
     */
    protected Push() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pushId);
        dest.writeString(this.pushType);
        dest.writeString(this.contentType);
        dest.writeString(this.contentTitle);
        dest.writeString(this.contentText);
        dest.writeString(this.bigPicture);
        dest.writeString(this.largeIcon);
        dest.writeString(this.ticker);
        dest.writeString(this.url);
        dest.writeString(this.bigText);
        // Data goes last through writeParcelable, which records its class name before its contents
        // and also accepts a null value.
        dest.writeParcelable(this.data, flags);
    }

    protected Push(Parcel in) {
        this.pushId = in.readString();
        this.pushType = in.readString();
        this.contentType = in.readString();
        this.contentTitle = in.readString();
        this.contentText = in.readString();
        this.bigPicture = in.readString();
        this.largeIcon = in.readString();
        this.ticker = in.readString();
        this.url = in.readString();
        this.bigText = in.readString();
        // Data's class loader lets readParcelable find the nested class by the name written
        // earlier; a Data written as null comes back as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<Push> CREATOR = new Parcelable.Creator<Push>() {
        @Override
        public Push createFromParcel(Parcel source) {
            return new Push(source);
        }

        @Override
        public Push[] newArray(int size) {
            return new Push[size];
        }
    };

    /**
     * Nested Parcelable keeping message, url and price all as Strings; unlike Push it has public
     * setters and a public no-argument constructor.
     */
    public static class Data implements Parcelable {
        private String message;
        private String url;
        private String price;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Data() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order message, url, price must match the Data(Parcel) constructor below.
            dest.writeString(this.message);
            dest.writeString(this.url);
            dest.writeString(this.price);
        }

        protected Data(Parcel in) {
            this.message = in.readString();
            this.url = in.readString();
            this.price = in.readString();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * Fluent builder: each setter stores one value on the held Push and returns this, so calls
     * chain, as in new Builder().setPushId(id).setTicker(text).build().
     */
    public static class Builder {
        private Push push;

        public Builder() {
            push = new Push();
        }

        public Builder setPushId(String pushId) {
            push.pushId = pushId;
            return this;
        }

        public Builder setPushType(String pushType) {
            push.pushType = pushType;
            return this;
        }

        public Builder setContentType(String contentType) {
            push.contentType = contentType;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            push.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(String contentText) {
            push.contentText = contentText;
            return this;
        }

        public Builder setBigPicture(String bigPicture) {
            push.bigPicture = bigPicture;
            return this;
        }

        public Builder setLargeIcon(String largeIcon) {
            push.largeIcon = largeIcon;
            return this;
        }

        public Builder setTicker(String ticker) {
            push.ticker = ticker;
            return this;
        }

        public Builder setUrl(String url) {
            push.url = url;
            return this;
        }

        public Builder setBigText(String bigText) {
            push.bigText = bigText;
            return this;
        }

        public Builder setData(Data data) {
            push.data = data;
            return this;
        }

        public Push build() {
            // Returns the same Push the setters wrote into, not a copy. A setter called on this
            // Builder after build still changes the returned object, and a second build returns
            // that same instance.
            return push;
        }
    }
}

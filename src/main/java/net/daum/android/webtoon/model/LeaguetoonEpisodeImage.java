/*
 * Holds one image record of a league episode as plain public fields: identity, URL, size,
 * dimensions, media type, position within the episode and key data.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class LeaguetoonEpisodeImage implements Serializable {
    private static final long serialVersionUID = 8200937573357666555L;

    public int id;
    public String name;
    public String url;
    public long size;
    public String mediaType;
    public int width;
    public int height;
    public byte []encryptKey;
    public int leaguetoonEpisodeId;
    public int imageOrder;
    public String keyEncryptKey;

}

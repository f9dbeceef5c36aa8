/*
 * A bean describing one media item: its image, its kind from MultimediaType, an attached viewer
 * page and a link. Each field has a plain getter and setter.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

public class Multimedia implements Serializable {
	private static final long serialVersionUID = 7051016048287763471L;
	public Image image;
	public MultimediaType multimediaType;
	public ViewerPage webtoonEpisodePage;
	public String link;
	
	public ViewerPage getWebtoonEpisodePage() {
		return webtoonEpisodePage;
	}
	public void setWebtoonEpisodePage(ViewerPage webtoonEpisodePage) {
		this.webtoonEpisodePage = webtoonEpisodePage;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public MultimediaType getMultimediaType() {
		return multimediaType;
	}
	public void setMultimediaType(MultimediaType multimediaType) {
		this.multimediaType = multimediaType;
	}

	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Four media kinds; the lowercase constant names are the strings that name() returns and
	 * valueOf accepts.
	 */
	public enum MultimediaType {
		image, gif, movie, sound;
	}
}

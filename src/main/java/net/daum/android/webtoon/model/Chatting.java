/*
 * Serializable chat line with sender name, text, images, a message type, and a current-item flag
 * that starts false.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 채팅.
 */
public class Chatting implements Serializable {

	private static final long serialVersionUID = -7604145142510786498L;
	
	public enum MessageType {
		own, another, notice, first, last
	}
	
	public MessageType messageType;
	
	public boolean isCurrentItem = false;
	
	public String profileName;
	
	public String message;
	
	public Image profileImage;
	
	public Image image;
}

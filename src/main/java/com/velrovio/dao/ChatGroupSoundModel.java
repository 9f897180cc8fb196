package com.velrovio.dao;

/**
 * Whether a chat group sounds its messages, per user and group.
 */
public class ChatGroupSoundModel {
	private int id;
	private String userId;
	private String groupId;
	private boolean sound;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public boolean isSound() {
		return sound;
	}
	public void setSound(boolean sound) {
		this.sound = sound;
	}
}

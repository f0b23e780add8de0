/*
 * Plain data holder for one chat entry about other demands. It has string fields for the content,
 * the content type, which side the entry belongs to and the voice length, read and written only
 * through getters and setters.
 */
package com.dalribex.android.client.service.model;

/**
 * 其它需求聊天条目
 */
public class DefaultChatData {

	/**
	 * 需求内容（文字或语音文件路径）
	 */
	private String needs;
	/**
	 * 需求类型 1：文字；2：语音
	 */
	private String needsType;
	/**
	 * 条目类型（Constants.DEMAND_TYPE_MY / DEMAND_TYPE_OTHER）
	 */
	private String type;
	/**
	 * 语音时长（秒）
	 */
	private String timeLong;

	/**
	 * The no-argument constructor leaves every field null until a setter or a deserializer fills
	 * it.
	 */
	public DefaultChatData() {

	}

	public String getNeeds() {
		return needs;
	}

	public void setNeeds(String needs) {
		this.needs = needs;
	}

	public String getNeedsType() {
		return needsType;
	}

	public void setNeedsType(String needsType) {
		this.needsType = needsType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}
}

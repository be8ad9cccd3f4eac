/*
 * Plain mutable holder for one sent-key record, with a getter and setter per column and no
 * validation. The tests treat sender, receiver and devMac as the row's key, while remark,
 * description and privilege are carried through saves and reads unchanged.
 */
package com.synotor.app.domain;

// 发送钥匙记录: one row of sendkey_record
public class SendKeyRecordDom {
	/**
	 * Sender, receiver and devMac together pick the row to insert or update; if any of them is
	 * null the tests expect nothing to be written.
	 */
	private String sender;
	private String devMac;
	private String receiver;
	private String limitTime;
	private String sendTime;
	private String description;
	private String nickname;
	private String remark;
	private int privilege;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPrivilege() {
		return privilege;
	}

	public void setPrivilege(int privilege) {
		this.privilege = privilege;
	}
}

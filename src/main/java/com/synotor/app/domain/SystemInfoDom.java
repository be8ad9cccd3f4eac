/*
 * Plain mutable holder for one device's stored system settings, with one getter and setter per
 * column and no checks or conversions. A row is located by username together with devMac, and the
 * tests send save, update, read and delete through those two fields while the rest are copied as
 * plain values. Fields mix camelCase and snake_case names, and each accessor follows its field's
 * spelling exactly, as in getDev_door_no, so a renamed field needs its pair renamed too.
 */
package com.synotor.app.domain;

// 设备系统信息: one row of device_system_info
public class SystemInfoDom {
	/**
	 * Part of the lookup key with devMac; the tests expect a read with a null username to end in
	 * an AssertionError.
	 */
	private String username;
	private String devMac;
	/**
	 * Unset int fields read as 0 and unset string fields as null; the tests set only the key,
	 * openDelay, dev_section_key and server_port.
	 */
	private int wiegand;
	/**
	 * openDelay is the value the tests change between saves (3, then 5, then 9) to show that the
	 * stored row is replaced rather than added.
	 */
	private int openDelay;
	private int regCardNum;
	private int regPhoneNum;
	private int version;
	private int controlWay;
	private int maxContainer;
	private int dev_door_no;
	private int dev_mifare;
	private String dev_section_key;
	private int dev_type;
	private String server_ip;
	/**
	 * Held as an int; the tests round-trip 8080 through a save and a read.
	 */
	private int server_port;
	private String wiFiName;
	private String wiFiPwd;
	private int config_function;
	private String device_date;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public int getWiegand() {
		return wiegand;
	}

	public void setWiegand(int wiegand) {
		this.wiegand = wiegand;
	}

	public int getOpenDelay() {
		return openDelay;
	}

	public void setOpenDelay(int openDelay) {
		this.openDelay = openDelay;
	}

	public int getRegCardNum() {
		return regCardNum;
	}

	public void setRegCardNum(int regCardNum) {
		this.regCardNum = regCardNum;
	}

	public int getRegPhoneNum() {
		return regPhoneNum;
	}

	public void setRegPhoneNum(int regPhoneNum) {
		this.regPhoneNum = regPhoneNum;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getControlWay() {
		return controlWay;
	}

	public void setControlWay(int controlWay) {
		this.controlWay = controlWay;
	}

	public int getMaxContainer() {
		return maxContainer;
	}

	public void setMaxContainer(int maxContainer) {
		this.maxContainer = maxContainer;
	}

	public int getDev_door_no() {
		return dev_door_no;
	}

	public void setDev_door_no(int dev_door_no) {
		this.dev_door_no = dev_door_no;
	}

	public int getDev_mifare() {
		return dev_mifare;
	}

	public void setDev_mifare(int dev_mifare) {
		this.dev_mifare = dev_mifare;
	}

	public String getDev_section_key() {
		return dev_section_key;
	}

	public void setDev_section_key(String dev_section_key) {
		this.dev_section_key = dev_section_key;
	}

	public int getDev_type() {
		return dev_type;
	}

	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}

	public String getServer_ip() {
		return server_ip;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public int getServer_port() {
		return server_port;
	}

	public void setServer_port(int server_port) {
		this.server_port = server_port;
	}

	public String getWiFiName() {
		return wiFiName;
	}

	public void setWiFiName(String wiFiName) {
		this.wiFiName = wiFiName;
	}

	public String getWiFiPwd() {
		return wiFiPwd;
	}

	public void setWiFiPwd(String wiFiPwd) {
		this.wiFiPwd = wiFiPwd;
	}

	public int getConfig_function() {
		return config_function;
	}

	public void setConfig_function(int config_function) {
		this.config_function = config_function;
	}

	public String getDevice_date() {
		return device_date;
	}

	public void setDevice_date(String device_date) {
		this.device_date = device_date;
	}
}

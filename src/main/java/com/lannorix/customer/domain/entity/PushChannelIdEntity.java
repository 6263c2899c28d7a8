/*
 * Carries a push channel registration: the session token, the channel id and an OS type string,
 * each a plain field with a getter and setter.
 */
package com.lannorix.customer.domain.entity;

/**
 * 推送通道
 */
public class PushChannelIdEntity {

	private String token;
	private String channelId;
	private String osType;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}
}

package com.valvalin.common.util;

import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;

/**
 * Sends text messages through the SMS gateway named in config.properties (SMS_SERVER_URL,
 * SMS_APP_KEY, SMS_APP_SECRET).
 */
public class MessageSender {

	private static DefaultTaobaoClient client() {
		return new DefaultTaobaoClient(PropertiesUtil.getStringByKey("SMS_SERVER_URL"),
				PropertiesUtil.getStringByKey("SMS_APP_KEY"), PropertiesUtil.getStringByKey("SMS_APP_SECRET"));
	}

	/** Sends a verification code to telNum, signed with product. */
	public static boolean sendMsgs(String telNum, String code, String product) throws ApiException {
		return client().sendSms(telNum, "【" + product + "】验证码" + code);
	}

	/** Sends the text msgContent to telNo, after product. */
	public static boolean sendMsg(String telNo, String msgContent, String product) throws ApiException {
		return client().sendSms(telNo, product + msgContent);
	}
}

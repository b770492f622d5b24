package com.valvalin.common.util;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoRequest;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoResponse;
import com.valvalin.entity.AliVideoInfo;

/**
 * Calls to Aliyun VOD (video on demand). The VOD endpoint is the setting ALIYUN_VOD_ENDPOINT.
 */
public class AliAccessKeyUtil {

	/**
	 * Asks VOD for a new video's id, upload address and upload credentials.
	 */
	public static CreateUploadVideoResponse createUploadVideo(DefaultAcsClient client, AliVideoInfo videoInfo) {
		CreateUploadVideoRequest request = new CreateUploadVideoRequest();
		request.setTitle(videoInfo.getTitle());
		request.setFileName(videoInfo.getFileName());
		request.setSysEndpoint(PropertiesUtil.getStringByKey("ALIYUN_VOD_ENDPOINT"));
		try {
			return client.getAcsResponse(request);
		} catch (ClientException e) {
			throw new IllegalStateException(e.getErrCode() + ": " + e.getErrMsg(), e);
		}
	}
}

/*
 * Keeps the cloud video account keys as constant rows of type aliyun and uses them to start video
 * uploads. The read methods gather those rows into a code-to-value map. The update writes the two
 * key rows by code. getUploadAuth loads the keys, builds a client for the cn-shanghai region and
 * returns the upload credentials.
 */
package com.valvalin.admin.service;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoResponse;
import com.valvalin.admin.dao.MtaSysConstantMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.AliAccessKeyUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.entity.AliVideoInfo;
import com.valvalin.entity.MtaSysConstant;
import com.valvalin.entity.MtaSysConstantExample;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class A010Service extends BaseService {
	@Resource
	private MtaSysConstantMapper constantMapper;

	/**
	 * 获取阿里账号 AccessKey
	 */
	public Map<String, Object> getAliAccess() {
		Map<String, Object> map = new HashMap<String, Object>();
		MtaSysConstantExample example = new MtaSysConstantExample();
		// Every constant row of this type becomes one map entry keyed by its code; if a code
		// repeats, the last row read wins.
		example.createCriteria().andTypeEqualTo("aliyun");
		List<MtaSysConstant> list = constantMapper.selectByExample(example);
		for (MtaSysConstant msc : list) {
			map.put(msc.getCode(), msc.getValue());
		}
		return map;
	}

	// 修改阿里账号参数
	public int updAliAccess(String keyID, String keySecret) {
		String[] values = { keyID, keySecret };
		String[] codes = { "accessKeyID", "accessKeySecret" };
		int ret = 0;
		// Each pass updates the rows whose code matches. ret is the sum, so it is 2 when each code
		// matches one row and 0 when neither exists.
		for (int i = 0; i < 2; i++) {
			MtaSysConstantExample example = new MtaSysConstantExample();
			example.createCriteria().andCodeEqualTo(codes[i]);
			MtaSysConstant record = new MtaSysConstant();
			record.setValue(values[i]);
			// The selective update writes only non-null fields, so a null key leaves that stored
			// value unchanged.
			ret += constantMapper.updateByExampleSelective(record, example);
		}
		return ret;
	}
/**
 * Builds the same code-to-value map as getAliAccess.
 */
public Map<String, Object> validateAliAccessKey(){
	Map<String, Object> map = new HashMap<String, Object>();
	MtaSysConstantExample example = new MtaSysConstantExample();
	example.createCriteria().andTypeEqualTo("aliyun");
	List<MtaSysConstant> list = constantMapper.selectByExample(example);
	for (MtaSysConstant msc : list) {
		map.put(msc.getCode(), msc.getValue());
	}
	return map;
}
	// 获取视频上传凭证和上传地址
	public Map<String, Object> getUploadAuth(String coursewareName, String fileName) {
		Map<String, Object> map = new HashMap<String, Object>();

		String[] keys = { "AccessKeyID", "AccessKeySecret" };
		PropertiesUtil.getStringArrayByKeyNotInCache(keys);
		MtaSysConstantExample example = new MtaSysConstantExample();
		example.createCriteria().andTypeEqualTo("aliyun");
		List<MtaSysConstant> list = constantMapper.selectByExample(example);
		String accessKeyID = "";
		String accessKeySecret = "";
		// Codes are matched exactly and case-sensitively; rows with any other code are ignored.
		for (MtaSysConstant m : list) {
			if (m.getCode().equals("accessKeyID")) {
				accessKeyID = m.getValue();
			} else if (m.getCode().equals("accessKeySecret")) {
				accessKeySecret = m.getValue();
			}
		}
		DefaultAcsClient aliyunClient = new DefaultAcsClient(
				DefaultProfile.getProfile("cn-shanghai", accessKeyID, accessKeySecret));
		AliVideoInfo aliVideoInfo = new AliVideoInfo();
		aliVideoInfo.setFileName(fileName);
		aliVideoInfo.setTitle(coursewareName);
		// The video id, upload credential and upload address from the response are returned under
		// fixed keys.
		CreateUploadVideoResponse response = AliAccessKeyUtil.createUploadVideo(aliyunClient, aliVideoInfo);
		map.put("VideoId", response.getVideoId());
		map.put("uploadAuth", response.getUploadAuth());
		map.put("uploadAddress", response.getUploadAddress());
		return map;
	}
}

/*
 * Stores an avatar sent as Base64 strings. An optional source image and three sized versions are
 * decoded and written to .jpg files in a fixed subfolder, named by the current millisecond time.
 * Only the web path of the 162 file is returned, and the other files share its name prefix.
 */
package com.valvalin.common.service;

import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.stereotype.Component;

@Component
public class UploadImageService extends BaseService {

	
	/**
	 * Subfolder appended to both the VIRTUAL_PATH and ABSOLUTE_PATH properties.
	 */
	private String HEAD_FOLDER_NAME = "userHeadImage";
		
	/**
	 * 上传用户头像，返回162尺寸头像的访问路径
	 * @param map
	 * @return
	 * @throws CustomException 
	 */
	public String headUpload(Map<String,Object> map) throws CustomException{
		
		// All four keys must be present, since toString on a missing value throws
		// NullPointerException.
		String pic = map.get("pic").toString();
		String pic1 = map.get("pic1").toString();
	    String pic2 = map.get("pic2").toString();
		String pic3 = map.get("pic3").toString();

		// 根据当前系统时间生成文件名
		long savePicName = new Date().getTime();

		//生成路径
		String virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + HEAD_FOLDER_NAME + "/";
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" +  HEAD_FOLDER_NAME + "/";


		
		// For a timestamp of 123 the files are 123_src.jpg, 123_162.jpg, 123_48.jpg and
		// 123_20.jpg.
		String file_src = absolutePath+savePicName+"_src.jpg";
		String filename162 = absolutePath+savePicName+"_162.jpg";
		String filename48 = absolutePath+savePicName+"_48.jpg";
		String filename20 = absolutePath+savePicName+"_20.jpg";

		File folder = new File(absolutePath);
		// Creates the folder tree on first use so the streams below can open their files.
		if(!folder.exists() && !folder.isDirectory()){
			folder.mkdirs();
		}
		
		/**将图片数据写入文件*/ 
		try {
			//如果src为空，则不对其进行处理
			if(!pic.equals("") && pic!=null){
				File file = new File(file_src); 
				try (FileOutputStream fout = new FileOutputStream(file)) {
					Base64 base64 = new Base64();
					fout.write(base64.decodeBase64(pic));
				}
			}
			// The three sized files are written on each call, whatever pic holds.
			File file = new File(filename162); 
			try (FileOutputStream fout = new FileOutputStream(file)) {
				Base64 base64 = new Base64();
				fout.write(base64.decodeBase64(pic1));
			}
			
			File file2 = new File(filename48); 
			try (FileOutputStream fout2 = new FileOutputStream(file2)) {
				Base64 base642 = new Base64();
				fout2.write(base642.decodeBase64(pic2));
			}
			
			File file3 = new File(filename20); 
			try (FileOutputStream fout3 = new FileOutputStream(file3)) {
				Base64 base643 = new Base64();
				fout3.write(base643.decodeBase64(pic3));
			}
			
			
			
		} catch (FileNotFoundException e1) { 
			// A failed write fails the upload, so no URL is returned for a file that was not written.
			e1.printStackTrace(); 
			throw new CustomException("上传文件失败！");
		} catch (IOException e1) { 
			// FileNotFoundException is caught first because it is a subclass of IOException; both
			// end as the same CustomException.
			e1.printStackTrace(); 
			throw new CustomException("上传文件失败！");
		}

		// The returned URL uses VIRTUAL_PATH, not the disk path, for example
		// VIRTUAL_PATH/userHeadImage/123_162.jpg.
		String picUrl = virtualFilePath + savePicName +"_162.jpg";
		return picUrl;
	}
}

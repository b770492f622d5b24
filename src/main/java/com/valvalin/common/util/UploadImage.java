/*
 * Saves an uploaded multipart file under a fixed disk folder plus folderName and returns its disk
 * path. The stored name is a random UUID that keeps the original extension.
 */
package com.valvalin.common.util;

import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.springframework.web.multipart.MultipartFile;

public class UploadImage {

	public static String upload(MultipartFile items_pic, String folderName) throws CustomException {
		//原始名称
		String originalFilename = items_pic != null ? items_pic.getOriginalFilename() : null;
		
		//新的图片名称
		String newFileName = "";
		//存储图片的物理路径
		String pic_path = "D:\\upload\\uploadMta3" + folderName + "\\";
		
		//新的图片不为空
		if (items_pic != null && originalFilename != null && originalFilename.length() > 0) {
			//生成新的图片名称，保留原扩展名
			int extIndex = originalFilename.lastIndexOf(".");
			// "photo.jpg" becomes "<uuid>.jpg", and a name with no dot gets no extension.
			newFileName = UUID.randomUUID() + (extIndex >= 0 ? originalFilename.substring(extIndex) : "");
			
			File newFile = new File(pic_path + newFileName);
			
			//将内存中的数据写入到磁盘
			try {
				// A failed transfer is printed and rethrown as CustomException.
				items_pic.transferTo(newFile);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
				throw new CustomException("上传文件失败！");
			}
		}
	
		// With no file or an empty name, newFileName stays empty and only the folder path is
		// returned.
		String url = pic_path + newFileName;
		
		return url;
	}
}

/*
 * Uploads resource files to disk, lists and edits resource records, and deletes records together
 * with their files when asked. upload checks the file extension against the chosen type number,
 * saves the file under a folder named for that type with a new name based on the current time, and
 * returns both the disk path and the web path. The caller then passes those values to
 * saveResourceInfo, which inserts the record. Deleting files is limited to paths that lie inside
 * the configured resource folder, which isInResourceFolder checks.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaResourceMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoShiListMapper;
import com.valvalin.admin.myself.dao.ResourceNewMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaResource;
import com.valvalin.entity.MtaResourceExample;
import com.valvalin.entity.MtaResourceWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class R010Service extends BaseService {

	@Resource
	private  MtaResourceMapper resourceMapper;
	@Resource
	private MtaExamKaoShiListMapper examListMapper;
	@Resource
	private ResourceNewMapper mapper;
	@Resource
	private CacheService cacheService;
	
	public Map<String, Object> upload(int type, MultipartFile file,int uploadFlg) throws CustomException {
		
		int userId = this.getSessionUser().getUserid();
		
		Map<String, Object> returnMap = new HashMap<String, Object>();
		
		// Type numbers 1 to 10 map to these folder names through index type - 1. For example, type
		// 2 uses "mp4" and type 10 uses "other".
		String[] typeName = { "flv", "mp4", "swf", "mp3", "image", "pdf", "word", "excle", "ppt", "other" };
		long fileSize = 0;
		String fileSize1 = "0";
		String fileName = "";
		// With no file, fileName stays empty, so every type from 1 to 9 fails the extension check
		// below.
		if (file != null) {
			fileSize = file.getSize();
			fileSize1 = FileUtil.convertFileSize(fileSize);
			fileName = file.getOriginalFilename();
		}

		boolean uploadType = false;
		switch (type) {
			case 1:
				// Extensions are matched only in the case spellings listed. For example,
				// "clip.Mp4" passes for type 2, while "clip.mP4" is rejected.
				uploadType = fileName.endsWith("flv") || fileName.endsWith("FLV");
				break;
			case 2:
				uploadType = fileName.endsWith("mp4") || fileName.endsWith("MP4") || fileName.endsWith("Mp4");
				break;
			case 3:
				uploadType = fileName.endsWith("swf") || fileName.endsWith("SWF");
				break;
			case 4:
				uploadType = fileName.endsWith("mp3") || fileName.endsWith("MP3") || fileName.endsWith("Mp3");
				break;
			case 5:
				uploadType = fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("gif") || fileName.endsWith("bmp")
						|| fileName.endsWith("PNG") || fileName.endsWith("JPG") || fileName.endsWith("GIF") || fileName.endsWith("BMP");
				break;
			case 6:
				uploadType = fileName.endsWith("pdf") || fileName.endsWith("PDF");
				break;
			case 7:
				uploadType = fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("DOC") || fileName.endsWith("DOCX");
				break;
			case 8:
				uploadType = fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("XLS") || fileName.endsWith("XLSX");
				break;
			case 9:
				uploadType = fileName.endsWith("ppt") || fileName.endsWith("pptx") || fileName.endsWith("PPT") || fileName.endsWith("PPTX");
				break;
			default:
				// Numbers other than 1 to 9 accept any name here. The range check below then
				// rejects all of them except 10.
				uploadType = true;
				break;
		}

		// Returns a map with only status "typeError" for a wrong extension or a type outside 1 to
		// 10.
		if (!uploadType || type < 1 || type > typeName.length) {
			String validateError = "typeError";
			returnMap.put("status", validateError);
			return returnMap;
		}
		String originalFilename = file.getOriginalFilename();

		String folderName = typeName[type - 1];
		
		String newAbsoluteFilePath = "";
		String virtualFilePath = "";
		
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH")+"/"+folderName+"/";
		
		
		// With an empty original name, nothing is written and no status is set. The map comes back
		// with "url" set to an empty string.
		if (originalFilename != null && originalFilename.length() > 0) {
			Date fileNameDate = new Date();
			// The stored name is the current time in milliseconds plus the text from the last dot
			// on. For example, "notes.v2.pdf" becomes "<millis>.pdf", and a name with no dot gets
			// no extension.
			String newFileName = String.valueOf(fileNameDate.getTime()) + (originalFilename.contains(".") ? originalFilename.substring(originalFilename.lastIndexOf(".")) : "");

			newAbsoluteFilePath = absolutePath + newFileName;
			virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH")+"/"+folderName +"/"+ newFileName;
			
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			
			File filePath = new File(absolutePath);

			try {
				if (!filePath.exists()) {
					// Missing folders under ABSOLUTE_PATH are created before the transfer, because
					// transferTo needs the target directory to exist.
					filePath.mkdirs();
				}
				file.transferTo(newFile);
				
				MtaResourceWithBLOBs mtaResource = new MtaResourceWithBLOBs();
				mtaResource.setAddress("0");
				mtaResource.setType(type);
				mtaResource.setContent(newAbsoluteFilePath);
				mtaResource.setSize(String.valueOf(fileSize));
				mtaResource.setDel(false);
				mtaResource.setUserid(userId);

				mtaResource.setUuid(UUIDUtil.getID());

				String uploadStatus = "success";
				returnMap.put("status", uploadStatus);
				returnMap.put("resourceId", mtaResource.getResourceid());
				// "fileOne", "content" and "url" all hold the web path, while the disk path stays
				// only in this method.
				returnMap.put("fileOne", virtualFilePath);
				returnMap.put("content", virtualFilePath);
				returnMap.put("type", type);
				returnMap.put("fileSize", fileSize1);
			} catch (IllegalStateException | IOException e) {
				returnMap.put("status", "errorException");
				e.printStackTrace();
				// The status is set before the throw, but the map is not returned on this path.
				// Callers only see the CustomException.
				throw new CustomException("上传文件失败！");
			}
		}
		returnMap.put("url",virtualFilePath);
		return returnMap;
	}

		
	
	public Map<String, Object> listResource(Map<String, Object> pageMap) {
		// Only rows with del = 1 are listed. languagetype is 1 when the session language contains
		// "CN" and 0 otherwise.
		pageMap.put("del", 1);
		pageMap.put("userId", this.getSessionUser().getUserid());
		
		String language = this.getSession().getAttribute("language").toString();
		if(language.indexOf("CN")>-1){
			pageMap.put("languagetype",1);
		}else{
			pageMap.put("languagetype",0);
		}
		
		if(pageMap.containsKey("classifyid")&&pageMap.get("classifyid")!=null&&!pageMap.get("classifyid").toString().equals("")){
			// Turns "classifyid" from a comma-separated string into an integer list. A value such
			// as "," splits to an empty array and ends as null, and a non-numeric part throws
			// NumberFormatException.
			String[] cArray = pageMap.get("classifyid").toString().split(",");
			List<Integer> clist = new ArrayList<Integer>();
			if(cArray.length>0){
				for(int i=0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("classifyid", clist);
			}else{
				pageMap.put("classifyid", null);
			}
		}else{
			pageMap.put("classifyid", null);
		}
		
		
		
		List<Integer> idList = this.cacheService.getUserGroup(this.getSessionUser().getUserid());
		
		pageMap.put("idList", idList);

		Map<String,Object> resourceMap = new HashMap<String,Object>();
		// The row query runs before the count query, and both use the same finished map.
		List<MtaResource> resourceList = this.mapper.listResource(pageMap);
		
		int total = this.mapper.countResource(pageMap);
		resourceMap.put("total", total);
		resourceMap.put("rows", resourceList);
		return resourceMap;
	}
	
	public int removeResource(MtaSysUser sysUser, int[] resourceId, int typeid) {
		int res = 0;
		try {
			
			List<Integer> listResource = new ArrayList<Integer>();
			for (int rid : resourceId) {
				listResource.add(rid);
			}
			
			MtaResourceExample resourceExample = new MtaResourceExample();
			resourceExample.createCriteria().andResourceidIn(listResource);

			MtaResourceWithBLOBs resource = new MtaResourceWithBLOBs();
			resource.setDel(true);
			resource.setUpddate(new Date());
			resource.setUserid(sysUser.getUserid());
			// With typeid 1, the files on disk are deleted before the rows. A file whose path
			// falls outside the resource folder is left in place while its row is still deleted.
			if (typeid == 1) {
				List<MtaResourceWithBLOBs> list = resourceMapper.selectByExampleWithBLOBs(resourceExample);
				for (int i = 0; i < list.size(); i++) {
					// Each "//" in the stored path becomes a backslash before the BAT_D prefix is
					// added, which matches the form used by isInResourceFolder.
					String path = list.get(i).getContent().replaceAll("//", "\\\\");
					File file = new File(PropertiesUtil.getStringByKey("BAT_D") + path);
					if (isInResourceFolder(file)) {
						file.delete();
					}
				}
			}
			res = resourceMapper.deleteByExample(resourceExample);
		} catch (Exception e) {
			res = 0;
		}
		return res;
	}

	public MtaResource getUpdResource(int id) {
		MtaResource resource = this.resourceMapper.selectByPrimaryKey(id);
		return resource;
	}

	public int updateResource(MtaResourceWithBLOBs resource) {
		// Only the id, name, classifyid and upddate are copied into a fresh object. The selective
		// update therefore leaves every other column unchanged.
		MtaResourceWithBLOBs resourceBlobs = new MtaResourceWithBLOBs();
		
		resourceBlobs.setResourceid(resource.getResourceid());
		resourceBlobs.setName(resource.getName());
		
		resourceBlobs.setClassifyid(resource.getClassifyid());
		
		resourceBlobs.setUpddate(resource.getUpddate());
		
		int result = this.resourceMapper.updateByPrimaryKeySelective(resourceBlobs);
		
		return result;
	}

	public int saveResourceInfo(MtaResourceWithBLOBs resource, String type, String content, String fileSize) {
		
		// A non-numeric type throws NumberFormatException before anything is written.
		int type1 = Integer.parseInt(type);
			
		resource.setDownloads(0);
		resource.setUserid(this.getSessionUser().getUserid());
		resource.setUpddate(new Date());
		resource.setAddress("0");
		resource.setType(type1);
		resource.setContent(content);
		resource.setSize(String.valueOf(fileSize));
		resource.setDel(false);
		resource.setUuid(UUIDUtil.getID());
		
		// Uses a full insert, so the fields set here and any left unset on the passed object all
		// go into the row.
		int result = resourceMapper.insert(resource);
		
		return result;
	}

	public int deleteResourceById(int id, int typeid) {
		if (typeid == 1) {
			// The row is read only to find its file. A missing row is not guarded, so this case
			// requires that the id exists.
			MtaResourceWithBLOBs resource = this.resourceMapper.selectByPrimaryKey(id);
			String path = resource.getContent().replaceAll("//", "\\\\");
			File file = new File(PropertiesUtil.getStringByKey("BAT_D") + path);
			if (isInResourceFolder(file)) {
				file.delete();
			}
		}

		int result = this.resourceMapper.deleteByPrimaryKey(id);
		return result;
	}

	private boolean isInResourceFolder(File file) {
		try {
			// The base is the canonical form of BAT_D plus VIRTUAL_PATH, with the same "//" to
			// backslash rewrite used for stored paths. Canonical paths resolve ".." segments
			// before the prefix test.
			String base = new File(PropertiesUtil.getStringByKey("BAT_D")
					+ PropertiesUtil.getStringByKey("VIRTUAL_PATH").replaceAll("//", "\\\\")).getCanonicalPath();
			// The trailing separator stops a sibling folder from matching. For example, a base of
			// ".../res" must not accept ".../res2/x".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// If a path cannot be resolved, the answer is false, so the file is kept.
			return false;
		}
	}

}

/*
 * Spring service for courseware records, backed by MyBatis mappers and the HTTP session. Listings
 * add the session user, the user's group ids from the cache and a language flag to the caller's
 * query map, then run matching list and count queries. Uploads are stored on disk under configured
 * folders, and some are post-processed: Office files are converted to PDF, and audio and video get
 * a runtime and optional transcoding. Records are inserted, updated or soft-deleted; deletion is
 * refused while any course order's JSON still references an id. Picture sets keep a JSON array in
 * the content column, and each reorder rewrites the whole array.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.dao.MtaCoursewareMapper;
import com.valvalin.admin.dao.MtaResourceMapper;
import com.valvalin.admin.myself.dao.MtaCourseListMapper;
import com.valvalin.admin.myself.dao.MtaCoursewareListMapper;
import com.valvalin.admin.myself.dao.RemoveMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.service.OfficeToPdf;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.common.util.nvvideo.util.FFMpegUtil;
import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaCoursewareExample;
import com.valvalin.entity.MtaCoursewareWithBLOBs;
import com.valvalin.entity.MtaResource;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Inherits getSession, getSessionUser and getServletContext from BaseService. Several methods call
 * toString on the session's "language" attribute and read the session user, so both must be
 * present or those calls throw NullPointerException.
 */
@Component
public class C020Service extends BaseService {
	
	/**
	 *  课件管理
	 */
	@Resource
	private MtaCoursewareMapper coursewareMapper;
	
	/**
	 * Custom queries used for paged courseware lists, question lists and the minute-to-question
	 * links.
	 */
	@Resource
	private MtaCoursewareListMapper coursewareListMapper;
	/**
	 * Read only by removeCourseware, to fetch every course order with its coursewareJson.
	 */
	@Resource
	private MtaCourseListMapper courseListMapper;
	
	@Resource
	private MtaResourceMapper mtaResourceMapper;
	
	/**
	 * copyCourseware shares a newly saved courseware into the resource center.
	 */
	@Resource
	private RemoveMapper removeMapper;
	@Resource
	private MtaCourseOrderMapper mtaCourseOrderMapper;
	/**
	 * Supplies the session user's group ids, passed to queries as idList.
	 */
	@Resource
	private CacheService cacheService;
	
	/**
	 * 课件管理-课件列表-列出课件
	 * @param pageMap
	 * @return
	 */
	public Map<String, Object> listCoursewares(Map<String, Object> pageMap) {
		// Restricts the query to rows not marked deleted (1 means not deleted).
		pageMap.put("del", 1);//1未删除
		Map<String, Object> coursewareMap = new HashMap<>();
		// A comma-separated classifyid becomes an Integer list under classifyids, e.g. "3,7" gives
		// [3, 7]. A missing, null or empty value leaves classifyids unset. A non-numeric part
		// throws NumberFormatException.
		if(!(!pageMap.containsKey("classifyid") || pageMap.get("classifyid") == null || pageMap.get("classifyid").toString().equals(""))){
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = pageMap.get("classifyid").toString().split(",");
			if(cArray.length > 0){
				for(int i=0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("classifyids", clist);
			}else{
				pageMap.put("classifyids", null);
			}
		}
		String language = this.getSession().getAttribute("language").toString();
		// Any session language containing "CN", such as "zh_CN", selects languagetype 1; every
		// other language selects 0.
		if(language.indexOf("CN")>-1){
			pageMap.put("languagetype", 1);
		}else{
			pageMap.put("languagetype", 0);
		}
		// The same map is passed to both the list and the count query, so total reflects exactly
		// the filters used for rows.
		pageMap.put("userid",this.getSessionUser().getUserid());
		List<Integer> list = cacheService.getUserGroup(this.getSessionUser().getUserid());
		pageMap.put("idList", list);
		
		List<MtaCourseware> listCourseware = coursewareListMapper
				.listCourseware(pageMap);
		int total = coursewareListMapper.countCourseware(pageMap);
		coursewareMap.put("total", total);
		coursewareMap.put("rows", listCourseware);
		return coursewareMap;
	}

	/**
	 * 课件管理-上传课件
	 * @param type 课件类型
	 * @param file 文件对象
	 * @return
	 */
	public Map<String, Object> upload(int type,MultipartFile file)throws CustomException{		 
		// Size is read before transferTo moves the upload.
		long fileSize=file.getSize();
		Map<String, Object> returnMap=new HashMap<String, Object>();
        // Index type-1 gives the storage folder, e.g. type 5 stores under "image" and type 9 under
        // "ppt".
        String[] typeName=new String[]{"flv","mp4","swf","mp3","image","pdf","word","excel","ppt"};
        String fileName=file.getOriginalFilename();
        boolean uploadType=false;
		// Only the listed case variants pass. For example, ".Mp3" is accepted for type 4, but
		// ".Mp4" is rejected for type 2.
		switch (type) {
         case 1:uploadType =fileName.endsWith(".flv") || fileName.endsWith(".FLV");break;
         case 2:uploadType =fileName.endsWith(".mp4") || fileName.endsWith(".MP4");break;
         case 3:uploadType =fileName.endsWith(".swf") || fileName.endsWith(".SWF");break;
         case 4:uploadType =fileName.endsWith(".mp3") || fileName.endsWith(".Mp3")|| fileName.endsWith(".MP3");break;
         case 5:uploadType =fileName.endsWith(".png") || fileName.endsWith(".jpg")|| fileName.endsWith(".gif")|| fileName.endsWith(".jpeg")|| fileName.endsWith(".PNG") || fileName.endsWith(".JPG")|| fileName.endsWith(".GIF")|| fileName.endsWith(".JPEG");break;
         case 6:uploadType =fileName.endsWith(".pdf") || fileName.endsWith(".PDF");break;
         case 7:uploadType =fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".DOC") || fileName.endsWith(".DOCX");break;
         case 8:uploadType =fileName.endsWith(".xls") || fileName.endsWith(".xlsx")|| fileName.endsWith(".XLS") || fileName.endsWith(".XLSX");break;
         case 9:uploadType =fileName.endsWith(".ppt") || fileName.endsWith(".pptx")|| fileName.endsWith(".PPT") || fileName.endsWith(".PPTX");break;
         default:uploadType =fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".DOC") || fileName.endsWith(".DOCX");break;
     }
		// Types outside 1..9 are rejected here even if the default branch matched. Nothing is
		// written, and only status "typeError" is returned.
		if (!uploadType || type < 1 || type > typeName.length) {
			String validateError="typeError";
			returnMap.put("status", validateError);  
		    return returnMap;
        }
		String originalFilename=file.getOriginalFilename();
		String folderName=typeName[type-1];
		String newAbsoluteFilePath="";
		String virtualFilePath="";
		// The disk location is ABSOLUTE_PATH/folder/; the URL returned to the client is built from
		// VIRTUAL_PATH/folder/ with the same file name.
		String absolutePath=PropertiesUtil.getStringByKey("ABSOLUTE_PATH")+"/"+folderName+"/";
		
		if (null != originalFilename && originalFilename.length() > 0) {
			Date fileNameDate=new Date();
			// The stored name is the current time in milliseconds followed by the original
			// extension, e.g. "lecture.mp4" becomes "<millis>.mp4".
			String newFileName=fileNameDate.getTime()+originalFilename.substring(originalFilename.lastIndexOf("."));
			newAbsoluteFilePath=absolutePath+newFileName;
			virtualFilePath=PropertiesUtil.getStringByKey("VIRTUAL_PATH")+"/"+folderName+"/"+newFileName;
			
			File newFile = new File(newAbsoluteFilePath);
			File filePath=new File(absolutePath);
			try {
				// The folder is created first so transferTo has an existing directory to write
				// into.
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				file.transferTo(newFile);
				MtaCoursewareWithBLOBs mtaCourseware = new MtaCoursewareWithBLOBs();
				// For images, a single JSON object is built holding the public path, stored name
				// (also used as des), extension and short upload date. It is returned as
				// picContent; listContent's single-object fallback reads this same shape.
				if(type==5){
					String picPath = virtualFilePath;
					String picName = newFileName;
					String classifyName = originalFilename.substring(originalFilename.lastIndexOf("."));
					Date uploadTime = new Date();
					Map<String, Object> dataMap = new HashMap<>();
					dataMap.put("picPath", picPath);
					dataMap.put("picName", picName);
					dataMap.put("des", picName);
					dataMap.put("classifyName", classifyName);
					dataMap.put("uploadTime", DateUtil.fmtShortDate(uploadTime));
					JSONObject jsonObject = new JSONObject(dataMap);
					String contentStr = jsonObject.toString();
					returnMap.put("picContent", contentStr);
					returnMap.put("des", picPath);
				}
				// The PDF is written beside the original, named from the path up to its first dot
				// plus ".PDF", e.g. ".../word/123.docx" becomes ".../word/123.PDF". url points to
				// the PDF in both outcomes. On failure, status becomes "conversionError", which
				// the putIfAbsent below keeps.
				if(type==7 || type==8 || type==9){
				
					OfficeToPdf toPDF=new OfficeToPdf();
					boolean flag = toPDF.convert2PDF(newAbsoluteFilePath,newAbsoluteFilePath.split("\\.")[0]+".PDF");
					virtualFilePath=PropertiesUtil.getStringByKey("VIRTUAL_PATH")+"/"+folderName+"/"+ newFileName.split("\\.")[0]+".PDF";
					if(flag){
						returnMap.put("content", virtualFilePath);
					}else{
						returnMap.put("status", "conversionError");
					}
				}
				//视频转码,判断视频格式
				
				if(type==1 || type==2 || type==4){
					// The ffmpeg helper is given the webapp's resources/tools directory as its
					// real path.
					FFMpegUtil ffmpeg=new FFMpegUtil(getServletContext().getRealPath("resources/tools/"));
					int videoRunTime=ffmpeg.getRuntime(newAbsoluteFilePath);
					// The runtime is divided by 60, rounded half-down to two decimals, and
					// returned as timeLength. For example, 125 gives 2.08.
					BigDecimal m = BigDecimal.valueOf(Double.valueOf(videoRunTime)).divide(new BigDecimal(60),2,BigDecimal.ROUND_HALF_DOWN);
					mtaCourseware.setTimelength(m);
					returnMap.put("timeLength", m);
					// Transcoding runs only when the AUTO_TRANSCODING property is exactly "true".
					// url is then rewritten to the same base name with "-1.mp4", e.g.
					// ".../flv/123.flv" becomes ".../flv/123-1.mp4".
					if("true".equals(PropertiesUtil.getStringByKey("AUTO_TRANSCODING"))){
						ffmpeg.videoTransferToMp4(newAbsoluteFilePath, absolutePath);
						virtualFilePath = virtualFilePath.substring(0, virtualFilePath.lastIndexOf(".")) +"-1.mp4";
					}
				}
				String uploadStatus="success";
				// a failed conversion keeps its status
				returnMap.putIfAbsent("status", uploadStatus);
				// The upload type and the human-readable size are echoed back to the client, with
				// address fixed at 0.
				returnMap.put("type", type);
				returnMap.put("address", 0);
				returnMap.put("size", FileUtil.convertFileSize(fileSize));
			
			} catch (IllegalStateException | IOException e) {
				returnMap.put("status", "errorException");
				e.printStackTrace();//输出什么错误
				
				
				String language = this.getSession().getAttribute("language").toString();
				String languagetype = "";
				if(language.indexOf("CN")>-1){
					languagetype ="messages_zh_CN.properties";
				}else{
					languagetype = "messages_en_US.properties";
				}
				throw new CustomException(FileUtil.getStringByKey("java.info.uploadfaith", languagetype));
				
			}
		}
		// filename is the original name without its last extension, e.g. "intro.pptx" gives
		// "intro".
		returnMap.put("url", virtualFilePath);
		returnMap.put("filename", originalFilename.substring(0, originalFilename.lastIndexOf(".")));
		return returnMap;
	}

   
	/**
	 * 保存课件信息
	 * @param uploadFlg 是否上传课件标识
	 * @param shareFlg 是否共享到课件中心
	 * @param courseware 课件信息
	 * @param resource 课件中心
	 * @return
	 */
	public int saveCourseware(int uploadFlg, int shareFlg, MtaCoursewareWithBLOBs courseware, MtaResource resource) {
		// The session user becomes the owner of the new record.
		MtaSysUser user = this.getSessionUser();
		int result = 0;
		
		// Each insert gets a fresh UUID, the current time and del=false, regardless of what the
		// caller set.
		courseware.setDel(false);
		courseware.setUpddate(new Date());
		courseware.setUuid(UUIDUtil.getID());
		courseware.setUserid(user.getUserid());
		courseware.setDes(courseware.getDes());//课件名称
		courseware.setType(courseware.getType());
		// Content must be non-null here. An empty string is turned into null so insertSelective
		// leaves the column out.
		if(courseware.getContent().equals("")){
			courseware.setContent(null);
		}
		result = coursewareMapper.insertSelective(courseware);
		// Sharing reads courseware.getCoursewareid() after the insert, so the insert must have
		// populated the generated id. The returned result then becomes the copy's count rather
		// than the insert's.
		if(result > 0 && shareFlg == 1){ //保存课件的同时，共享到课件中心
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("classifyid", resource.getClassifyid());
			paramMap.put("downloads", 0);
			paramMap.put("coursewareId", courseware.getCoursewareid());
			result = removeMapper.copyCourseware(paramMap);
		}
		return result;
	}

	/**
	 * 更新课件信息
	 * @param courseware
	 * @return
	 */
	public int updateCoursewareInfo(MtaCoursewareWithBLOBs courseware) {
		
		int result = 0;
		courseware.setUpddate(new Date());
		// Only picture sets (type 5) or records with a null type keep content. For other types,
		// content is nulled so the selective update leaves the stored value unchanged.
		if(courseware.getType()!=null&&courseware.getType()!=5){
			courseware.setContent(null);
		}
		// An empty content string is also skipped, so it can never blank out stored content.
		if(courseware.getContent() != null && courseware.getContent().equals(""))
			courseware.setContent(null);
		result = coursewareMapper.updateByPrimaryKeySelective(courseware);

		return result;
	}

	/**
	 * 删除课件信息
	 * @param sysUser
	 * @param coursewareId
	 * @param typeid
	 * @return
	 */
	public int removeCourseware(MtaSysUser sysUser,int[] coursewareId,int typeid) {
		int res=0;
		try{
			// The ids are copied into a list so they can be used for contains checks and the IN
			// criteria.
			List<Integer> coursewareList = new ArrayList<Integer>(); 
			for(int cid : coursewareId){
				coursewareList.add(cid);
			}
			//根据课件id数组查询课程中是否含有
			
			List<Map<String,Object>> listCourses=courseListMapper.selectCourseOrder();
			for(int i =0;i<listCourses.size();i++){
				List<Integer> list = new ArrayList<Integer>();
				Map<String,Object> wareMap=listCourses.get(i);
				JSONArray jsonArray=new JSONArray(wareMap.get("coursewareJson").toString());	
				for(int m=0;m<jsonArray.length();m++){
					JSONObject json=jsonArray.getJSONObject(m);
					JSONArray sectionArray=json.getJSONArray("section");	
					for(int j=0;j<sectionArray.length();j++){
						JSONObject kjJson=sectionArray.getJSONObject(j);
						JSONArray kejianArray=kjJson.getJSONArray("kejian");
						for(int x=0;x<kejianArray.length();x++){
							int s=kejianArray.getInt(x);
							list.add(s);
						}	
				  }
				}
				for(int j=0;j<list.size();j++){
					// 判断在coursewareList集合包含在list集合
					if(coursewareList.contains(list.get(j))){
						return -1;
					}
			  }
			}
			// The delete is soft: every listed row gets del=true, a new upddate and the deleting
			// user's id. res is the updated row count.
			MtaCoursewareExample coursewareExample = new MtaCoursewareExample();
	        MtaCoursewareExample.Criteria criteria = coursewareExample.createCriteria();
	        criteria.andCoursewareidIn(coursewareList);
	        MtaCoursewareWithBLOBs courseware = new MtaCoursewareWithBLOBs();
	        courseware.setDel(true);
	        courseware.setUpddate(new Date());
	        courseware.setUserid(sysUser.getUserid());
	        //删除数据
	        res = coursewareMapper.updateByExampleSelective(courseware,coursewareExample);
	        // When typeid is 1, the files are also removed from disk. The path comes from des for
	        // picture sets and from content otherwise; "//" is replaced by a single backslash and
	        // BAT_D is prefixed, e.g. "a//b.mp4" becomes BAT_D + "a\b.mp4".
	        if(typeid==1){
	            //删除磁盘上的文件
        		List<MtaCoursewareWithBLOBs> coursewares=coursewareMapper.selectByExampleWithBLOBs(coursewareExample);
	            for(int i=0;i<coursewares.size();i++){
	            	String path="";
	            if(coursewares.get(i).getType()==5){
	            	path = coursewares.get(i).getDes().replaceAll("//","\\\\" );
				}else{
					path = coursewares.get(i).getContent().replaceAll("//","\\\\" );
				}
	                File file = new File(PropertiesUtil.getStringByKey("BAT_D") + path);
	                file.delete();
	            }
	        }
        }catch(Exception e){
            // Any exception, including a JSON parse error or a null path, makes the method return
            // 0.
            res=0;
        }
        return res;
    }

	/**
	 * 根据课件id获得课件信息
	 * @param coursewareId
	 * @return
	 */
	public MtaCourseware getCoursewareById(int coursewareId) {
		MtaCourseware mtaCourseware;
		// This uses selectByExample; findCoursewareContentById uses selectByExampleWithBLOBs
		// instead. The first match is returned, or null when the id is not found.
		MtaCoursewareExample coursewareExample = new MtaCoursewareExample();
		MtaCoursewareExample.Criteria criteria = coursewareExample.createCriteria();
		criteria.andCoursewareidEqualTo(coursewareId);
		List<MtaCourseware> listCourseware = coursewareMapper.selectByExample(coursewareExample);
		if(listCourseware.size() > 0){
			mtaCourseware = listCourseware.get(0);
		}else{
			mtaCourseware = null;
		}
		return mtaCourseware;
	}
	
	/**
	 * 根据课件id查找课件content/des
	 * @param coursewareId
	 */
    public List<MtaCoursewareWithBLOBs> findCoursewareContentById(int coursewareId) {
        // An unknown id gives an empty list. The reorder and listContent methods call get(0) on
        // it, so they throw IndexOutOfBoundsException in that case.
        MtaCoursewareExample coursewareExample = new MtaCoursewareExample();
		MtaCoursewareExample.Criteria criteria = coursewareExample.createCriteria();
		criteria.andCoursewareidEqualTo(coursewareId);
		List<MtaCoursewareWithBLOBs> coursewareList = coursewareMapper.selectByExampleWithBLOBs(coursewareExample);
        return coursewareList;
    }

    
    /**
	 * 根据课件id列出图集内容信息picPath picName uploadTime classifyName
	 * @param coursewareId
	 */
	public List<Map<String,Object>> listContent(int coursewareId) {
		List<MtaCoursewareWithBLOBs> courseware = findCoursewareContentById(coursewareId);
		String content = courseware.get(0).getContent();
		List<Map<String,Object>> listDataMap = new ArrayList<Map<String,Object>>();
       try {
		  // Content is first read as a JSON array of picture entries. If that fails, it is read as
		  // the single object that upload builds for images.
		  JSONArray jsonArray = new JSONArray(content);
		  int length = jsonArray.length();
		  for (int i = 0; i < length; i++) {
			  JSONObject jsonObject = (JSONObject)jsonArray.get(i);
			  Map<String, Object> dataMap = new HashMap<String, Object>();
			  String picPath = jsonObject.getString("picPath");
			  dataMap.put("picPath", picPath);
			  String uploadTime = jsonObject.getString("uploadTime");
			  dataMap.put("uploadTime", uploadTime);
			  String picName = jsonObject.getString("picName");
			  dataMap.put("picName", picName);
			  String classifyName = jsonObject.getString("classifyName");
			  dataMap.put("classifyName", classifyName);
			  listDataMap.add(dataMap);
		}
		} catch (JSONException e) {
			  // If the array mode failed partway, because an entry lacked one of the four keys,
			  // entries already added are kept. Parsing the array text as an object then fails
			  // too, and the first exception is printed.
			  try {
			       JSONObject object = new JSONObject(content);
				   Map<String, Object> dataMap = new HashMap<String, Object>();
				   String picPath = object.getString("picPath");
				   dataMap.put("picPath", picPath);
				   String uploadTime = object.getString("uploadTime");
				   dataMap.put("uploadTime", uploadTime);
				   String picName = object.getString("picName");
				   dataMap.put("picName", picName);
				   String classifyName = object.getString("classifyName");
				   dataMap.put("classifyName", classifyName);
				   listDataMap.add(dataMap);
			  } catch (JSONException e1) {
				  e.printStackTrace();
			  }
		}
       return listDataMap;
	}
	
	/**
	 * 图集内容排序-选中内容向上移动一次
	 * @param coursewareId
	 * @param moveIndex
	 */
	public int upSort(int coursewareId,int moveIndex) {
		int result = 0;
		// Index 0 has no predecessor, so 0 is returned without a database call.
		if(moveIndex==0){
			return result;
		}
		List<MtaCoursewareWithBLOBs> courseware = findCoursewareContentById(coursewareId);
		String content = courseware.get(0).getContent();
		try {
		   // Swaps the entry with its predecessor and writes back only the content column. For
		   // example, [A,B,C] with moveIndex 2 becomes [A,C,B]. A JSON error returns 0.
		   JSONArray jsonArray = new JSONArray(content);
		   JSONObject jsonObjectcurrent = (JSONObject) jsonArray.get(moveIndex);
		   JSONObject jsonObjectPrev = (JSONObject) jsonArray.get(moveIndex - 1);
		   jsonArray.put(moveIndex-1, jsonObjectcurrent);
		   jsonArray.put(moveIndex, jsonObjectPrev);
		   String newContent = jsonArray.toString();
		   MtaCoursewareWithBLOBs coursewareWithBLOBs = new MtaCoursewareWithBLOBs();
		   coursewareWithBLOBs.setCoursewareid(coursewareId);
		   coursewareWithBLOBs.setContent(newContent);
		   result = coursewareMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			  e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 图集内容排序-选中内容向下移动一次
	 * @param coursewareId
	 * @param moveIndex
	 */
	public int downSort(int coursewareId,int moveIndex) {
		int result = 0;
		List<MtaCoursewareWithBLOBs> courseware = findCoursewareContentById(coursewareId);
		String content = courseware.get(0).getContent();
		try {
		   JSONArray jsonArray = new JSONArray(content);
		   // For the last index (length-1), get(moveIndex+1) throws JSONException, which is
		   // caught, so 0 is returned. Otherwise, for example, [A,B,C] with moveIndex 0 becomes
		   // [B,A,C].
		   if(moveIndex == jsonArray.length()){
			   return result;
		   }
		   JSONObject jsonObjectCurrent = (JSONObject) jsonArray.get(moveIndex);
		   JSONObject jsonObjectNext = (JSONObject) jsonArray.get(moveIndex+1);
		   jsonArray.put(moveIndex+1, jsonObjectCurrent);
		   jsonArray.put(moveIndex, jsonObjectNext);
		   String newContent = jsonArray.toString();
		   MtaCoursewareWithBLOBs coursewareWithBLOBs = new MtaCoursewareWithBLOBs();
		   coursewareWithBLOBs.setCoursewareid(coursewareId);
		   coursewareWithBLOBs.setContent(newContent);
		   result = coursewareMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			  e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 图集内容排序-选中内容移动到最上端
	 * @param coursewareId
	 * @param moveIndex
	 */
	public int moveUpFirst(int coursewareId,int moveIndex) {
		int result = 0;
		if(moveIndex==0){
			return result;
		}
		List<MtaCoursewareWithBLOBs> courseware = findCoursewareContentById(coursewareId);
		String content = courseware.get(0).getContent();
	    try {
	    	MtaCoursewareWithBLOBs coursewareWithBLOBs = new MtaCoursewareWithBLOBs();
	    	JSONArray jsonArray = new JSONArray(content);
	    	JSONObject jsonObject = (JSONObject) jsonArray.get(moveIndex);
	    	JSONArray tempArray = new JSONArray();
	    	// Both branches give the same order. The last element is handled by shifting every
	    	// earlier entry right; other indexes are removed and then prepended. For example,
	    	// [A,B,C,D] gives [C,A,B,D] for index 2 and [D,A,B,C] for index 3.
	    	if((moveIndex+1)==jsonArray.length()){
	    		for(int i=0;i<jsonArray.length();i++){
	    			if(i==0){
	    				tempArray.put(i, jsonObject);
	    			}else{
	    				JSONObject tempJsonObject = (JSONObject) jsonArray.get(i-1);
	    				tempArray.put(i, tempJsonObject);
	    			}
	    		}
	    	}else{
	    		jsonArray.remove(moveIndex);
	    	    int length = jsonArray.length();
	    	    tempArray.put(0, jsonObject);
	    	    for(int i=0;i<length;i++){
	    	    	JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
	    	    	tempArray.put(i + 1, tempJsonObject);
	    	    }
	    	}
            String newContent = tempArray.toString();
            coursewareWithBLOBs.setCoursewareid(coursewareId);
            coursewareWithBLOBs.setContent(newContent);
			result = coursewareMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			  e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 图集内容排序-选中内容移动到最后端
	 * @param coursewareId
	 * @param moveIndex
	 */
	public int moveDownLast(int coursewareId,int moveIndex) {
		int result = 0;
		List<MtaCoursewareWithBLOBs> courseware = findCoursewareContentById(coursewareId);
		String content = courseware.get(0).getContent();
	    try {
	    	JSONArray jsonArray = new JSONArray(content);
	    	// An entry that is already last is left alone, and 0 is returned.
	    	if((moveIndex+1)==jsonArray.length()){
	    		return result;
	    	}
	    	JSONObject jsonObject = (JSONObject) jsonArray.get(moveIndex);
	    	JSONArray tempArray = new JSONArray();
	    	// For index 0, every later entry shifts left and the moved one goes last, e.g. [A,B,C]
	    	// becomes [B,C,A].
	    	if(moveIndex==0){
	    		for(int i=0;i<jsonArray.length();i++){
	    			if((i+1)==jsonArray.length()){
	    				tempArray.put(i, jsonObject);
	    			}else{
	    				JSONObject tempJsonObject = (JSONObject) jsonArray.get(i+1);
	    				tempArray.put(i, tempJsonObject);
	    			}
	    		}
	    	}else{
	    		int beforeMovelength = jsonArray.length();
	    		jsonArray.remove(moveIndex);
	    		int afterMovelength = jsonArray.length();
	    		// Putting at the old last index first pads tempArray with nulls, which the loop
	    		// then overwrites. For example, [A,B,C,D] with index 1 gives [null,null,null,B]
	    		// and then [A,C,D,B].
	    		tempArray.put(beforeMovelength - 1, jsonObject);
	    		for(int i=0;i<afterMovelength;i++){
	    			JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
		    		tempArray.put(i, tempJsonObject);
	    		}
	    	}
	    	String newContent = tempArray.toString();
	    	MtaCoursewareWithBLOBs coursewareWithBLOBs = new MtaCoursewareWithBLOBs();
            coursewareWithBLOBs.setCoursewareid(coursewareId);
            coursewareWithBLOBs.setContent(newContent);
			result = coursewareMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			  e.printStackTrace();
		}
	    return result;
	}
	
	/**
	 * 显示全部题目（课件管理）
	 */
	public Map<String,Object> listQuestion(Map<String,Object> map){
		Map<String,Object> resMap=new HashMap<String,Object>();
		// Scoped by the session user and the user's group ids, the same way as listCoursewares.
		map.put("userid", this.getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(this.getSessionUser().getUserid());
		map.put("idList", idList);
		List<Map<String,Object>> list= coursewareListMapper.listAllQuestion(map);
	    int total=coursewareListMapper.countAllQuestion(map);
	    resMap.put("total", total);
	    resMap.put("rows", list);
		return resMap;
	}
	
	/**
	 * 选择课程试题
	 * @return
	 */
	public int saveShiti(Map<String,Object> paramMap){
		// Delegates directly; the return value is the mapper's count.
		int result = coursewareListMapper.saveShiti(paramMap);
		return result;
	}
	
	/**
	 * 已经关联分钟试题列表
	 * @return
	 */
	public Map<String,Object> listChoosedShiti(Map<String,Object> pageMap){
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// List and count share pageMap, so total matches the filters used for rows.
		List<Map<String,Object>> listCourseware = coursewareListMapper.listChoosedShiti(pageMap);
		int total = coursewareListMapper.countChoosedShiti(pageMap);
		resultMap.put("total", total);
		resultMap.put("rows", listCourseware);
		return resultMap;
	}
	/**
	 * 移除分钟试题
	 * @param paramMap
	 * @return
	 */
	public int removeShiti(Map<String,Object> paramMap) {
		// Delegates directly; the return value is the mapper's count.
		int result = coursewareListMapper.removeShiti(paramMap);
		return result;
	}
	
	/**
	 * 检查分钟是否有重复项
	 * @param paramMap
	 * @return
	 */
	 public int checkMinuteBeginIsRepeat(Map<String,Object> paramMap){
		 // Returns the raw count from findMinuteBeginCount with no interpretation here.
		 int result = coursewareListMapper.findMinuteBeginCount(paramMap);
		 return result;
	 }
	
}

/*
 * Manages course attachments for the session user. It lists them page by page, filtered by
 * classify ids, language and the user's groups. It stores uploaded files on disk in a folder
 * chosen by type and returns their virtual path, and it inserts, updates and soft-deletes
 * attachment rows. It also reads and reorders the JSON picture list kept in an attachment's
 * content column. The four reorder methods load the row through listAccessoriesContentById,
 * rebuild the JSON array and write back only the content through updateByPrimaryKeySelective.
 * Several methods read the session user or the session's language attribute, so they need an
 * active session.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseaccessoriesMapper;
import com.valvalin.admin.dao.MtaResourceMapper;
import com.valvalin.admin.myself.dao.MtaCourseListMapper;
import com.valvalin.admin.myself.dao.NewMessageMapper;
import com.valvalin.admin.myself.dao.RemoveMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaCourseaccessories;
import com.valvalin.entity.MtaCourseaccessoriesExample;
import com.valvalin.entity.MtaCourseaccessoriesWithBLOBs;
import com.valvalin.entity.MtaResource;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;
import com.valvalin.mta.dao.F010CourseMapper;

import java.io.File;
import java.io.IOException;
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
 * C030Service: 附件管理service
 */
@Component
public class C030Service extends BaseService{

	/**
	 * 注入F010课程Mapper
	 */
	@Resource
	private F010CourseMapper f010CourseMapper;
	
	/**
	 * accessoriesMapper
	 */
	@Resource 
	private MtaCourseaccessoriesMapper accessoriesMapper;
	
	/**
	 * 注入newMessageMapper
	 */
	@Resource
	private NewMessageMapper newMessageMapper;
	
	/**
	 * Read only by removeAccessories, which fetches every course's attachment id list to refuse
	 * deleting attachments still in use.
	 */
	@Resource
	private MtaCourseListMapper courseListMapper;
	
	@Resource 
	private MtaResourceMapper mtaResourceMapper;
	
	/**
	 * Used by saveAccessories to copy a newly inserted attachment into the resource table when
	 * sharing is requested.
	 */
	@Resource
	private RemoveMapper removeMapper;
	
	/**
	 * Supplies the group id list of the session user, passed to the list query as idList.
	 */
	@Resource
	private CacheService cacheService;
	
	/**
	 * 
	   * @Title: listAccessories
	   * @Description: 查询所有附件
	   * @param pageMap 传递page参数
	   * @return 返回查询结果集
	 */
	public Map<String, Object> listAccessories(Map<String,Object> pageMap){
		// The caller's map is changed in place: del, insUser, classifyids, languagetype and idList
		// are added as parameters for the mapper's list and count queries.
		pageMap.put("del", 1);
		Map<String, Object> dataMap = new HashMap<String, Object>(); 
		pageMap.put("insUser",getSessionUser().getUserid());
		// classifyid arrives as a comma-separated string, so "3,7" becomes the list [3,7]; a token
		// that is not an integer throws NumberFormatException out of this method.
		if(pageMap.containsKey("classifyid")&&pageMap.get("classifyid")!=null&&!pageMap.get("classifyid").toString().equals("")){
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = pageMap.get("classifyid").toString().split(",");
			if(cArray.length>0){
				for(int i = 0 ; i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("classifyids", clist);
			}else{
				// Reached for a value made only of commas, such as ",", because split then returns
				// an empty array.
				pageMap.put("classifyids", null);
			}	
		}
		// The session must hold a language attribute; any value containing "CN", such as "zh_CN",
		// selects languagetype 1, every other value 0.
		String language=getSession().getAttribute("language").toString();
		if(language.indexOf("CN")>-1){
			pageMap.put("languagetype", 1);
		}else{
			pageMap.put("languagetype", 0);
		}
		// Both the list and the count queries below get the same map, so the total matches the
		// filter used for the rows.
		List<Integer> list = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", list);
		//查询list列表
		List<MtaCourseaccessories> listCourseware = newMessageMapper.listAccessories(pageMap);
		//查询总条数 
		int total = newMessageMapper.countAccessories(pageMap);
		//返回给前台的总条数
		dataMap.put("total", total);
		//返回给前台的列表信息
		dataMap.put("rows", listCourseware);
		return dataMap;
	}
	
	/**
	 * 
	   * @Title: upload
	   * @Description: 附件的添加
	   * @param type 附件类型
	   * @param file 上传的文件
	   * @return 上传状态信息 
	 * @throws CustomException
	 */
	public Map<String, Object> upload(int type,MultipartFile file) throws CustomException{
		// 状态信息map,用于接收上传状态
		Map<String,Object> returnMap = new HashMap<String,Object>();
		// Indexed by type-1, so type 5 stores under "image", 6 "pdf", 7 "word", 8 "excel" and 9
		// "other", while types 1 to 4 get an empty folder name.
		String[] typeName = {"","","","","image","pdf","word","excel","other"};		
		// 获取文件的大小
		long fileSize = file.getSize();
		// 上传文件类型内容验证
		String fileName = file.getOriginalFilename();
		boolean uploadType = false;
		// Only types 5 to 8 check the extension, and the check is case-sensitive, so "a.PNG" fails
		// for type 5; the check after the switch also rejects any type outside 1 to 9.
		switch(type) {
		case 5:
			uploadType = fileName.endsWith(".png") ||
						 fileName.endsWith(".jpg") || 
						 fileName.endsWith(".gif");
			break;
		case 6:
			uploadType = fileName.endsWith(".pdf");
			break;
		case 7:
			uploadType = fileName.endsWith(".doc") || 
						 fileName.endsWith(".docx");
			break;
		case 8:
			uploadType = fileName.endsWith(".xls") ||
						 fileName.endsWith(".xlsx"); 
			break;
		default:
			uploadType = true;
			break;
		}
		//如果文件类型与上传类型不同
		if(!uploadType || type < 1 || type > typeName.length) {
			// 文件类型与上传类型不同
			String validateError="typeError";
			// Returned before anything is written to disk, with no url key in the map.
			returnMap.put("status", validateError);
			return returnMap;
		}
		
		// 接收的文件原名
		String originalFilename = file.getOriginalFilename();
		
		// For types 1 to 4 the folder name is empty, so the absolute path ends in two slashes.
		String folderName = typeName[type-1];	
		// 新文件全路径
		String newAbsoluteFilePath = "";
		// Stays empty when the original name is null or empty; the method then returns only url
		// with this empty value and no status.
		String virtualFilePath="";
		// 决对路劲
		String absolutePath =  PropertiesUtil.getStringByKey("ABSOLUTE_PATH")+"/"+folderName+"/" ;
		
		// 判断文件名字是否为空
		if (originalFilename != null && originalFilename.length() > 0) {
			// 当前时间
			Date fileNameDate = new Date();
			// 创建新文件名
			String newFileName = fileNameDate.getTime()+(originalFilename.contains(".") ? originalFilename.substring(originalFilename.lastIndexOf(".")) : "");
			
			// 新文件名全路径
			newAbsoluteFilePath = absolutePath + newFileName;
			// 虚拟路径
			virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH")+"/"+folderName+"/"+newFileName;
			
			// The stored name is the current millisecond count plus the text from the last dot of
			// the original name, so "report.v2.pdf" keeps only ".pdf".
			File newFile = new File(newAbsoluteFilePath);
			File filePath = new File(absolutePath);
			try {
				// 得到的文件夹如果不存在
				if (!filePath.exists()) {
					// 创建文件夹
					filePath.mkdirs();
				}
				// 文件输出到硬盘
				file.transferTo(newFile);
				
				// For type 1 a JSON object with picPath, des, picName, classifyName and uploadTime
				// is returned; makeImageList later reads the same keys except des.
				if(type==1){
					//按照json格式返回图片信息
					String picPath = virtualFilePath;
					String picName = newFileName;
					String classifyName = originalFilename.substring(originalFilename.lastIndexOf("."));
					Date uploadTime = new Date();
					Map<String,Object> dataMap = new HashMap<String,Object>();
					dataMap.put("picPath", picPath);
					dataMap.put("des", picPath);
					dataMap.put("picName", picName);
					dataMap.put("classifyName", classifyName);
					dataMap.put("uploadTime", DateUtil.fmtShortDate(uploadTime));			
					JSONObject jsonObject = new JSONObject(dataMap);
					returnMap.put("picContent", jsonObject.toString());
				}
				
				// 操作成功
				String uploadStatus = "success";
				returnMap.put("status", uploadStatus);
				// 文件类型
				returnMap.put("type", type);
				returnMap.put("address", 0);
				// 文件大小
				returnMap.put("size",FileUtil.convertFileSize(fileSize));
			} catch (IllegalStateException | IOException e) {
				// The status put here is never seen, because the exception thrown below discards
				// returnMap; the message is looked up in the Chinese or English properties file by
				// the same "CN" rule as listAccessories.
				returnMap.put("status", "errorException");
				e.printStackTrace();
				String language=getSession().getAttribute("language").toString();
				String languagetype="";
				if(language.indexOf("CN")>-1){
					languagetype="messages_zh_CN.properties";
				}else{
					languagetype="messages_en_US.properties";
				}
				throw new CustomException(FileUtil.getStringByKey("java.info.uploadfaith",languagetype));
			}
				
		}
		// 文件虚拟路径
		returnMap.put("url", virtualFilePath);
		return returnMap;
	}
	
	/**
	 * @Title: saveAccessories
	 * @Description: 保存附件信息
	 * @param accessories 附件信息实体
	 * @param resource 资源信息
	 * @param shareFlg 为1时同时复制到资源
	 * @param resourceClassifyId 资源分类id
	 * @return result 返回操作结果
	 */
	public int saveAccessories(MtaCourseaccessoriesWithBLOBs accessories,MtaResource resource,int shareFlg,String resourceClassifyId){
		// Inserts the row owned by the session user and marked not deleted; with shareFlg 1 and a
		// successful insert, the result becomes the copy's count instead of the insert's.
		MtaSysUser user = getSessionUser();
		//设置登录用户id
		accessories.setUserid(user.getUserid());
		//未删除
		accessories.setDel(false);
		accessories.setUuid(UUIDUtil.getID());
		//描述
		accessories.setDes(accessories.getDes());
		accessories.setUpddate(new Date());
		int result = accessoriesMapper.insert(accessories);
		if(result>0&&shareFlg==1){
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("classifyid", resourceClassifyId);
			paramMap.put("downloads", 0);
			// The id is read from the entity after the insert, so the copy refers to the row just
			// written.
			paramMap.put("courseAccessoriesId",accessories.getCourseaccessoriesid());
			result = removeMapper.copyAccessories(paramMap);
		}
		return result;
	}
	
	/**
	 * 更新附件信息
	 * @param accessories 附件信息实体
	 * @return 更新行数
	 */
	public int updateAccessoriesInfo(MtaCourseaccessoriesWithBLOBs accessories){
		//获取登录用户实体
		MtaSysUser loginUser = getSessionUser();
		int count = 0;
		accessories.setUpddate(new Date());
		accessories.setUserid(loginUser.getUserid());
		// Only type 1 keeps the submitted content; for other types it is nulled, and a selective
		// update leaves null columns unchanged in the table.
		if(accessories.getType()!=1){
			accessories.setContent(null);
		}
		count = accessoriesMapper.updateByPrimaryKeySelective(accessories);
		return count;
	}
	
	/**
	 * 
	 * @MethodName: removeAccessories 
	 * @Description: 删除附件 
	 * @param accessoriesId 附件id
	 * @param typeid 为1时同时删除文件
	 * @return int 返回类型，附件被课程使用时返回-1
	 */
	public  int removeAccessories(int [] accessoriesId,int typeid){
		// Returns -1 when any course's attachment id list contains one of the given ids; otherwise
		// it soft-deletes all given rows and returns the updated row count, or 0 on any exception.
		MtaSysUser sysUser = getSessionUser();
		int res = 0;
		try{
			List<Integer> accessoriesList = new ArrayList<Integer>();
			for(int cid:accessoriesId){
				accessoriesList.add(cid);
			}
			List<Map<String,Object>> map = courseListMapper.listCourseAccessoriesJson();
			for(int i=0;i<map.size();i++){
				String annexIdList = map.get(i).get("courseAccessoriesJson").toString();
				List<Integer> list = new ArrayList<Integer>();
				if(annexIdList!=null&&!"[]".equals(annexIdList)){
					// Drops the first and last characters and splits on commas, so "[3,7]" gives
					// "3" and "7"; a token with spaces fails parseInt, which the catch below turns
					// into a result of 0.
					String [] ids = annexIdList.substring(1,annexIdList.length()-1).split(",");
					for(int j=0;j<ids.length;j++){
						list.add(Integer.parseInt(ids[j].toString()));
					}
				}
				for(int k=0;k<list.size();k++){
					if(accessoriesList.contains(list.get(k))){
						return -1;
					}
				}
			}
			MtaCourseaccessoriesExample accessoriesExample = new MtaCourseaccessoriesExample();
			accessoriesExample.createCriteria().andCourseaccessoriesidIn(accessoriesList);
			MtaCourseaccessoriesWithBLOBs accessoriesBlobs = new MtaCourseaccessoriesWithBLOBs();
			accessoriesBlobs.setDel(true);
			accessoriesBlobs.setUpddate(new Date());
			accessoriesBlobs.setUserid(sysUser.getUserid());
			// Soft delete: del is set true on every matching row rather than removing it, so the
			// select below still finds these rows.
			res = accessoriesMapper.updateByExampleSelective(accessoriesBlobs,accessoriesExample);
			if(typeid==1){
				List<MtaCourseaccessoriesWithBLOBs> coursewares = accessoriesMapper.selectByExampleWithBLOBs(accessoriesExample);
				for(int i=0;i<coursewares.size();i++){
					// The regex replaces each "//" with a single backslash, so "a//b" becomes
					// "a\b", which is then appended to the BAT_D base path.
					String path = (coursewares.get(i).getContent()).replaceAll("//","\\\\");
					File file = new File(PropertiesUtil.getStringByKey("BAT_D")+path);
					file.delete();
				}
			}
		}catch(Exception e){
			// Any failure, including parse errors or a row with null content, makes the method
			// report 0 even if the soft delete above already ran.
			res = 0;
		}
		
		return res;
	}
	
	/**
	 * 
	* @Title: getAccessoriesById.    
	* @Description: 更新的时候，根据附件id取得附件信息
	* @param accessoriesId 附件id
	* @return 附件信息实体
	 */
	public MtaCourseaccessories getAccessoriesById(int accessoriesId){
		MtaCourseaccessoriesExample example = new MtaCourseaccessoriesExample();
		MtaCourseaccessoriesExample.Criteria criteria = example.createCriteria();
		criteria.andCourseaccessoriesidEqualTo(accessoriesId);
		List<MtaCourseaccessories> accessoriesList = accessoriesMapper.selectByExample(example);
		// Returns the first row found, or null when the id matches nothing.
		if(accessoriesList.size()>0){
			return accessoriesList.get(0);
		}
		return null;	
	}
	
	/**
	 * 
	* @Title: listAccessoriesContentById.    
	* @Description: 根据附件id取得附件内容 相册类型附件
	* @param accessoriesId 附件id
	* @return 附件信息列表
	 */
	public List<MtaCourseaccessoriesWithBLOBs> listAccessoriesContentById(int accessoriesId){
		MtaCourseaccessoriesExample example = new MtaCourseaccessoriesExample();
		MtaCourseaccessoriesExample.Criteria criteria = example.createCriteria();
		criteria.andCourseaccessoriesidEqualTo(accessoriesId);
		// Rows include the content column; the callers below read element 0 without checking, so
		// they need an id that exists.
		List<MtaCourseaccessoriesWithBLOBs> accessoriesList = accessoriesMapper.selectByExampleWithBLOBs(example);
		return accessoriesList;	
	}
	
	
	/**
	 * 根据附件id,返回对应的图片数据集合
	 * @param accessoriesId
	 * @return
	 */
	public List<Map<String,Object>> makeImageList(int accessoriesId){
		//通过附件id取得附件list列表
		List<MtaCourseaccessoriesWithBLOBs> accessories = listAccessoriesContentById(accessoriesId);
		// Content is first parsed as a JSON array of pictures, and on JSONException as a single
		// object, the shape produced by a type 1 upload.
		String content = accessories.get(0).getContent();
		//创建返回的Map集合
		List<Map<String,Object>> dataMapList = new ArrayList<Map<String,Object>>();
		try {
			//创建json集合
			JSONArray jsonArray = new JSONArray(content);
			int length = jsonArray.length();
			//取出list列表中的json集合的各元素的值
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				//创建返回的Map
				Map<String,Object> dataMap = new HashMap<String,Object>();
				//图片路径
				String picPath = jsonObject.getString("picPath");
				//把图片路径存入到map中，作为返回参数
				dataMap.put("picPath", picPath);	
				//上传时间
				String uploadTime = jsonObject.getString("uploadTime");
				//把上传时间存入到map中，作为返回参数
				dataMap.put("uploadTime", uploadTime);		
				//图片名称
				String picName = jsonObject.getString("picName");
				//把图片名称存入到map中，作为返回参数
				dataMap.put("picName", picName);
				//图片分类
				String classifyName = jsonObject.getString("classifyName");
				//把图片分类存入到map中，作为返回参数
				dataMap.put("classifyName", classifyName);
				//把最总的数据放入集合中
				dataMapList.add(dataMap);
			}
			// Only the array case returns here; the single-object case and both failure paths fall
			// through to the final return.
			return dataMapList;
		} catch (JSONException e) {
			// 内容不是数组时按单个json对象解析
			try {
				JSONObject object = new JSONObject(content);
				Map<String,Object> dataMap = new HashMap<String,Object>();
				String picPath = object.getString("picPath");
				//把图片路径存入到map中，作为返回参数
				dataMap.put("picPath", picPath);	
				//上传时间
				String uploadTime = object.getString("uploadTime");
				//把上传时间存入到map中，作为返回参数
				dataMap.put("uploadTime", uploadTime);	
				//图片名称
				String picName = object.getString("picName");
				//把图片名称存入到map中，作为返回参数
				dataMap.put("picName", picName);	
				String classifyName = object.getString("classifyName");
				dataMap.put("classifyName", classifyName);
				//把数据放入数组中
				dataMapList.add(dataMap);
			} catch (JSONException e2) {
				// If neither parse works the result is empty, but pictures added by the array loop
				// before a missing key caused the failure stay in the returned list.
				e2.printStackTrace();
			}
		}
		return dataMapList;
	}
	
	/**
	 * 上移
	 * @param accessoriesId
	 * @param moveIndex
	 * @return
	 */
	public int MoveUpSort(int accessoriesId,int moveIndex){
		// Swaps the picture at moveIndex with the one before it: for [A,B,C] and moveIndex 2 the
		// stored array becomes [A,C,B].
		int result = 0;
		//此时移动的图片处于第一张是不能向上移动
		if(moveIndex==0){
			// The first picture cannot move up, so 0 is returned and nothing is written.
			return result;
		}
		//根据附件id从数据库中取出json伐
		List<MtaCourseaccessoriesWithBLOBs> courseware = listAccessoriesContentById(accessoriesId);
		String content = courseware.get(0).getContent();
		try {
			//获取该数组的json
			JSONArray jsonArray = new JSONArray(content);
			//获取要移动的当前一个json元素
			JSONObject jsonObjectcurrent = (JSONObject) jsonArray.get(moveIndex);
			//获取要移动的上一个json元素
			JSONObject jsonObjectPrev  = (JSONObject) jsonArray.get(moveIndex-1);
			//把当前json元素放到上一个json元素位置
			jsonArray.put(moveIndex-1, jsonObjectcurrent);
			//把上一个元素放到当前元素未知取
			jsonArray.put(moveIndex, jsonObjectPrev);
			//更新附件表,得到的全部是被修改的行数
			String newContent = jsonArray.toString();
			MtaCourseaccessoriesWithBLOBs blobs = new MtaCourseaccessoriesWithBLOBs();
			blobs.setCourseaccessoriesid(accessoriesId);
			blobs.setContent(newContent);
			// Only id and content are set, so the selective update rewrites just the content
			// column; an index past the end makes get throw JSONException, leaving 0.
			result = accessoriesMapper.updateByPrimaryKeySelective(blobs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 下移
	 * @param accessoriesId
	 * @param moveIndex
	 * @return
	 */
	public int moveDownSort(int accessoriesId,int moveIndex){
		int result = 0;
		//根据附件id从数据库中取出json伐
		List<MtaCourseaccessoriesWithBLOBs> courseware = listAccessoriesContentById(accessoriesId);
		String content = courseware.get(0).getContent();
		try {
			//获取该数组的json
			JSONArray jsonArray = new JSONArray(content);
			//最后一个元素不能向下移动
			if((moveIndex+1)>=jsonArray.length()){
				return result;
			}
			//获取要移动的当前一个json元素
			JSONObject jsonObjectCurrent = (JSONObject) jsonArray.get(moveIndex);
			//获取要移动的下一个json元素
			JSONObject jsonObjectNext  = (JSONObject) jsonArray.get(moveIndex+1);
			jsonArray.put(moveIndex+1,jsonObjectCurrent);
			jsonArray.put(moveIndex, jsonObjectNext);
			//更新附件表,得到的全部是被修改的行数
			String newContent = jsonArray.toString();
			MtaCourseaccessoriesWithBLOBs coursewareWithBLOBs = new MtaCourseaccessoriesWithBLOBs();
			coursewareWithBLOBs.setCourseaccessoriesid(accessoriesId);
			coursewareWithBLOBs.setContent(newContent);
			result = accessoriesMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 置顶
	 * @param accessoriesId 附件的id
	 * @param moveIndex 要移动的json位置
	 */
	public int moveFirstSort(int accessoriesId,int moveIndex){
		int result =0;
		// Moving the first picture to the top changes nothing, so 0 is returned without reading
		// the row.
		if(moveIndex==0){
			return result;
		}
		//通过附件的id查询附件信息
		List<MtaCourseaccessoriesWithBLOBs> courseware = listAccessoriesContentById(accessoriesId);
		String content = courseware.get(0).getContent();
		try {
			MtaCourseaccessoriesWithBLOBs coursewareWithBLOBs = new MtaCourseaccessoriesWithBLOBs();
			//通过json字符串创建一个json数组
			JSONArray jsonArray = new JSONArray(content);
			//获取json数组中第moveIndex个元素
			JSONObject jsonObject = (JSONObject) jsonArray.get(moveIndex);
			//创建一个临时的json数组，用来存放新的json元素，准备放入到原来的数组中代替原来的数组
			JSONArray tempArray = new JSONArray();
			//此时移动的是最后一个元素
			if((moveIndex+1)==jsonArray.length()){
				for(int i=0;i<jsonArray.length();i++){
					//第一个位置放要移动的json元素
					if(i==0){
						tempArray.put(i, jsonObject);
					}else{
						JSONObject tempJsonObject = (JSONObject) jsonArray.get(i-1);
						tempArray.put(i,tempJsonObject);
					}
				}
			}else{
				//把数组中要移动的原始元素删除掉
				jsonArray.remove(moveIndex);
				int length = jsonArray.length();
				//把要移动的json放在第一个位置上
				tempArray.put(0, jsonObject);
				//把剩余的json放在要置顶json的后面
				for(int i=0;i<length;i++){
					JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
					tempArray.put(i+1, tempJsonObject);
				}
			}
			String newContent = tempArray.toString();
			coursewareWithBLOBs.setCourseaccessoriesid(accessoriesId);
			coursewareWithBLOBs.setContent(newContent);
			result = accessoriesMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 置底移动
	 * @param accessoriesId
	 * @param moveIndex
	 * @return
	 */
	public int moveLastSort(int accessoriesId,int moveIndex){
		int result = 0;
		List<MtaCourseaccessoriesWithBLOBs> courseware = listAccessoriesContentById(accessoriesId);
		String content = courseware.get(0).getContent();
		try {
			JSONArray jsonArray = new JSONArray(content);
			//移动的是最后一个
			if((moveIndex+1)==jsonArray.length()){
				return result;
			}
			//获取要移动中json元素对象
			JSONObject jsonObject = (JSONObject) jsonArray.get(moveIndex);
			//创建一个临时的json数组，用来放数据
			JSONArray tempArray = new JSONArray();
			//此时移动的是第一个
			if(moveIndex==0){
				// Moving the first picture shifts the rest left: [A,B,C] becomes [B,C,A].
				for(int i =0;i<jsonArray.length();i++){
					//最后一个位置放要移动的json元素
					if((i+1)==jsonArray.length()){
						tempArray.put(i, jsonObject);
					}else {
						JSONObject tempJsonObject = (JSONObject) jsonArray.get(i+1);
						tempArray.put(i, tempJsonObject);
					}
				}	
			}else{
				// For [A,B,C,D] and moveIndex 1, B is removed leaving [A,C,D]; putting B at index
				// 3 pads indices 0 to 2 with nulls, which the loop then overwrites, giving
				// [A,C,D,B].
				int beforeMovelength = jsonArray.length();
				//移动的元素不是第一个
				jsonArray.remove(moveIndex);
				int afterMovelength = jsonArray.length();
				//把要移动的元素放到最后一个位置
				tempArray.put(beforeMovelength-1, jsonObject);
				for(int i=0;i<afterMovelength;i++){
					JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
					tempArray.put(i, tempJsonObject);
				}
			}
			String newContent = tempArray.toString();
			MtaCourseaccessoriesWithBLOBs coursewareWithBLOBs = new MtaCourseaccessoriesWithBLOBs();
			coursewareWithBLOBs.setCourseaccessoriesid(accessoriesId);
			coursewareWithBLOBs.setContent(newContent);
			// Returns the number of rows updated, or 0 if any JSON step above threw.
			result = accessoriesMapper.updateByPrimaryKeySelective(coursewareWithBLOBs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}

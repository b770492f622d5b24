/*
 * Manages exercises for the session user. It lists and reads the exercises visible to that user,
 * soft-deletes them, picks users by group and position, uploads a cover image, and saves an
 * exercise together with its assigned users. saveExercise rewrites the exercise-user rows and the
 * count table rows of type 3 together. removeExercise only marks exercise and exercise-user rows
 * deleted, and leaves the count table as it is. getExercise returns assigned user ids in the
 * leading-comma form ",4,9" that saveExercise parses, so one method's output can be fed back into
 * the other.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.CountUserMapper;
import com.valvalin.admin.dao.MtaExamExerciseMapper;
import com.valvalin.admin.dao.MtaExamExerciseUserMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.myself.dao.MtaExamExerciseListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaExamExercise;
import com.valvalin.entity.MtaExamExerciseExample;
import com.valvalin.entity.MtaExamExerciseUserExample;
import com.valvalin.entity.MtaExamExerciseUserWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;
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
public class T080Service extends BaseService{

	@Resource
	private MtaExamExerciseListMapper listMapper;
	@Resource
	private MtaExamExerciseMapper mapper;
	@Resource
	private MtaExamExerciseUserMapper euMapper;
	@Resource
	private CacheService cacheService;
	@Resource
	private CountUserMapper countUserMapper;
	@Resource
	private MtaSysUserMapper userMapper;


	/**
	 * Adds the session user's id and that user's group ids from the cache service to the map. The
	 * same map then feeds both the page query and the count, and the result holds "total" and
	 * "rows".
	 */
	public Map<String, Object> listExercise(Map<String, Object> map) {
		Map<String, Object> resMap = new HashMap<String, Object>();
		
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		
		List<Map<String, Object>> list = listMapper.listExercise(map);
		int total = listMapper.countListExercise(map);
		resMap.put("total", total);
		resMap.put("rows", list);
		return resMap;
	}

	/**
	 * Soft-deletes exercises: every exercise whose exid is in eids, and every exercise-user row
	 * for those ids, gets del true plus the update time and user. Returns the sum of the two
	 * affected-row counts, so 2 exercises with 5 users each give 2 + 10 = 12.
	 */
	public int removeExercise(int[] eids) {
		int res = 0;
		List<Integer> list = new ArrayList<Integer>();
		for(int exid:eids){
			list.add(exid);
		}
		MtaExamExerciseExample example = new MtaExamExerciseExample();
		example.createCriteria().andExidIn(list);
		
		MtaExamExercise ex = new MtaExamExercise();
		ex.setDel(true);
		ex.setUpddate(new Date());
		ex.setUpduser(getSessionUser().getUserid().toString());
		
		// The selective update writes only the non-null fields set on ex, so other columns keep
		// their values.
		res+=mapper.updateByExampleSelective(ex, example);
		
		
		MtaExamExerciseUserExample userExample = new MtaExamExerciseUserExample();
		userExample.createCriteria().andExidIn(list);
		
		MtaExamExerciseUserWithBLOBs eub = new MtaExamExerciseUserWithBLOBs();
		eub.setDel(true);
		eub.setUpddate(new Date());
		eub.setUpduser(getSessionUser().getUserid().toString());
		
		res+=euMapper.updateByExampleSelective(eub, userExample);
		
		return res;
	}

	/**
	 * Undeleted users are always the base set. "groupid" narrows it when non-empty, and
	 * "positionid" narrows it when non-empty and non-zero, so 0 means any position. A null or
	 * empty map returns all undeleted users.
	 */
	public List<MtaSysUser> listUsers(Map<String, Object> paramMap) {
		MtaSysUserExample example = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria = example.createCriteria();
		criteria.andDelEqualTo(false);
		if(paramMap!=null&&paramMap.size()!=0){
			if(paramMap.get("groupid")!=null&&!"".equals(paramMap.get("groupid").toString())){
				int groupId = Integer.valueOf(paramMap.get("groupid").toString());
				criteria.andGroupidEqualTo(groupId);
			}
			if (paramMap.get("positionid")!=null&&!"".equals(paramMap.get("positionid").toString())) {
				int positionid = Integer.valueOf(paramMap.get("positionid").toString());
				if(positionid!=0){
					criteria.andPositionidEqualTo(positionid);
				}	
			}
		}
		List<MtaSysUser> userList = userMapper.selectByExample(example);
		return userList;
	}

	public Map<String,Object> upload(MultipartFile file) throws CustomException {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String fileName = file.getOriginalFilename();
		// The suffix check is case-sensitive, so "a.PNG" is rejected with status "typeError" and
		// no "url".
		boolean uploadType = fileName.endsWith(".png") ||fileName.endsWith(".jpg") ||fileName.endsWith(".gif");
		if (!uploadType) {
			String validateError = "typeError";
			returnMap.put("status", validateError);
			return returnMap;
		}
		
		String originalFilename = file.getOriginalFilename();
		String folderName = "exerciseCover";
		String newAbsoluteFilePath ="";
		String virtualFilePath ="";
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") +"/"+ folderName +"/";
		
		if(originalFilename==null||originalFilename.length()<=0){
		}else{
			Date fileNameDate = new Date();
			// The stored name is the current time in milliseconds plus the original extension.
			// "cover.jpg" uploaded at time 123456 becomes "123456.jpg" under
			// ABSOLUTE_PATH/exerciseCover/, and the returned url is
			// VIRTUAL_PATH/exerciseCover/123456.jpg.
			String newFileName = String.valueOf(fileNameDate.getTime()) 
			        + originalFilename.substring(originalFilename.lastIndexOf("."));
			
			newAbsoluteFilePath = absolutePath + newFileName;
			virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") +"/"+ folderName +"/"+ newFileName;
			
			// absolute, so the servlet container writes it under the working directory, not its own temp folder
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			try {
				// The cover folder is created on first use so that transferTo has a directory to
				// write into.
				if (!newFile.getParentFile().exists()) {
					newFile.getParentFile().mkdirs();
				}
				file.transferTo(newFile);
				returnMap.put("status", "success");
			} catch (IllegalStateException e) {
				returnMap.put("status", "errorException");
				e.printStackTrace();
				String language = getSession().getAttribute("language").toString();
				String languagetype = "";
				if (language.indexOf("CN")>-1) {
					languagetype = "messages_zh_CN.properties";
				}else{
					languagetype = "messages_en_US.properties";
				}
				throw new CustomException(FileUtil.getStringByKey("java.info.uploadfaith",languagetype));
			} catch (IOException e) {
				returnMap.put("status", "errorException");
				e.printStackTrace();
				String language = getSession().getAttribute("language").toString();
				String languagetype = "";
				if (language.indexOf("CN")>-1) {
					languagetype = "messages_zh_CN.properties";
				}else{
					languagetype = "messages_en_US.properties";
				}
				throw new CustomException(FileUtil.getStringByKey("java.info.uploadfaith",languagetype));
			}
		}
		
		returnMap.put("url", virtualFilePath);
		
		return returnMap;
	}

	/**
	 * An exid above 0 selects an update, and anything else selects an insert. Non-empty btm and
	 * etm are parsed with strToHhMmDate. userids has the leading-comma form, so index 0 of the
	 * split is the empty string before the first comma and is skipped; ",4,9" assigns users 4 and
	 * 9. Returns exercise rows written plus exercise-user rows inserted.
	 */
	public int saveExercise(MtaExamExercise exercise, String btm, String etm,String userids) {
		int res = 0;
		if (exercise.getExid()!=null&&exercise.getExid()>0) {
			//修改
			MtaExamExerciseExample example = new MtaExamExerciseExample();
			example.createCriteria().andExidEqualTo(exercise.getExid());
			
			exercise.setUpddate(new Date());
			exercise.setUpduser(getSessionUser().getUserid().toString());
			
			if(btm!=null&&!btm.equals("")){
				exercise.setBegintm(DateUtil.strToHhMmDate(btm));
			}else{
				exercise.setBegintm(null);
			}
			
			if(etm!=null&&!etm.equals("")){
				exercise.setEndtm(DateUtil.strToHhMmDate(etm));
			}else{
				exercise.setEndtm(null);
			}
			
			res += mapper.updateByExampleSelective(exercise, example);
			
			String[] uidArray = userids.split(",");
			
			MtaExamExerciseUserExample uexample = new MtaExamExerciseUserExample();
			uexample.createCriteria().andExidEqualTo(exercise.getExid());
			// Existing assignments are deleted before the new ones are inserted, so the list given
			// replaces the old one rather than merging into it.
			euMapper.deleteByExample(uexample);
			List<Integer> listUserId = new ArrayList<Integer>();
			for(int i=1;i<uidArray.length;i++){
				listUserId.add(Integer.valueOf(uidArray[i]));
				MtaExamExerciseUserWithBLOBs userBlobs = new MtaExamExerciseUserWithBLOBs();
				userBlobs.setExid(exercise.getExid());
				userBlobs.setUserid(Integer.parseInt(uidArray[i]));
				
				userBlobs.setInsdate(new Date());
				userBlobs.setInsuser(getSessionUser().getUserid().toString());
				userBlobs.setUpddate(new Date());
				userBlobs.setUpduser(getSessionUser().getUserid().toString());
				res += euMapper.insertSelective(userBlobs);
			}
			Map<String,Object> paramMap = new HashMap<String,Object>();
			//更新统计表
			countUserMapper.deleteBycid(exercise.getExid());
			// The count rows for this exid were deleted just above. They are rebuilt with type 3
			// and the same user ids just inserted into the exercise-user table.
			paramMap.put("type",3);
			paramMap.put("cid", exercise.getExid());
			paramMap.put("userIdList", listUserId);
			countUserMapper.insertCountUser(paramMap);	
			
		}else{
			//添加
			exercise.setInsdate(new Date());
			exercise.setInsuser(getSessionUser().getUserid().toString());
			exercise.setUpddate(new Date());
			exercise.setUpduser(getSessionUser().getUserid().toString());
			
			// Only a new exercise gets a uuid; an update keeps its existing one.
			exercise.setUuid(UUIDUtil.getID());
			
			if(btm!=null&&!btm.equals("")){
				exercise.setBegintm(DateUtil.strToHhMmDate(btm));
			}else{
				exercise.setBegintm(null);
			}
			
			if(etm!=null&&!etm.equals("")){
				exercise.setEndtm(DateUtil.strToHhMmDate(etm));
			}else{
				exercise.setEndtm(null);
			}
			
			// The user rows below read exercise.getExid(), so this relies on insertSelective
			// writing the generated key back into exercise.
			res += mapper.insertSelective(exercise);
			
			String[] uidArray = userids.split(",");
			List<Integer> listUserId = new ArrayList<Integer>();
			for(int i=1;i<uidArray.length;i++){
				listUserId.add(Integer.valueOf(uidArray[i]));
				MtaExamExerciseUserWithBLOBs userBlobs = new MtaExamExerciseUserWithBLOBs();
				userBlobs.setExid(exercise.getExid());
				userBlobs.setUserid(Integer.parseInt(uidArray[i]));
				
				userBlobs.setInsdate(new Date());
				userBlobs.setInsuser(getSessionUser().getUserid().toString());
				userBlobs.setUpddate(new Date());
				userBlobs.setUpduser(getSessionUser().getUserid().toString());
				res += euMapper.insertSelective(userBlobs);
			}
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("type",3);
			paramMap.put("cid", exercise.getExid());
			paramMap.put("userIdList", listUserId);
			countUserMapper.insertCountUser(paramMap);
		}
		return res;
	}

	/**
	 * Runs the listExercise query with the caller's map, adding the session filters, and keeps
	 * only the first row. That row's begintm and endtm are replaced by formatted strings, and "ex"
	 * is null when no row matches. The map must hold a numeric "exid", which selects the assigned
	 * users. Their ids are joined with a leading comma each, so users 4 and 9 give ",4,9" and no
	 * users give "".
	 */
	public Map<String, Object> getExercise(Map<String, Object> map) {
		Map<String, Object> resMap = new HashMap<String, Object>();
		Map<String, Object> exMap = new HashMap<String, Object>();
		
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		
		List<Map<String, Object>> list = listMapper.listExercise(map);
		if (list.size()>0) {
			exMap = list.get(0);
			if (exMap.containsKey("begintm")) {
				String btm = DateUtil.fmtLongDate((Date) exMap.get("begintm"));
				exMap.put("begintm", btm);
			}
			if (exMap.containsKey("endtm")) {
				String etm = DateUtil.fmtLongDate((Date) exMap.get("endtm"));
				exMap.put("endtm", etm);
			}
		}else{
			exMap = null;
		}
		
		MtaExamExerciseUserExample example = new MtaExamExerciseUserExample();
		example.createCriteria().andExidEqualTo(Integer.parseInt(map.get("exid").toString()));
		List<MtaExamExerciseUserWithBLOBs> ulist = euMapper.selectByExampleWithBLOBs(example);
		String userids = "";
		for(MtaExamExerciseUserWithBLOBs user:ulist){
			userids+=","+user.getUserid();
		}
		
		resMap.put("ex", exMap);
		resMap.put("userids", userids);
		
		return resMap;
	}
}

/*
 * Serves the course side of a learning site. It lists courses filtered by a category subtree and
 * expands each course's stored courseware JSON (chapters, then sections, then courseware ids) into
 * full courseware rows, adding Aliyun VOD play URLs in getChapterInfo. Per user, a course order
 * row is shared across calls: insCourseOrder creates it with a progress JSON that maps every
 * courseware id to 0, updateProgres edits that JSON, and updateCourseStatus and the exam methods
 * change its state. The exam flow draws a random paper and questions (getCourseOrderInfo), records
 * an attempt (updCourseOrderById), then grades answers through calculateScore and may issue
 * certificates and credit (submitCourseExam).
 */
package com.valvalin.mta.service;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoRequest;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoResponse;
import com.aliyuncs.vod.model.v20170321.GetVideoPlayAuthRequest;
import com.aliyuncs.vod.model.v20170321.GetVideoPlayAuthResponse;
import com.valvalin.admin.dao.MtaCourseAppraiseMapper;
import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaCourseMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaSysConstantMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.myself.dao.MtaCourseListMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.entity.MtaCourseClassify;
import com.valvalin.entity.MtaCourseClassifyExample;
import com.valvalin.entity.MtaCourseOrderWithBLOBs;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;
import com.valvalin.entity.MtaSysConstant;
import com.valvalin.entity.MtaSysConstantExample;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.mta.dao.F010CourseMapper;
import com.valvalin.mta.dao.F020ExamMapper;
import com.valvalin.mta.dao.IndexMapper;
import com.valvalin.mta.dao.P020MyCourseMapper;
import com.valvalin.mta.dao.P041ExamMapper;
import com.valvalin.mta.dao.P050MyPayMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class CourseService extends BaseService{
	@Resource
	private F020ExamMapper f020ExamMapper;
	/**
	 * Exam papers, read by primary key in getCourseOrderInfo and getUserShiJuan.
	 */
	@Resource
	private MtaExamShijuanMapper mainMapper;
	/**
	 * Draws random questions for each question group of a paper.
	 */
	@Resource
	private MtaExamShitiMainListMapper stMapper;
	@Resource
	private IndexMapper indexMapping;
	@Resource
	private F010CourseMapper f010CourseMapper;
	@Resource
	private P020MyCourseMapper p020MyCourseMapper;
	@Resource
	private P041ExamMapper p041ExamMapper;
	@Resource
	public MtaCourseClassifyMapper courseClassifymapper;
	@Resource
	public MtaCourseOrderMapper courseOrderMapper;
	@Resource
	private MtaCourseAppraiseMapper caMapper;
	/**
	 * System constants of type "aliyun" supply the VOD access key pair used in getChapterInfo.
	 */
	@Resource
	private MtaSysConstantMapper constantMapper;
	@Resource
	private MtaCourseListMapper courseListMapper;
	@Resource
	private MtaCourseMapper courseMapper;
	
	@Resource
	private P050MyPayMapper p050Mapper;
	
	@Resource
	private MtaSysUserMapper userMapper;
	
	/**
	 * 获取课程分类id列表
	 * @param classifyList
	 * @param classifyId
	 * @return
	 */
	public LinkedList<Integer> getClassifyIdList(List<Map<String,Object>> classifyList,Integer classifyId){
		// Collects classifyId and all of its descendants; an id of 0 or less is not added itself,
		// but its children still are.
		LinkedList<Integer> classifyIdsList=new LinkedList<Integer>();
		fmtClassifyIdList(classifyList,classifyIdsList,classifyId);
		// Sorting makes the result independent of walk order. Example: rows (2,upid 1), (3,upid
		// 1), (4,upid 2) and classifyId 1 give walk order [1,2,4,3], sorted to [1,2,3,4].
		Collections.sort(classifyIdsList);
		return classifyIdsList;
	}
	/**
	 * 递归获取课程子分类列表
	 * @param classifyList
	 * @param classifyIdsList
	 * @param classifyId
	 */
	public void fmtClassifyIdList(List<Map<String,Object>> classifyList, LinkedList<Integer> classifyIdsList,Integer classifyId){
		// A fresh iterator per call, because each recursion level scans the whole flat list again.
		Iterator<Map<String,Object>> it=classifyList.iterator();
		// The indexOf check keeps each id once, even when it is reached twice.
		if(classifyId.intValue()>0&&classifyIdsList.indexOf(classifyId)==-1){
				classifyIdsList.add(classifyId);
		}
		while(it.hasNext()){
			Map<String,Object> classifyMap=it.next();
			// Both ids are parsed from toString, so the rows may hold numbers or numeric strings;
			// a missing key throws NullPointerException.
			Integer upid=Integer.parseInt(classifyMap.get("upid").toString());
			// Integer.equals compares values, so ids above the Integer cache range still match.
			if(classifyId.equals(upid)){
				Integer childClassifyId=Integer.parseInt(classifyMap.get("classifyid").toString());	
				fmtClassifyIdList(classifyList,classifyIdsList,childClassifyId);
			}
		}
	}
	public Map<String, Object> CourseStudy(Map<String, Object> pageMap) {
		// A category filter is widened to the whole subtree, so courses in subcategories also
		// match; the id list is written back into pageMap for the queries.
		if (pageMap.get("kcClassifyId")!=null) {
			List<Map<String, Object>> courseClassifyList=courseClassifymapper.getCourseClassify();
			List<Integer> idList=getClassifyIdList(courseClassifyList,Integer.parseInt(pageMap.get("kcClassifyId").toString()));
			pageMap.put("idList", idList);
		}
		// del and review are forced to 1 on every call, replacing any caller values.
		pageMap.put("del",1);
		pageMap.put("review",1);
		Map<String, Object> examMap = new HashMap<String, Object>();
		// Page rows and total count use the same pageMap, so the two agree on the filter.
		List<Map<String, Object>> list = f010CourseMapper.getCourseByExample(pageMap);
		int total = f010CourseMapper.getCourseByExampleCount(pageMap);
		examMap.put("total", total);
		examMap.put("rows", list);
		examMap.put("version", "3.8");
		return examMap;
	}
	public Map<String, Object> getCourseInfo(Map<String, Object> map) {
		Map<String,Object> courseInfo=f010CourseMapper.getCourseInfo(map);
		// coursewareJson is an array of chapters; each chapter has a "section" array, and each
		// section has a "kejian" array of integer courseware ids.
		String chapterInfo=courseInfo.get("coursewareJson").toString();
		JSONArray chapterInfoListJson = new JSONArray(chapterInfo);
		if (chapterInfoListJson.length()>0) {
			for (int i=0;i<chapterInfoListJson.length();i++) {
				JSONObject chapterInfoJson = chapterInfoListJson.getJSONObject(i);
				JSONArray sectionListJson = chapterInfoJson.getJSONArray("section");
				if (sectionListJson.length()>0) {
					for (int y = 0; y < sectionListJson.length(); y++) {
						JSONObject sectionInfoJson= sectionListJson.getJSONObject(y);
						// Each section is replaced by this new map. When its kejian array is
						// empty, the map stays empty and the section loses its sectionName.
						HashMap<String,Object> kejianNewMap = new HashMap<String,Object>();
						JSONArray kejianListJson = sectionInfoJson.getJSONArray("kejian");
						List<Map<String,Object>> kjNewList = new ArrayList<Map<String,Object>>();
						if (kejianListJson.length()>0) {
							for (int z = 0; z < kejianListJson.length(); z++) {
								Integer kjid= kejianListJson.getInt(z);
								Map<String,Object> kjMap= f010CourseMapper.getKejian(kjid);
								kjNewList.add(kjMap);
							}
							kejianNewMap.put("kejian",kjNewList);
							kejianNewMap.put("sectionName",sectionInfoJson.getString("sectionName"));
						}
						// put at the same index replaces the section in place, so section order is
						// kept.
						sectionListJson.put(y,kejianNewMap);
					}
					chapterInfoJson.put("section",sectionListJson);
				}
				chapterInfoListJson.put(i, chapterInfoJson);
			}
		}
		// Progress is added only when the key "userid" is present at all.
		if (map.containsKey("userid")) {
			String progres=f010CourseMapper.getProgres(map);
			courseInfo.put("progres",progres);
		}
		// The expanded tree is serialised back into a string under the original key.
		courseInfo.put("coursewareJson", chapterInfoListJson.toString());
		return courseInfo;
	}
	public Map<String, Object> compareTime(Map<String, Object> map) {
		return f010CourseMapper.compareTime(map);
	}
	public Map<String, Object> getCourse(Map<String, Object> map) {
		return f010CourseMapper.getCourse(map);
	}
	public int insCourseOrder(Map<String, Object> map) {
		int res=0;
		// A missing userid throws here, before anything is read or written.
		Integer userid=Integer.parseInt(map.get("userid").toString());
		if (userid==null) {
			return res;
		}
		Map<String,Object> courseMap=f010CourseMapper.getCourseInfo(map);
		HashMap<String,Object> sMap = new HashMap<String,Object>();
		sMap.put("courseId", courseMap.get("courseId").toString());
		sMap.put("userId", userid);
		// Counts the existing orders of this user for this course, keyed by the course id taken
		// from the course row.
		int count=f010CourseMapper.countOrder(sMap);
		// First enrollment builds a JSON object mapping every courseware id to 0. Example: one
		// chapter with one section whose kejian is [7,9] gives {"7":0,"9":0}.
		if (count==0) {
			JSONArray jsonArray=new JSONArray(courseMap.get("coursewareJson").toString());
			StringBuffer studyProgres=new StringBuffer();
			studyProgres.append("{");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				JSONArray sectionArray =json.getJSONArray("section");
				for (int j = 0; j < sectionArray.length(); j++) {
					JSONObject kjJson=sectionArray.getJSONObject(j);
					JSONArray kejianArray =kjJson.getJSONArray("kejian");
					for (int x = 0; x < kejianArray.length(); x++) {
						long s=kejianArray.getLong(x);
						studyProgres.append("\""+s+"\"");
						studyProgres.append(":0,");
					}
				}
			}
			// Drops the trailing comma. With no courseware ids at all, it removes the opening
			// brace instead, and the stored value becomes "}".
			studyProgres.deleteCharAt(studyProgres.length() - 1);
			studyProgres.append("}");
			MtaCourseOrderWithBLOBs record = new MtaCourseOrderWithBLOBs();
			record.setCourseid(Integer.valueOf(courseMap.get("courseId").toString()));
			record.setUserid(userid);
			record.setStarttm(new Date());
			// New orders start in state 2.
			record.setState(Byte.valueOf("2"));
			record.setStudyprogres(studyProgres.toString());
			record.setDel(false);
			record.setInsuser(userid.toString());
			record.setInsdate(new Date());
			record.setUpduser(userid.toString());
			record.setUpddate(new Date());
			res=courseOrderMapper.insertSelective(record);
			return res;
		}else {
			// For an existing order, only updateStateByStudy runs, and the stored progress is
			// kept.
			res=f010CourseMapper.updateStateByStudy(sMap);
			return res;
		}
	}
	
	//课程章节信息
	public Map<String, Object> getChapterInfo(Map<String, Object> map) {
		HashMap<String,Object> resultMap=new HashMap<String,Object>();
		// The row carries the courseware JSON and modifyProgress, which is returned as tzFlag.
		HashMap<String,Object> chapterAndFlag=f010CourseMapper.getChapterInfo(map);
		String chapterInfo=chapterAndFlag.get("coursewareJson").toString();
		String flag=chapterAndFlag.get("modifyProgress").toString();
		List<Map<String,Object>> newChapterInfoList=new ArrayList<Map<String,Object>>();
		
		
		MtaSysConstantExample constantExample = new MtaSysConstantExample();
		constantExample.createCriteria().andTypeEqualTo("aliyun");
		
		List<MtaSysConstant> aliyunList = constantMapper.selectByExample(constantExample);
		
		String accessKeyID="";
		String accessKeySecret="";
		// A constant with code accessKeyID gives the id. Any other code is taken as the secret,
		// and later rows overwrite earlier ones. With no rows, both stay empty.
		for(MtaSysConstant constant:aliyunList){
			if(constant.getCode().equals("accessKeyID")){
				accessKeyID=constant.getValue();
			}else{
				accessKeySecret=constant.getValue();
			}
		}
		
		JSONArray  chapterInfoList=new JSONArray(chapterInfo);
		if(chapterInfoList!=null && chapterInfoList.length()>0){
			
			for(int i = 0;i<chapterInfoList.length();i++){
				
				// Each chapter is re-parsed from its string form, so the original array is not
				// modified.
				JSONObject chapterInfoMap = new JSONObject(chapterInfoList.get(i).toString()); 
				
				Map<String,Object> newChapterInfoMap =new HashMap<String,Object>();
				
				newChapterInfoMap.put("chapterName", chapterInfoMap.get("chapterName").toString());
				
				JSONArray sectionList= chapterInfoMap.getJSONArray("section");
				
				List<Map<String,Object>> newSectionList =new ArrayList<Map<String,Object>>();
				
				if(sectionList!=null && sectionList.length() >0){
					for(int y = 0;y<sectionList.length();y++){
						
						JSONObject kejianMap = new JSONObject(sectionList.get(y).toString());
						HashMap<String,Object> kejianNewMap = new HashMap<String,Object>();
						JSONArray kejianList = kejianMap.getJSONArray("kejian");
						List<Map<String,Object>> kjNewList = new ArrayList<Map<String,Object>>();
						if(kejianList!=null && kejianList.length()>0){
							for(int z=0; z<kejianList.length();z++){
								// Ids may arrive in decimal form: "12.0" splits at the dot and
								// gives 12.
								Integer kjid =  Integer.parseInt(kejianList.get(z).toString().split("\\.")[0]);
								Map<String,Object> kjMap= f010CourseMapper.getKejian(kjid);
								
								//拼playUrl
								if(kjMap.containsKey("address")&&kjMap.get("address").toString().length()==32){
									// A new profile and client are built for each such courseware,
									// in region cn-shanghai.
									DefaultProfile profile = DefaultProfile.getProfile("cn-shanghai", accessKeyID, accessKeySecret);
									DefaultAcsClient client = new DefaultAcsClient(profile);
									
									String videoId = kjMap.get("address").toString();
									// If this request fails, its RuntimeException aborts the whole
									// call before play info is requested.
									getVideoPlayAuth(client,videoId);
									
									List<GetPlayInfoResponse.PlayInfo> playinfos = getVideoPlayInfo(client,videoId);
									
									// Takes the second play entry when there is more than one,
									// otherwise the first; an empty list throws
									// IndexOutOfBoundsException.
									kjMap.put("playUrl", playinfos.get(playinfos.size() > 1 ? 1 : 0).getPlayURL());
								}
								
								kjNewList.add(kjMap);
							}
							kejianNewMap.put("kejian",kjNewList);
							kejianNewMap.put("sectionName",kejianMap.get("sectionName"));
						}
						// Sections with no courseware are still added, as empty maps, so indexes
						// match the stored JSON.
						newSectionList.add(kejianNewMap);
					}
				}
				newChapterInfoMap.put("section",newSectionList);
				newChapterInfoList.add(newChapterInfoMap);
			}
		}
		if (map.containsKey("userid")) {
			String progres=f010CourseMapper.getProgres(map );
			resultMap.put("progres",progres);
		}
		resultMap.put("chapterInfo",newChapterInfoList);
		resultMap.put("tzFlag", flag);
		return resultMap;
	}
	
	//评价信息
	public Map<String, Object> getAppraise(Map<String, Object> map) {
		HashMap<String,Object> resultMap= new HashMap<String,Object>();
		// Page data and total use the same map, so paging and count share one filter.
		resultMap.put("data",f010CourseMapper.getAppraise(map));
		resultMap.put("total",f010CourseMapper.getAppraiseTotal(map));
		return resultMap;
	}
	public int insertCoursePj(Map<String, Object> pageMap) {
		String userid =pageMap.get("userid").toString();
		// The string userid is converted to an Integer under userId for the mapper queries.
		Integer userId = Integer.valueOf(userid);
		pageMap.put("userId", userId);
		pageMap.put("readFlag", 1);
		int ret = p020MyCourseMapper.testAppraiseNew(pageMap);
		// A positive result from testAppraiseNew makes the method return -1 without inserting,
		// which sets it apart from the insert count returned below.
		if (ret>0) {
			return -1;
		}
		int res=p020MyCourseMapper.insertCoursePj(pageMap);
		return res;
	}
	
	public Map<String, Object> updateProgres(Map<String, Object> map) {
		Map<String,Object> resMap=new HashMap<String,Object>();
		String userCourseProgres=f010CourseMapper.getUserCourseProgres(map);
		// Read-modify-write of the stored progress object.
		JSONObject json=new JSONObject(userCourseProgres);
		String kjid=map.get("kjid").toString();
		// Overwrites or adds the entry for this courseware. Example: {"7":0,"9":0} with kjid 9 and
		// progres 100 gives {"7":0,"9":100}.
		json.put(kjid, map.get("progres"));
		// The caller's single progress value in map is replaced by the whole JSON string that
		// updateProgres stores.
		map.put("progres", json.toString());
		int res=f010CourseMapper.updateProgres(map);
		if (res>0) {
			resMap.put("error", 0);
		}else {
			resMap.put("error", -1);
		}
		return resMap;
	}
	
	public Map<String, Object> updateCourseStatus(Map<String, Object> map) {
		Map<String,Object> resMap=new HashMap<String,Object>();
		// The state type is read before the status update, so the credit check below sees the
		// prior value.
		int statetype=f010CourseMapper.getCourseStateType(map);
		System.out.println("课程结束状态："+statetype);
		map.put("status", 1);
		int res=f010CourseMapper.updateCourseStatus(map);
		//加积分
		int credit = Integer.valueOf(map.get("credit").toString());
		// Credit is added only when the prior state type is neither 1 nor 4 and the course's
		// credit type is positive.
		if (statetype != 1 && statetype!=4) {
			int type=f010CourseMapper.getCourseCreditType(map);
			if (type >0) {
				map.put("credit",credit);
				f020ExamMapper.updUserCredit(map);
			}
		}
		if (res>0) {
			resMap.put("error", 0);
		}else {
			resMap.put("error", -1);
		}
		return resMap;
	}
	public Map<String, Object> getCourseOrderInfo(Map<String, Object> paramMap) {
		// kaoshiJson holds totalTm and the "shijuan" array of candidate paper ids.
		Map<String,Object> examInfo=f010CourseMapper.getExam(paramMap);
		JSONObject examInfoJson = new JSONObject(examInfo.get("kaoshiJson").toString());
		paramMap.put("totalTm",examInfoJson.getLong("totalTm"));
		Map<String, Object> returnMap = f020ExamMapper.getCourseOrderInfo(paramMap);
		JSONArray shijuanArray = examInfoJson.getJSONArray("shijuan");
		long length=shijuanArray.length();
		
		// Math.random() is below 1, so x lies in [0,length). Example: length 3 and 0.7 give 2. An
		// empty array makes get(0) throw.
		int x = (int)(Math.random()*length);
		int sjId = Integer.valueOf(shijuanArray.get(x).toString());
		returnMap.put("sjId", sjId);
		
		MtaExamShijuanWithBLOBs sjInfo = mainMapper.selectByPrimaryKey(sjId);
		// dXtmix is a JSON object of question groups. Each group has num, shititypeid, levelid,
		// comma-separated knowledgeid and classifyid, fen and did.
		JSONObject json = new JSONObject(sjInfo.getdXtmix());
		Map<String, Object> jsonMap=new HashMap<String, Object>();
		Iterator iter = json.keys();
		while(iter.hasNext()){
			String key=(String)iter.next(); 
			JSONObject xtInfoJson=(JSONObject)json.get(key);
			// Groups with num 0 or less are left out of the result.
			if (xtInfoJson.getInt("num")>0) {
				Map<String, Object> sjQueryMap=new HashMap<String, Object>();
				sjQueryMap.put("shititypeid", xtInfoJson.get("shititypeid"));
				sjQueryMap.put("levelid", xtInfoJson.get("levelid"));
				int num=xtInfoJson.getInt("num");
				// "3,5" becomes [3,5]; an empty value throws NumberFormatException.
				String[] knowledgeidsStr=xtInfoJson.get("knowledgeid").toString().split(",");
				String[] classifyidsStr=xtInfoJson.get("classifyid").toString().split(",");
				List<Integer> classifyidList=new ArrayList<Integer>();
				List<Integer> knowledgeidList=new ArrayList<Integer>();
				for (String knowledgeidStr : knowledgeidsStr) {
					knowledgeidList.add(Integer.parseInt(knowledgeidStr));
				}
				for (String classifyidStr : classifyidsStr) {
					classifyidList.add(Integer.parseInt(classifyidStr));
				}
				// randnum asks the mapper for num questions that match type, level, categories and
				// knowledge points.
				sjQueryMap.put("randnum", num);
				sjQueryMap.put("classifyid", classifyidList);
				sjQueryMap.put("knowledgeid", knowledgeidList);
				List<Map<String, Object>> sjQsnlist=stMapper.findQsnListInidsForSj(sjQueryMap);
				
				Map<String,Object> dataMap=new HashMap<String, Object>();
				dataMap.put("fen", xtInfoJson.get("fen"));
				dataMap.put("did", xtInfoJson.get("did"));
				dataMap.put("data", sjQsnlist);
				jsonMap.put(key, dataMap);
			}
		}
		// The drawn questions are serialised as the dXtmix string, in the same shape that
		// updCourseOrderById stores.
		JSONObject sjjson=new JSONObject(jsonMap);
		String dxtmixStr = sjjson.toString();
		returnMap.put("dXtmix",dxtmixStr);
		return returnMap;
	}
	
	public int updCourseOrderById(Map<String, Object> paramMap) {
		MtaCourseOrderWithBLOBs courseOrder=new MtaCourseOrderWithBLOBs();
		courseOrder.setId(Integer.valueOf(paramMap.get("id").toString()));
		// The attempt count is the caller's value plus one, for example 2 becomes 3.
		courseOrder.setExamtimes(Integer.valueOf(paramMap.get("examTimes").toString())+1);
		courseOrder.setdXtmix(paramMap.get("dXtmix").toString());
		courseOrder.setStartexamtm(new Date());
		Byte state=5;
		courseOrder.setState(state);
		// Answer fields from the previous attempt are cleared to empty strings.
		courseOrder.setRdaandata("");
		courseOrder.setDaandata("");
		// Selective update: only the fields set above are written.
		int result=courseOrderMapper.updateByPrimaryKeySelective(courseOrder);
		return result;
	}
	public Map<String, Object> findCourseOrderInfo(Map<String, Object> paramMap) {
		Map<String,Object> examInfo=f010CourseMapper.getExam(paramMap);
		JSONObject examInfoJson = new JSONObject(examInfo.get("kaoshiJson").toString());
		paramMap.put("totalTm",examInfoJson.getLong("totalTm"));
		Map<String, Object> returnMap = f020ExamMapper.getCourseOrderInfo(paramMap);
		// Despite the key, the whole exam row map is returned, not only the parsed JSON.
		returnMap.put("kaoshiJson",examInfo);
		return returnMap;
	}
	public MtaExamShijuanWithBLOBs getUserShiJuan(int sjId) {
		MtaExamShijuanWithBLOBs shijuan= mainMapper.selectByPrimaryKey(sjId);
		return shijuan;
	}
	public Map<String, Object> validateCourseExam(Map<String, Object> map) {
		Map<String,Object> returnMap = new HashMap<String,Object>();
		Map<String,Object> resMap=f010CourseMapper.getExam(map);
		// Without a non-empty kaoshiJson, the returned map has no examOverType at all.
		if (resMap.containsKey("kaoshiJson") && resMap.get("kaoshiJson").toString()!=null && !("").equals(resMap.get("kaoshiJson").toString())) {
			JSONObject json=new JSONObject(resMap.get("kaoshiJson").toString());
			int maxTimes=Integer.parseInt(json.get("maxTimes").toString());
			int passingAgainFlg=Integer.parseInt(json.get("passingAgainFlg").toString());
			int state=Integer.parseInt(resMap.get("state").toString());
			// Over when attempts reach maxTimes (maxTimes -1 means no limit) and state is 3 or 4,
			// or when passingAgainFlg is 1 and state is 4. Example: maxTimes 3, examTimes 3, state
			// 3 gives 1; state 5 gives 0.
			if (((Integer.parseInt(resMap.get("examTimes").toString())>=maxTimes&&maxTimes!=-1)&&state>2&&state<5)||(passingAgainFlg==1&&state==4)) {
				returnMap.put("examOverType", 1);
			}else {
				returnMap.put("examOverType", 0);
			}
		}
		return returnMap;
	}
	
	public Map<String, Object> submitCourseExam(Map<String, Object> paramMap) {
		
		Map<String, Object> returnMap=new HashMap<String, Object>();
		MtaSysUser loginUser = userMapper.selectByPrimaryKey(Integer.parseInt(paramMap.get("userid").toString()));
		String gdStr= paramMap.get("gdStr").toString();
		// The two answer sets are graded separately with examFlg 1, and their totals are summed
		// below.
		Map<String,Object> gdMap= calculateScore(gdStr,1);
		
		BigDecimal gdTotalScore=(BigDecimal)gdMap.get("totalScore");
		String gdResultStr=gdMap.get("shitiJson").toString();
		
		String sjStr= paramMap.get("sjStr").toString();
		Map<String,Object> sjMap= calculateScore(sjStr,1);
		BigDecimal sjTotalScore=(BigDecimal)sjMap.get("totalScore");
		String sjResultStr=sjMap.get("shitiJson").toString();
		
		
		BigDecimal totalSorce=gdTotalScore.add(sjTotalScore);
		
		MtaCourseOrderWithBLOBs courseOrder=new MtaCourseOrderWithBLOBs();
		int id= Integer.valueOf(paramMap.get("id").toString());
		
		courseOrder.setId(id);
		//总分
		courseOrder.setSorce(totalSorce);
		courseOrder.setDaandata(gdResultStr);
		courseOrder.setRdaandata(sjResultStr);
		int operateFlg=Integer.valueOf(paramMap.get("oprateFlg").toString());
		// State 5 is the default; it is kept when oprateFlg is not 1.
		courseOrder.setState((byte)5);
		courseOrder.setUpduser(loginUser.getUsername());
		// On final submit, the state is 4 when the total reaches okrate and 3 otherwise. Example:
		// total 60.0 with okrate 60 gives 4.
		if (operateFlg==1) {
			courseOrder.setState((byte)3);
			BigDecimal okrate=BigDecimal.valueOf(Double.valueOf(paramMap.get("okrate").toString()));
			if (totalSorce.compareTo(okrate)>=0) {
				courseOrder.setState((byte)4);
			}
			// Certificates and credit are handled only when passCondition is "1" and the total
			// reaches okrate.
			if(paramMap.get("passCondition").toString().equals("1") && totalSorce.compareTo(okrate)>=0){
					
					// This reads the stored state before this method's own update at the end, so a
					// course that already reached 4 skips issuing again.
					HashMap<String, Object> state = f010CourseMapper.getCourseState(Integer.valueOf(paramMap.get("cid").toString()), loginUser.getUserid());
	
					if(!"4".equals(state.get("state").toString()) && "1".equals(state.get("passCondition").toString())){
					//给用户发证书
					Map<String,Object> dataMap=new HashMap<String,Object>();
					dataMap.put("userId", loginUser.getUserid());
					dataMap.put("readFlag", 0);
					dataMap.put("courseId", Integer.valueOf(paramMap.get("cid").toString()));
					String certJsonStr=paramMap.get("certJson").toString();
					JSONArray certJsonArray=new JSONArray(certJsonStr);
					List<Integer> certIdList=new ArrayList<Integer>();
					for (int i = 0; i < certJsonArray.length(); i++) {
						certIdList.add(Integer.valueOf(certJsonArray.getInt(i)));
					}
					// Certificates are issued only when certJson lists at least one id.
					if (certIdList.size()>0) {
						dataMap.put("certIdList", certIdList);
						f020ExamMapper.courseIssuingCerts(dataMap);
					}
					//给用户加积分
					int credit = Integer.valueOf(paramMap.get("credit").toString());
					// Credit is added only when it is nonzero.
					if (credit !=0 ) {
						dataMap.put("credit",credit);
						f020ExamMapper.updUserCredit(dataMap);
					}
				}
			}
		}
		// The order is written last, after any certificates and credit.
		int status=courseOrderMapper.updateByPrimaryKeySelective(courseOrder);
		returnMap.put("status", status);
		returnMap.put("totalScore", totalSorce);
		return returnMap;
	}
	
	public Map<String, Object> calculateScore(String shitiStr,int examFlg){
		Map<String, Object> returnMap=new HashMap<String, Object>();
		// Types 1 to 3 score by exact string match, type 4 by blanks and type 6 by child
		// questions. Other types get no defen and add nothing, so jiedaScore stays 0.
		JSONArray shitiJsonArray=new JSONArray(shitiStr);
		
		BigDecimal danxuanScore=new BigDecimal(0);
		BigDecimal duoxuanScore=new BigDecimal(0);
		BigDecimal panduanScore=new BigDecimal(0);
		BigDecimal tiankongScore=new BigDecimal(0);
		BigDecimal yueduScore=new BigDecimal(0);
		BigDecimal jiedaScore=new BigDecimal(0);
		
		JSONArray  resultJsonArray= new JSONArray();
		
		JSONObject jsonObject=new JSONObject();
		for (int i = 0; i < shitiJsonArray.length(); i++) {
			// The element itself is scored, so defen is written into the parsed input element
			// before it is appended to the result.
			jsonObject =(JSONObject) shitiJsonArray.get(i);
			//题类型
			int shitiType=jsonObject.getInt("tx");
			if (shitiType==1) {
				//考试答案
				String ksdaan=jsonObject.getString("ksdaan");
				//正确答案
				String zqdaan=jsonObject.getString("daan");
				//分数权重
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				
				// Exact match earns full fen, otherwise 0. For type 2, order matters: "AB" does
				// not equal "BA".
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					danxuanScore=danxuanScore.add(fen);
				}else {
					jsonObject.put("defen", 0);
				}
			}else if (shitiType==2) {
				//考试答案
				String ksdaan=jsonObject.getString("ksdaan");
				//正确答案
				String zqdaan=jsonObject.getString("daan");
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					duoxuanScore=duoxuanScore.add(fen);
				}else {
					jsonObject.put("defen", 0);
				}
			}else if (shitiType==3) {
				//考试答案
				String ksdaan=jsonObject.getString("ksdaan");
				//正确答案
				String zqdaan=jsonObject.getString("daan");
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					panduanScore=panduanScore.add(fen);
				}else {
					jsonObject.put("defen", 0);
				}
			}else if (shitiType==4) {
				JSONObject ksdaanJson = new JSONObject();
				// A missing or null answer leaves an empty object, which scores 0.
				if (!jsonObject.isNull("ksdaan")) {
					Object ksdaan=jsonObject.get("ksdaan");
					ksdaanJson=new JSONObject(ksdaan.toString());
				}
				
				//正确答案
				String zqdaan=jsonObject.getString("daan");
				JSONObject zqdaanJson=new JSONObject(zqdaan);
				//分数权重
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				int ks=zqdaanJson.length();
				
				BigDecimal everykF=new BigDecimal(0);
				if (ks!=0) {
					// Each blank is worth fen divided by the blank count, at 2 decimals. Example:
					// fen 5 with 3 blanks gives 1.67.
					everykF=fen.divide(BigDecimal.valueOf(ks),2,BigDecimal.ROUND_HALF_UP);
				}
				BigDecimal defen= new BigDecimal(0);
				//用户有回答
				if (ksdaanJson.length()>0) {
					//循环正确答案
					for (int j = 1; j <=ks; j++) {
						//单个答案
						JSONObject zqkjson=(JSONObject) zqdaanJson.get(String.valueOf(j));
						String kongdaan=zqkjson.getString("kong");
						//正确值数组
						String[] daan = kongdaan.split("#");
						List adList = Arrays.asList(daan);
						// When the answer count equals the blank count, each answer is an object
						// with "kong". Otherwise answers are plain strings, read only for keys up
						// to the answer count.
						if (ks==ksdaanJson.length()) {
							String ksDaan=ksdaanJson.get(String.valueOf(j)).toString();
							JSONObject KsDaanJson=new JSONObject(ksDaan); 
							String strKsDaan=KsDaanJson.get("kong").toString();
							if(adList.contains(strKsDaan)){
								tiankongScore = tiankongScore.add(everykF);
								defen=defen.add(everykF);
							}
						}else{
							if (ksdaanJson.length()>=j) {
								String ksDaan=ksdaanJson.getString(String.valueOf(j));
								if(adList.contains(ksDaan)){
									tiankongScore=tiankongScore.add(everykF);
									defen=defen.add(everykF);
								}
							}
						}
					}
					// Rounds to one decimal. Example: three correct blanks at 1.67 give 5.01, then
					// 5.0.
					tiankongScore=tiankongScore.divide(BigDecimal.valueOf(1),1,BigDecimal.ROUND_HALF_UP);
					defen=defen.divide(BigDecimal.valueOf(1),1,BigDecimal.ROUND_HALF_UP);
				}else {
					tiankongScore=tiankongScore.add(new BigDecimal(0));
				}
				jsonObject.put("defen", defen);
			}else if (shitiType==6) {
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				// Child questions are keyed "1" to "n", each scored by its tx name at fen divided
				// by n.
				JSONObject children=(JSONObject)jsonObject.get("children");
				int shitiTotal=children.length();
				
				BigDecimal everyShitiFen=new BigDecimal(0);
				if (shitiTotal !=0) {
					 everyShitiFen=fen.divide(BigDecimal.valueOf(shitiTotal),2,BigDecimal.ROUND_HALF_UP);
				}
				for (int y = 1; y <=shitiTotal; y++) {
					JSONObject childrenJson =(JSONObject)children.get(String.valueOf(y));
					String tx=childrenJson.getString("tx");
					if (tx.equals("danxuan")) {
						String zqDaan = childrenJson.getString("daan");
						String ksDaan=childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore=yueduScore.add(everyShitiFen);
							childrenJson.put("defen", everyShitiFen);
						}else {
							childrenJson.put("defen", 0);
						}
					}else if (tx.equals("duoxuan")) {
						String zqDaan = childrenJson.getString("daan");
						String ksDaan=childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore=yueduScore.add(everyShitiFen);
							childrenJson.put("defen", everyShitiFen);
						}else {
							childrenJson.put("defen", 0);
						}
					}else if (tx.equals("panduan")) {
						String zqDaan = childrenJson.getString("daan");
						String ksDaan=childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore=yueduScore.add(everyShitiFen);
							childrenJson.put("defen", everyShitiFen);
						}else {
							childrenJson.put("defen", 0);
						}
					}
				}
				// The reading total is rounded to one decimal, but no defen is set on the parent
				// question.
				yueduScore=yueduScore.divide(BigDecimal.valueOf(1),1,BigDecimal.ROUND_HALF_UP);
			}
			resultJsonArray.put(jsonObject);
		}
		BigDecimal xzpdTotalScore=danxuanScore.add(duoxuanScore).add(panduanScore);//选择判断
		BigDecimal tkYuduTotalScore=new BigDecimal(0);
		// With examFlg 1, jiedaScore is included too; it is never increased in this method.
		if(examFlg ==1){
			tkYuduTotalScore=yueduScore.add(tiankongScore).add(jiedaScore);//填空阅读
		}else{
			tkYuduTotalScore=yueduScore.add(tiankongScore);
		}
		 
		BigDecimal totalScore=tkYuduTotalScore.add(xzpdTotalScore);
		returnMap.put("totalScore",totalScore);
		returnMap.put("shitiJson",resultJsonArray.toString());
		return returnMap;
		
	}
	
	/**
	 * 获取课程分类树形列表
	 * @return
	 */
	public List<Map<String,Object>> getAllCourseClassify(){
		MtaCourseClassifyExample example =new MtaCourseClassifyExample();
		// Ordering by upid then sort keeps siblings in their sort order in the tree.
		example.setOrderByClause("upid,sort");
		List<MtaCourseClassify> list=courseClassifymapper.selectByExample(example);
		// Id 0 is the root parent, so only categories whose upid is 0 appear at the top level.
		List<Map<String,Object>> resultList=fmtEasyUiClassifyTreeList(list,0);
		return resultList;
	}
	
	/**
	 * 递归调用获取分类树形列表
	 */
	public List<Map<String,Object>> fmtEasyUiClassifyTreeList(List<MtaCourseClassify> classifyList,Integer classifyid){
		// Builds EasyUI-style nodes (id, text, children) for the entries whose upid equals
		// classifyid, recursing into each one with a full scan of the list.
		List<Map<String,Object>> classifyTreeList=new ArrayList<Map<String,Object>>();
		Iterator<MtaCourseClassify> iterator=classifyList.iterator();
		while(iterator.hasNext()){
			Map<String,Object> treeMap=new HashMap<String,Object>();
			MtaCourseClassify classify=iterator.next();
			// Unboxing to int throws NullPointerException when classifyid or upid is null.
			int id=classify.getClassifyid();
			int upid=classify.getUpid();
			String text=classify.getName();
			if(upid==classifyid.intValue()){
				treeMap.put("id", id);
				treeMap.put("text", text);
				treeMap.put("insUserId", classify.getInsUser());
				List<Map<String,Object>> childrenList=fmtEasyUiClassifyTreeList(classifyList,id);
				if(childrenList.size()>0){
					// children is set only when non-empty, so leaf nodes carry no children key.
					treeMap.put("children", childrenList);
				}
				classifyTreeList.add(treeMap);
			}
		}
		
		return classifyTreeList;
	}
	
	public Map<String, Object> getCourseAccessories(Map<String, Object> map) {
		// The annex ids come back as a bracketed string such as "[3,8]".
		String annexIdList= f010CourseMapper.getAnnexIdList(map);
		HashMap<String, Object> result = new HashMap<String, Object>();
		// A present userid is copied as a string to userId, and dwStatus becomes 1.
		if (map.containsKey("userid")) {
			map.put("userId", map.get("userid").toString());
			result.put("dwStatus", 1);
		}else {
			result.put("dwStatus", 0);
		}
		// Null or "[]" gives an empty string rather than an empty list.
		if(annexIdList==null || ("[]").equals(annexIdList)){
			result.put("resultList", "");
		}else{
			// Strips the first and last characters and splits on commas. "[3,8]" gives "3","8",
			// and "[3, 8]" keeps the space in " 8".
			String[] ids = annexIdList.substring(1,annexIdList.length()-1).split(",");
			List<String> idList = Arrays.asList(ids);
			map.put("idList",idList);
			result.put("resultList",f010CourseMapper.getAnnex(map));
		}
		return result;
	}
	
	/**
	 * Requests a play auth for the video. Server and client errors become a RuntimeException
	 * without the original cause.
	 */
	public String   getVideoPlayAuth(DefaultAcsClient client,String videoId) {
		GetVideoPlayAuthRequest request = new GetVideoPlayAuthRequest();
        request.setVideoId(videoId);
        GetVideoPlayAuthResponse response = null;
        try {
            response = client.getAcsResponse(request);
        } catch (ServerException e) {
        	throw new RuntimeException("GetVideoPlayAuthRequest Server failed");
        } catch (ClientException e) {
        	throw new RuntimeException("GetVideoPlayAuthRequest Client failed");
        }
		return response.getPlayAuth();
	}
	
	/**
	 * Returns the play entries for the video. Failures are wrapped with the same messages that
	 * getVideoPlayAuth uses.
	 */
	public List<GetPlayInfoResponse.PlayInfo>  getVideoPlayInfo(DefaultAcsClient client,String videoId){
		GetPlayInfoRequest request = new GetPlayInfoRequest();
		request.setVideoId(videoId);
		
		GetPlayInfoResponse response = null;
		
		try {
            response = client.getAcsResponse(request);
        } catch (ServerException e) {
        	throw new RuntimeException("GetVideoPlayAuthRequest Server failed");
        } catch (ClientException e) {
        	throw new RuntimeException("GetVideoPlayAuthRequest Client failed");
        }
		
		return response.getPlayInfoList();
	}
}

/*
 * Serves the admin screens that manage courses. It lists courses, coursewares, exam papers,
 * accessories and certificates one page at a time. Each listing is scoped by the session user's id
 * and the group ids cached for that user. It also does logical deletes, cover-image uploads, and
 * course inserts and updates, where each course stores its resources, exam, accessories and
 * certificates as JSON text and keeps per-user order rows. getCourseById turns the stored JSON
 * arrays into comma-separated id strings, which the listXxxSelected methods parse back into id
 * lists. listSelectedUser returns a user-id-to-progress map of the same shape that updateCourse
 * later reads back as the "userOrderProgres" JSON.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.CountUserMapper;
import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaCourseMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.dao.MtaCoursewareMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaLecturerMapper;
import com.valvalin.admin.myself.dao.MtaCourseListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaCertificates;
import com.valvalin.entity.MtaCourse;
import com.valvalin.entity.MtaCourseExample;
import com.valvalin.entity.MtaCourseOrderExample;
import com.valvalin.entity.MtaCourseOrderWithBLOBs;
import com.valvalin.entity.MtaCourseWithBLOBs;
import com.valvalin.entity.MtaCourseaccessories;
import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaExamShijuan;
import com.valvalin.entity.MtaLecturer;
import com.valvalin.entity.MtaLecturerExample;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class C010Service extends BaseService {
	@Resource
	private MtaCourseListMapper courseListMapper;
	@Resource
	private MtaCourseMapper courseMapper;
	@Resource
	private MtaLecturerMapper lecturerMapper;
	@Resource
	private MtaExamShijuanMapper examShijuanMapper;
	@Resource
	private MtaCoursewareMapper coursewareMapper;
	@Resource
	public MtaCourseClassifyMapper courseClassifymapper;
	/* 缓存工具类 */
	@Resource
	private CacheService cacheService;
	@Resource
	private MtaCourseOrderMapper courseOrderMapper;
	@Resource
	private CountUserMapper countUserMapper;

	/**
	 * 列出所有的课程
	 * 
	 * @return Map
	 */
	public Map<String, Object> listCourses(Map<String, Object> pageMap) {
		// The same pageMap goes to both the list query and the count query, so every filter put
		// here applies to both and the total matches the rows.
		pageMap.put("del", 0);
		Map<String, Object> courseMap = new HashMap<String, Object>();
		//老用户组权限判断start
		pageMap.put("userid", getSessionUser().getUserid());
		// The user id and that user's cached group ids travel together in the query map; the
		// mapper SQL decides how they restrict the rows.
		List<Integer> list= cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", list);
		//老用户组权限判断end
		
		if (pageMap.containsKey("classifyid") && pageMap.get("classifyid") != null
				&& !pageMap.get("classifyid").toString().equals("")) {
			// The classify filter arrives as comma-separated text, e.g. "3,7", and is replaced in
			// the same key by the list [3, 7]; a token such as "" in "3,,7" or "x" makes parseInt
			// throw NumberFormatException.
			List<Integer> clist = new ArrayList<>();
			/*为了方便后台SQL关联，将字符串格式的ID转换成int*/
			String[] cArray = pageMap.get("classifyid").toString().split(",");
			// A value made only of commas, e.g. ",", splits to a zero-length array because
			// trailing empty strings are dropped, so this branch nulls the filter instead of
			// passing an empty list.
			if(cArray.length>0) {
				for (int i = 0; i < cArray.length; i++) {
					clist.add(Integer.parseInt(cArray[i]));
				}
				/*数处产品分类ID*/
				pageMap.put("classifyid", clist);/*重新创建List集合课程ID*/
			}else {
				// Any case that yields no ids stores null under classifyid, so the mapper sees
				// either a list or null, never the raw string.
				pageMap.put("classifyid", null);
			}
		} else {
			pageMap.put("classifyid", null);
		}
		
		// Both queries run on the fully prepared map, so the list and the count see the same del,
		// user, group and classify filters.
		List<MtaCourse> listCourse = courseListMapper.listCourses(pageMap);
		int total = courseListMapper.countCourse(pageMap);

		courseMap.put("total", total);
		courseMap.put("rows", listCourse);
		return courseMap;
	}

	/**
	 * 逻辑删除课程
	 * 
	 * @param [courseId 课程ID数组]
	 * @return int
	 */
	public int deleteCourse(int[] courseId) {
		// Returns the number of rows updated; any exception in building or running the update is
		// caught and reported as 0, so callers cannot tell a failure from matching no rows.
		int count = 0;
		try {
			List<Integer> listCourse = new ArrayList<Integer>();
			for (int cid : courseId) {
				listCourse.add(cid);
			}
			MtaCourseExample courseExample = new MtaCourseExample();
			// All ids go into one IN condition, so the whole batch is marked in a single update
			// statement.
			courseExample.createCriteria().andCourseidIn(listCourse);
			MtaCourseWithBLOBs course = new MtaCourseWithBLOBs();
			course.setDel(true);
			course.setUpddate(new Date());
			course.setUpduser(getSessionUser().getUsername());
			// The selective update writes only the non-null fields set above, the del flag and the
			// audit fields, and leaves every other column of the matched courses alone.
			count = courseMapper.updateByExampleSelective(course, courseExample);
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	/**
	 * 根据ID更新课程修改时间
	 * 
	 * @param id
	 * @return int
	 */
	public int sortById(int id) {
		// The record carries only the key and the audit fields, so the selective update changes
		// nothing but upddate and upduser on that one course.
		MtaCourseWithBLOBs record = new MtaCourseWithBLOBs();
		record.setCourseid(id);
		record.setUpddate(new Date());
		// Here upduser receives the numeric user id as text, while deleteCourse and saveCourse
		// store the username in the same field.
		record.setUpduser(getSessionUser().getUserid().toString());
		int count = courseMapper.updateByPrimaryKeySelective(record);
		return count;
	}

	/**
	 * 列出课件讲师
	 * 
	 * @return List
	 */
	public List<MtaLecturer> listLecturer() {
		// An example with no criteria, so every lecturer row is returned with no filter and no
		// ordering set here.
		MtaLecturerExample example = new MtaLecturerExample();
		List<MtaLecturer> Listlecturer = lecturerMapper.selectByExample(example);
		return Listlecturer;
	}

	/**
	 * 添加课件时的上传图片接口
	 * 
	 * @param file[上传的文件对象]
	 * @return Map(状态及虚拟路径)
	 */
	public Map<String, Object> upload(MultipartFile file) throws CustomException {
		Map<String, Object> returnMap = new HashMap<>();
		/* 获取文件名 */
		String fileName = file.getOriginalFilename();

		/* 文件类型验证 */
		String validateError = "";
		// The extension check is exact-case: only all-lowercase or all-uppercase png, jpg and gif
		// pass, so "a.Jpg" or "b.jpeg" is rejected.
		boolean uploadType = fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".gif")
				|| fileName.endsWith(".PNG") || fileName.endsWith(".JPG") || fileName.endsWith(".GIF");
		if (uploadType == false) {
			validateError = "typeError";
			returnMap.put("status", validateError);
			// A rejected type returns just the status "typeError", with no url key and nothing
			// written to disk.
			return returnMap;
		}

		/* 取得文件 */
		String originalFilename = file.getOriginalFilename();
		/* 文件保持的文件夹名 */
		String folderName = "courseCover";
		/* 文件的绝对路径 */
		String newAbsoluteFilePath = "";
		/* 生成的虚拟路径 */
		String virtualFilePath = "";
		/* 取得发布项目下载的物理路径 */
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + folderName + "/";

		/* 保存文件 */
		if (originalFilename != null && originalFilename.length() > 0) {
			// The stored name is the current time in milliseconds plus the original extension,
			// e.g. millis 1234 and "cover.png" give "1234.png".
			Date da = new Date();
			String newFileName = da.getTime() + originalFilename.substring(originalFilename.lastIndexOf("."));
			newAbsoluteFilePath = absolutePath + newFileName;
			// The public URL repeats the folder and file name under the VIRTUAL_PATH property, so
			// it points to the same file that ABSOLUTE_PATH locates on disk.
			virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + folderName + "/" + newFileName;
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			try {
				// Creates the courseCover folder on the first upload; transferTo needs the parent
				// directory to exist.
				if (!newFile.exists()) {
					newFile.getParentFile().mkdirs();
				}
				// transferTo moves the uploaded content to the target file.
				file.transferTo(newFile);
				returnMap.put("status", "success");
			} catch (IllegalStateException | IOException e) {
				returnMap.put("status", "errorException");
				e.printStackTrace();
				// The failure status put just above is never returned, because the exception
				// replaces the return value; callers only see CustomException.
				throw new CustomException("上传文件失败！");
			}
		}
		// On success the map holds status "success" and the virtual url of the stored image.
		returnMap.put("url", virtualFilePath);
		return returnMap;
	}

	/**
	 * 添加新的课程
	 * 
	 * @param course:课程实体
	 * @param paramMap:课程资源等配置
	 */
	public int saveCourse(MtaCourseWithBLOBs course, Map<String, Object> paramMap) {
		// The session user fills both insuser (as id text) and upduser (as username).
		MtaSysUser user = this.getSessionUser();
		int count = 0;
		// getPublicclass is unboxed into a primitive, so the caller must set it; the flag is read
		// before the insert and decides whether user order rows are created.
		boolean publicClassFlg = course.getPublicclass(); /* 得到是否为公开课 */
		course.setDel(false);
		// paramMap must carry courseConfig, courseOrderConfig, examConfig, accessoriesConfig and
		// certificatesConfig; a missing key makes toString throw NullPointerException.
		course.setCoursewarejson(paramMap.get("courseConfig").toString());/* 课程资源 */

		// start 子帐号studyProgres json 格式{"userid":[]}
		String courseOrderStr = paramMap.get("courseOrderConfig").toString();
		// The per-user progress JSON is parsed before anything is inserted, so malformed text
		// throws JSONException while the database is still untouched.
		JSONObject courseOrderJson = new JSONObject(courseOrderStr);
		// end 子帐号studyProgres json 格式{"userid":[]}

		course.setKaoshijson(paramMap.get("examConfig").toString());
		course.setCourseaccessoriesjson(paramMap.get("accessoriesConfig").toString());
		course.setCertjson(paramMap.get("certificatesConfig").toString());

		// Each new course gets a fresh UUID and identical insert and update audit values.
		course.setUuid(UUIDUtil.getID());
		course.setUpddate(new Date());
		course.setUpduser(user.getUsername());
		course.setInsdate(new Date());
		course.setInsuser(user.getUserid().toString());
		/* 转换有效期为时间类型 */
		if (!"".equals(course.getBegintmStr())) {
			// Only a non-empty start-time string is parsed; with "" the begintm already on the
			// entity is kept as it is.
			course.setBegintm(DateUtil.strToHhMmDate(course.getBegintmStr()));
		}
		if (!"".equals(course.getEndtmStr())) {
			course.setEndtm(DateUtil.strToHhMmDate(course.getEndtmStr()));
		}
		// 审核状态 start
		Boolean review = false;
		// When the mapper returns a review flag above 0, new courses are stored with review true;
		// otherwise review is false.
		int reviewFlag = courseListMapper.getReviewFlag();
		if (reviewFlag > 0) {
			review = true;
		}
		course.setReview(review);
		// 审核状态 end
		count = courseMapper.insertSelective(course);

		// 添加至子帐号 start
		List<Integer> listUserId = new ArrayList<>();
		// Order rows are created only for public classes; for others listUserId stays empty.
		if (publicClassFlg) {
			// The id is read from the entity after insertSelective, so this depends on the insert
			// writing the generated key back into the course object.
			int courseId = course.getCourseid();
			String userId = "";
			// 有设定子帐号的话，添至子帐号表 并添加至子帐号
			if (!"".equals(paramMap.get("userIds").toString()) && paramMap.get("userIds") != null) {
				String userIdsStr = paramMap.get("userIds").toString();
				String[] userIdAttr = userIdsStr.split(",");
				// Only the first user's entry in courseOrderConfig is looked up, and its progress
				// is saved for every listed user, e.g. "5,9" stores the progress under key "5" for
				// both 5 and 9; a missing key makes JSONObject.get throw.
				userId = userIdAttr[0];
				// 将子帐号数据添加至UserID中
				for (int i = 0; i < userIdAttr.length; i++) {
					listUserId.add(Integer.valueOf(userIdAttr[i]));
				}

				paramMap.put("courseOrderStr", courseOrderJson.get(userId).toString());
				paramMap.put("courseId", courseId);
				// New order rows start with score, state and del all 0 and carry the inserting
				// user's id and time.
				paramMap.put("sorce", 0);
				paramMap.put("state", 0);
				paramMap.put("del", 0);
				paramMap.put("insUser", user.getUserid());
				paramMap.put("insDate", new Date());
				// The whole id list goes to one mapper call, which inserts the order rows for all
				// listed users.
				paramMap.put("userIdList", listUserId);
				/* 保存关联课程至具体的子帐号中去 */
				courseListMapper.saveUserCourseTs(paramMap);
			}
		}
		// 添加至子帐号 end

		/* 添加training cloud 统计 */
		if (course.getPhoneflag()) {
			// Courses with phoneflag set are also recorded for statistics with type 1; the user
			// list is the one built above and may be empty.
			paramMap.put("userIdList", listUserId);
			paramMap.put("type", 1);
			paramMap.put("cid", course.getCourseid());
			countUserMapper.insertCountUser(paramMap);
		}

		return count;
	}

	/***
	 * 更新课程
	 * 
	 * @param course
	 * @param paramMap
	 * @return
	 */
	public int updateCourse(MtaCourseWithBLOBs course, Map<String, Object> paramMap) {
		// Update path: rewrites the course, then syncs order rows from the per-user progress JSON,
		// and finally the statistics entry.
		MtaSysUser user = this.getSessionUser();
		int count = 0;
		course.setDel(false);
		course.setCoursewarejson(paramMap.get("courseConfig").toString());

		// An empty examConfig is turned into null instead of an empty string.
		if ("".equals(paramMap.get("examConfig").toString())) {
			course.setKaoshijson(null);
		} else {
			course.setKaoshijson(paramMap.get("examConfig").toString());
		}
		course.setCourseaccessoriesjson(paramMap.get("accessoriesConfig").toString());
		course.setCertjson(paramMap.get("certificatesConfig").toString());

		course.setUpddate(new Date());
		course.setUpduser(user.getUsername());
		/* 转换有效期为时间类型 */
		if (!"".equals(course.getBegintmStr())) {
			// Unlike saveCourse, an empty time string sets the date to null here.
			course.setBegintm(DateUtil.strToHhMmDate(course.getBegintmStr()));
		} else {
			course.setBegintm(null);
		}
		if (!"".equals(course.getEndtmStr())) {
			course.setEndtm(DateUtil.strToHhMmDate(course.getEndtmStr()));
		} else {
			course.setEndtm(null);
		}
		// Selective update keyed by the course id the caller put on the entity; count is reused
		// below and ends up holding the result of the last order write.
		count = courseMapper.updateByPrimaryKeySelective(course);

		// start 添加至子帐号表 start
		int courseId = course.getCourseid();
		// With empty userOrderProgres the method returns right after the course update, so no
		// order row is deleted, inserted or updated.
		String courseOrderJsonStr = paramMap.get("userOrderProgres").toString();
		if ("".equals(courseOrderJsonStr)) {
			return count;
		}
		// The JSON object maps user-id text to progress text, e.g. {"12":"..."}; each key must
		// parse as an integer or Integer.valueOf throws.
		JSONObject tempJsonObject = new JSONObject(courseOrderJsonStr);
		Iterator<?> it = tempJsonObject.keys();
		List<Integer> tempList = new ArrayList<Integer>();
		while (it.hasNext()) {
			tempList.add(Integer.valueOf(it.next().toString()));
		}

		Map<String, Object> userMap = new HashMap<>();
		MtaCourseOrderWithBLOBs userOrder = null;
		List<MtaCourseOrderWithBLOBs> allUserList = new ArrayList<MtaCourseOrderWithBLOBs>();
		// Builds one fresh order record per user in the progress JSON; these records drive both
		// branches below.
		for (int i = 0; i < tempList.size(); i++) {
			userOrder = new MtaCourseOrderWithBLOBs();
			int userId = tempList.get(i);

			// jindu becomes 1 only when the progress sent now is exactly equal to the progress
			// already stored for this user.
			int jindu = 0; // 进度是否未变化
			int state = 0;
			String progress = tempJsonObject.get(userId + "").toString();
			userMap.put("userId", userId);
			userMap.put("courseId", courseId);
			// 判断进度是否有变化
			MtaCourseOrderExample example = new MtaCourseOrderExample();
			MtaCourseOrderExample.Criteria criteria = example.createCriteria();
			// The lookup uses paramMap's "courseid" text, not the entity id, so the request must
			// carry it as a number.
			criteria.andCourseidEqualTo(Integer.parseInt(paramMap.get("courseid").toString())).andUseridEqualTo(userId);
			List<MtaCourseOrderWithBLOBs> courseOrder = courseOrderMapper.selectByExampleWithBLOBs(example);
			if (courseOrder.size() > 0) {
				if (progress.equals(courseOrder.get(0).getStudyprogres())) {
					jindu = 1;
				}
			}
			// userMap is reused across the loop; both keys are overwritten on each pass, so no
			// user's values carry over.
			Map<String, Object> courseOrderInfo = courseListMapper.findCourseOrderInfo(userMap);
			double score = 0;
			Integer orderStatus = null;
			if (courseOrderInfo != null) {
				// An existing row keeps its stored score; a user with no row gets score 0.
				score = Double.valueOf(courseOrderInfo.get("sorce").toString());
				// 开始计算 state
				ArrayList<String> coursewarelist = new ArrayList<String>();
				// coursewareAttr1 is the comma-separated list of courseware ids the course now
				// contains.
				String[] coursewareAttr = paramMap.get("coursewareAttr1").toString().split(",");
				for (int a = 0; a < coursewareAttr.length; a++) {
					coursewarelist.add(coursewareAttr[a]);
				}
				// Stored progress is split on every non-digit and the 1st, 3rd, 5th... non-empty
				// numbers are kept, e.g. "[[3,1],[8,0]]" gives tokens 3,1,8,0 and keeps [3, 8].
				String[] aStrings = courseOrderInfo.get("studyProgres").toString().split("\\D");
				ArrayList<String> list2 = new ArrayList<String>();
				int num = 1;
				for (int j = 0; j < aStrings.length; j++) {
					if (!aStrings[j].toString().equals("")) {
						if (num % 2 != 0) {
							String a = aStrings[j].toString();
							list2.add(a);
						}
						num++;
					}

				}
				// flag counts every matching pair, e.g. coursewares "3,8" against [3, 8] give 2;
				// "3,9" gives 1.
				int flag = 0;
				for (int j = 0; j < coursewarelist.size(); j++) {
					for (int b = 0; b < list2.size(); b++) {
						if (coursewarelist.get(j).equals(list2.get(b))) {
							flag++;
						}
					}
				}

				// The stored state survives only when progress is unchanged and flag equals the
				// courseware count (2 == 2 above); otherwise state is reset to 0.
				if (jindu == 1 && flag == coursewarelist.size()) {
					state = Integer.valueOf(courseOrderInfo.get("state").toString());
				}
				// A stored orderStatus is copied only when it is positive; 0, a negative value or
				// an absent key all leave it null.
				if (courseOrderInfo.containsKey("orderStatus")) {
					if (Integer.parseInt(courseOrderInfo.get("orderStatus").toString()) > 0) {
						orderStatus = Integer.parseInt(courseOrderInfo.get("orderStatus").toString());
					}
				}
				if (courseOrderInfo.get("startExamTm") != null) {
					// Exam times, exam count and answer data are copied from the existing row so
					// that rewriting the order keeps them.
					userOrder.setStartexamtm(DateUtil.strToLongDate(courseOrderInfo.get("startExamTm").toString()));
				} else {
					userOrder.setStartexamtm(null);
				}
				if (courseOrderInfo.get("endExamTm") != null) {
					userOrder.setEndexamtm(DateUtil.strToLongDate(courseOrderInfo.get("endExamTm").toString()));
				} else {
					userOrder.setEndexamtm(null);
				}
				// examTimes must be present in the stored row; a missing value makes toString
				// throw.
				userOrder.setExamtimes(Integer.valueOf(courseOrderInfo.get("examTimes").toString()));
				if (courseOrderInfo.get("d_xtmix") != null) {
					userOrder.setdXtmix(courseOrderInfo.get("d_xtmix").toString());
				} else {
					userOrder.setdXtmix(null);
				}
				if (courseOrderInfo.get("daandata") != null) {
					userOrder.setDaandata(courseOrderInfo.get("daandata").toString());
				} else {
					userOrder.setDaandata(null);
				}
				if (courseOrderInfo.get("rdaandata") != null) {
					userOrder.setRdaandata(courseOrderInfo.get("rdaandata").toString());
				} else {
					userOrder.setRdaandata(null);
				}
			} else {
				// No existing order info, so all exam fields start empty and examTimes starts at
				// 0.
				userOrder.setStartexamtm(null);
				userOrder.setEndexamtm(null);
				userOrder.setExamtimes(0);
				userOrder.setdXtmix(null);
				userOrder.setDaandata(null);
				userOrder.setRdaandata(null);
			}
			userOrder.setStudyprogres(progress);
			userOrder.setOrderstatus(orderStatus);
			// new BigDecimal(double) keeps the exact binary value, e.g. a score of 0.1 becomes
			// 0.1000000000000000055511151231257827...
			userOrder.setSorce(new BigDecimal(score));
			// state is narrowed to a byte, so only values from -128 to 127 are kept unchanged.
			userOrder.setState((byte) state);
			userOrder.setDel(false);
			// The same record is later used either to insert or to update, so the insert audit
			// fields are set here in both cases.
			userOrder.setInsuser(user.getUserid().toString());
			userOrder.setInsdate(new Date());
			userOrder.setCourseid(courseId);
			userOrder.setUserid(userId);

			allUserList.add(userOrder);
		}

		// 1、判断是否有删除的子帐号,将不存在的子帐号删除
		boolean publicClassFlg = course.getPublicclass();
		List<Integer> idList = new ArrayList<>();
		MtaCourseOrderExample orderExample = new MtaCourseOrderExample();
		List<Integer> listUserId = new ArrayList<>();

		// For public classes the userIds list defines who keeps an order row for this course.
		if (publicClassFlg) {
			String userIdStr = paramMap.get("userIds").toString();
			String[] userIds = userIdStr.split(",");
			for (int i = 0; i < userIds.length; i++) {
				// Empty tokens are skipped, e.g. "4,,7" gives [4, 7].
				if (!"".equals(userIds[i])) {
					listUserId.add(Integer.valueOf(userIds[i]));
					idList.add(Integer.parseInt(userIds[i]));
				}
			}

			/* 进行删除处理 */
			orderExample.createCriteria().andCourseidEqualTo(courseId).andUseridNotIn(idList);
			// Deletes this course's order rows for every user who is no longer listed.
			courseOrderMapper.deleteByExample(orderExample);
			// clear() empties the criteria so that the next createCriteria describes only the next
			// user.
			orderExample.clear();

			// 2、判断是否存在，不存在添加
			for (MtaCourseOrderWithBLOBs record : allUserList) {
				orderExample.createCriteria().andCourseidEqualTo(courseId).andUseridEqualTo(record.getUserid()); /* 判断该用户是否插入 */
				// Existing rows for the course and user are updated; otherwise a new row is
				// inserted.
				int isExsit = courseOrderMapper.countByExample(orderExample);
				// 存在--更新 ;不存在添加
				if (isExsit > 0) {
					count = courseOrderMapper.updateByExampleSelective(record, orderExample);
				} else {
					count = courseOrderMapper.insertSelective(record);
				}
				// Cleared after each user so conditions from one record never carry into the next.
				orderExample.clear();
			}

		} else {
			// For non-public courses the existing rows are only updated: users with no row get
			// none, and none are deleted.
			if (allUserList.size() > 0) {
				for (MtaCourseOrderWithBLOBs record : allUserList) {
					orderExample.createCriteria().andCourseidEqualTo(courseId).andUseridEqualTo(record.getUserid());
					count = courseOrderMapper.updateByExampleSelective(record, orderExample);
					orderExample.clear();
				}
			}
		}

		/* 更新到training cloud */
		if (course.getPhoneflag()) {
			// listUserId holds the parsed userIds for public classes and stays empty otherwise.
			paramMap.put("userIdList", listUserId);
			paramMap.put("type", 1);
			paramMap.put("cid", course.getCourseid());
			countUserMapper.insertCountUser(paramMap);
		}
		// end 添加至子帐号表 end

		return count;
	}

	/**
	 * 根据主键ID获取记录
	 * 
	 * @param courseId 课程ID
	 * @return Map 课程信息
	 */
	@SuppressWarnings("deprecation")
	public Map<String, Object> getCourseById(int courseId) {
		// Builds the edit-form data: the course, its time strings, the exam settings, and
		// comma-joined ids for papers, accessories and certificates.
		Map<String, Object> returnMap = new HashMap<>();
		MtaCourseWithBLOBs course = courseMapper.selectByPrimaryKey(courseId);
		/* 转换有效期（有开始时间和结束时间） */
		if (course.getBegintm() != null) {
			// Times are formatted back into the begintmStr and endtmStr text fields that the
			// update path parses again.
			course.setBegintmStr(DateUtil.fmtHHmmLongDate(course.getBegintm()));
		}
		if (course.getEndtm() != null) {
			course.setEndtmStr(DateUtil.fmtHHmmLongDate(course.getEndtm()));
		}

		/* 得到课程基本信息 */
		returnMap.put("course", course);

		String coursewareJsonStr = course.getCoursewarejson();
		returnMap.put("coursewareJsonStr", coursewareJsonStr);

		/* 获取考试信息**************************************************************** */
		String kaoshiJsonStr = course.getKaoshijson();
		// A null or empty exam JSON adds no exam keys at all, including testPaperIds.
		if (!"".equals(kaoshiJsonStr) && kaoshiJsonStr != null) {
			JSONObject kaoshiJsonObject = new JSONObject(kaoshiJsonStr);
			// JSONObject.get throws JSONException when a key is missing, so the stored exam JSON
			// must hold every key read here.
			String examName = String.valueOf(kaoshiJsonObject.get("examName"));
			returnMap.put("examName", examName); /* 考试名称 */

			String examTotalScore = String.valueOf(kaoshiJsonObject.get("totalScore"));
			returnMap.put("examTotalScore", examTotalScore); /* 考试总分 */

			String okrate = String.valueOf(kaoshiJsonObject.get("okrate"));
			returnMap.put("okrate", okrate); /* 及格总分 */
			String totalTm = String.valueOf(kaoshiJsonObject.get("totalTm"));
			returnMap.put("totalTm", totalTm); /* 考试时间 */
			String pageSize = String.valueOf(kaoshiJsonObject.get("pageSize"));
			returnMap.put("pageSize", pageSize); /* 每页显示道数 */
			String maxTimes = String.valueOf(kaoshiJsonObject.get("maxTimes"));
			returnMap.put("maxTimes", maxTimes); /* 考试次数限制 */
			// The three flags are read with getInt, so they must be numeric or numeric strings in
			// the stored JSON.
			int passingAgainFlg = kaoshiJsonObject.getInt("passingAgainFlg");
			returnMap.put("passingAgainFlg", passingAgainFlg); /* 是否及格可再考 */
			int qsnRandomFlg = kaoshiJsonObject.getInt("qsnRandomFlg"); /* 题目打乱 */
			returnMap.put("qsnRandomFlg", qsnRandomFlg);
			int releaseFlg = kaoshiJsonObject.getInt("releaseFlg");
			returnMap.put("releaseFlg", releaseFlg);

			// shijuan holds paper ids, e.g. [12,15], which become the text "12,15".
			JSONArray shijuan = kaoshiJsonObject.getJSONArray("shijuan");
			if (shijuan.length() > 0) {
				StringBuffer testPaperIdsStr = new StringBuffer();
				for (int i = 0; i < shijuan.length(); i++) {
					// The cast needs each element to be an Integer; a string or a decimal element
					// throws ClassCastException.
					int testPaperId = (int) shijuan.get(i);
					testPaperIdsStr.append(testPaperId);
					testPaperIdsStr.append(",");
				}
				// Drops the trailing comma; the loop adds one after every id.
				String testPaperIds = testPaperIdsStr.substring(0, testPaperIdsStr.length() - 1);
				returnMap.put("testPaperIds", testPaperIds);
			}
		}

		/* 获取课程附件json **************************************************************** */
		String courseaccessoriesJsonStr = course.getCourseaccessoriesjson();
		// The accessories column must hold JSON array text; an empty array adds no accessoryIds
		// key.
		JSONArray accessoriesArray = new JSONArray(courseaccessoriesJsonStr);
		if (accessoriesArray.length() > 0) {
			StringBuffer accessoryIdsStr = new StringBuffer();
			for (int i = 0; i < accessoriesArray.length(); i++) {
				int accessoryId = (int) accessoriesArray.get(i);
				accessoryIdsStr.append(accessoryId);
				accessoryIdsStr.append(",");
			}
			String accessoryIds = accessoryIdsStr.substring(0, accessoryIdsStr.length() - 1);
			returnMap.put("accessoryIds", accessoryIds);
		}
		/* 获取课程附件json **************************************************************** */

		/* 获取证书信息json **************************************************************** */
		String certJsonStr = course.getCertjson();

		// Same pattern as accessories: [4,9] becomes certIds "4,9", and an empty array adds no
		// key.
		JSONArray certArray = new JSONArray(certJsonStr);
		if (certArray.length() > 0) {
			StringBuffer certIdsStr = new StringBuffer();
			for (int i = 0; i < certArray.length(); i++) {
				int certId = (int) certArray.get(i);
				certIdsStr.append(certId);
				certIdsStr.append(",");
			}
			String certIds = certIdsStr.substring(0, certIdsStr.length() - 1);
			returnMap.put("certIds", certIds);
		}
		/* 获取证书信息json **************************************************************** */
		return returnMap;
	}

	/**
	 * 根据试卷ID列出试卷
	 * 
	 * @param [testPaperIds试卷IDS以逗号分隔]
	 * @return List
	 */
	public List<Map<String, Object>> listTestPaperSelected(String testPaperIds) {
		// Turns the testPaperIds string from getCourseById back into integers, e.g. "12,15"
		// becomes [12, 15].
		List<Integer> testPaperIdList = new ArrayList<>();

		List<Map<String, Object>> list = new ArrayList<>();
		// Null and "" both return an empty list without querying.
		if (testPaperIds == null || "".equals(testPaperIds)) {
			return list;
		}
		String[] testPaperIdAttr = testPaperIds.split(",");
		for (String testPaperId : testPaperIdAttr) {
			// Tokens must be bare integers; "12, 15" fails on the space.
			testPaperIdList.add(Integer.valueOf(testPaperId));
		}
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("testPaperIdList", testPaperIdList);
		list = courseListMapper.listTestPaperByExample(paramMap);
		return list;
	}

	/**
	 * 根据课程附件ID得到课程附件
	 * 
	 * @param [accessoresIds 课程附件ID]
	 * @return List
	 */
	public List<Map<String, Object>> listAccessoriesSelected(String accessoresIds) {
		List<Integer> listAccessoresId = new ArrayList<Integer>();

		List<Map<String, Object>> list = new ArrayList<>();
		// Only the literal text "null" returns early; an actual null makes split throw, and ""
		// makes Integer.valueOf throw.
		if ("null".equals(accessoresIds)) {
			return list;
		}
		String[] accessoresIdAttr = accessoresIds.split(",");
		for (String s : accessoresIdAttr) {
			listAccessoresId.add(Integer.valueOf(s));
		}

		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("accessoresIdList", listAccessoresId);
		list = courseListMapper.selectAccessoriesByExample(paramMap);
		return list;
	}

	/**
	 * 根据证书ID获取证书
	 * 
	 * @param certIds
	 * @return List
	 */
	public List<Map<String, Object>> listCertSelected(String certIds) {
		List<Integer> listCertId = new ArrayList<Integer>();

		List<Map<String, Object>> list = new ArrayList<>();
		// Same early-return rule as the accessory method: only the text "null" skips the query.
		if ("null".equals(certIds)) {
			return list;
		}
		String[] certIdAttr = certIds.split(",");
		for (String certId : certIdAttr) {
			listCertId.add(Integer.valueOf(certId));
		}

		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("listCertId", listCertId);
		list = courseListMapper.selectCertByExample(paramMap);
		return list;
	}

	/* *******************************************弹出框模态框数据获取********************************************** */

	/**
	 * 列出所有未删除试卷
	 * 
	 * @param paramMap
	 * @return Map
	 */
	public Map<String, Object> listExamPapers(Map<String, Object> paramMap) {
		// Only rows with del 0 and review 1 are asked for, so papers that have not passed review
		// are left out.
		paramMap.put("del", 0);
		/* 对于未通过审核的不返回页面 */
		paramMap.put("review", 1);
		if (paramMap.containsKey("shijuanIds") && !"".equals(paramMap.get("shijuanIds").toString())
				&& paramMap.get("shijuanIds") != null) {
			String testPaperIds = paramMap.get("shijuanIds").toString();
			String[] testPaperIdAttr = testPaperIds.split(",");
			List<Integer> listTestPaperId = new ArrayList<>();
			for (int i = 0; i < testPaperIdAttr.length; i++) {
				// Ids already chosen are passed as listTestPaperId for the mapper SQL to use.
				listTestPaperId.add(Integer.valueOf(testPaperIdAttr[i]));
			}
			paramMap.put("listTestPaperId", listTestPaperId);
		}

		/* 处理考试分类ID */
		if (paramMap.containsKey("sjClassifyId") && paramMap.get("sjClassifyId") != null
				&& !paramMap.get("sjClassifyId").toString().equals("")) {
			List<Integer> clist = new ArrayList<>();
			/* 为了方便后台SQL关联，将字符串格式的ID转换成int */
			String[] cArray = paramMap.get("sjClassifyId").toString().split(",");
			if (cArray.length > 0) {
				for (int i = 0; i < cArray.length; i++) {
					clist.add(Integer.parseInt(cArray[i]));
				}
				/* 数处产品分类ID */
				paramMap.put("sjClassifyId", clist);/* 重新创建List集合课程ID */
			} else {
				paramMap.put("sjClassifyId", null);
			}
		} else {
			paramMap.put("sjClassifyId", null);
		}
		// The session must hold a language attribute; a value containing "CN", e.g. "zh_CN", sets
		// languagetype 1, and anything else sets 0.
		String language = getSession().getAttribute("language").toString();
		if (language.indexOf("CN") > -1) {
			paramMap.put("languagetype", 1);
		} else {
			paramMap.put("languagetype", 0);
		}
		
		//老用户组权限判断start
		paramMap.put("userid", getSessionUser().getUserid());
		List<Integer> list= cacheService.getUserGroup(getSessionUser().getUserid());
		paramMap.put("idList", list);
		//老用户组权限判断end
		Map<String, Object> returnMap = new HashMap<>();
		// List and count share the map, so the total matches the filtered rows.
		List<MtaExamShijuan> listExamTestPaper = courseListMapper.listExamTestPapers(paramMap);
		int total = courseListMapper.countExamTestPaper(paramMap);
		returnMap.put("total", total);
		returnMap.put("rows", listExamTestPaper);
		return returnMap;
	}

	/**
	 * @param paramMap
	 * @return Map
	 */
	public Map<String, Object> listAccessories(Map<String, Object> paramMap) {
		// Accessories already added go in as addedAccessoriesIdList; the classify text is turned
		// into an integer list just as in listCourses.
		paramMap.put("del", 0);
		if (paramMap.containsKey("courseAccessoriesIds") && !"".equals(paramMap.get("courseAccessoriesIds").toString())
				&& paramMap.get("courseAccessoriesIds") != null) {
			String ids = paramMap.get("courseAccessoriesIds").toString();
			String[] idAttr = ids.split(",");
			List<Integer> listId = new ArrayList<>();
			for (int i = 0; i < idAttr.length; i++) {
				listId.add(Integer.valueOf(idAttr[i]));
			}
			paramMap.put("addedAccessoriesIdList", listId);
		}

		/* 处理附加资源分类ID */
		if (paramMap.containsKey("classifyid") && paramMap.get("classifyid") != null
				&& !paramMap.get("classifyid").toString().equals("")) {
			List<Integer> listClassifyId = new ArrayList<>();
			/* 为了方便后台SQL关联，将字符串格式的ID转换成int */
			String[] cArray = paramMap.get("classifyid").toString().split(",");
			if (cArray.length > 0) {
				for (int i = 0; i < cArray.length; i++) {
					listClassifyId.add(Integer.parseInt(cArray[i]));
				}
				/* 数处产品分类ID */
				paramMap.put("classifyid", listClassifyId);/* 重新创建List集合课程ID */
			} else {
				paramMap.put("classifyid", null);
			}
		} else {
			paramMap.put("classifyid", null);
		}
		
		// The user and group scoping matches the other listing methods.
		Map<String, Object> returnMap = new HashMap<>();
		//老用户组权限判断start
		paramMap.put("userid", getSessionUser().getUserid());
		List<Integer> list= cacheService.getUserGroup(getSessionUser().getUserid());
		paramMap.put("idList", list);
		//老用户组权限判断end
		List<MtaCourseaccessories> accessoriesList = courseListMapper.listAccessories(paramMap);
		int total = courseListMapper.countAccessories(paramMap);
		returnMap.put("total", total);
		returnMap.put("rows", accessoriesList);
		return returnMap;
	}

	/**
	 * 列出证书
	 * 
	 * @param paramMap
	 * @return Map
	 */
	public Map<String, Object> listCertificates(Map<String, Object> paramMap) {
		// certIds becomes addedCertIdList; no del flag is put into this map, unlike the other
		// listings.
		if (paramMap.containsKey("certIds") && !"".equals(paramMap.get("certIds").toString())
				&& paramMap.get("certIds") != null) {
			String ids = paramMap.get("certIds").toString();
			String[] idAttr = ids.split(",");
			List<Integer> addedIdList = new ArrayList<>();
			for (int i = 0; i < idAttr.length; i++) {
				addedIdList.add(Integer.valueOf(idAttr[i]));
			}
			paramMap.put("addedCertIdList", addedIdList);
		}

		// start 处理未选中的记录 start
		if (paramMap.containsKey("ids") && !"".equals(paramMap.get("ids").toString())
				&& paramMap.get("ids") != null) {
			// The separate "ids" value becomes addedAllCertIdList, a second id list for the mapper
			// SQL.
			String ids = paramMap.get("ids").toString();
			String[] idAttr = ids.split(",");
			List<Integer> addedIdList = new ArrayList<>();
			for (int i = 0; i < idAttr.length; i++) {
				addedIdList.add(Integer.valueOf(idAttr[i]));
			}
			paramMap.put("addedAllCertIdList", addedIdList);
		}
		// end 处理未选中的记录 end

		Map<String, Object> returnMap = new HashMap<>();
		//老用户组权限判断start
		paramMap.put("userid", getSessionUser().getUserid());
		List<Integer> list= cacheService.getUserGroup(getSessionUser().getUserid());
		paramMap.put("idList", list);
		//老用户组权限判断end
		List<MtaCertificates> accessoriesList = courseListMapper.listCert(paramMap);
		int total = courseListMapper.countCert(paramMap);
		returnMap.put("total", total);
		returnMap.put("rows", accessoriesList);
		return returnMap;
	}

	/**
	 * 列出所有未删除的课件
	 * 
	 * @param pageMap
	 * @return Map
	 */
	public Map<String, Object> listCoursewares(Map<String, Object> pageMap) {
		// Chosen courseware ids go in as coursewareList; an empty or missing value adds nothing.
		if (pageMap.containsKey("coursewareIds") && !"".equals(pageMap.get("coursewareIds").toString())
				&& pageMap.get("coursewareIds") != null) {
			String ids = pageMap.get("coursewareIds").toString();
			String[] idAttr = ids.split(",");
			List<Integer> listCourseware = new ArrayList<>();
			for (int i = 0; i < idAttr.length; i++) {
				listCourseware.add(Integer.valueOf(idAttr[i]));
			}
			pageMap.put("coursewareList", listCourseware);
		}

		/* 处理课程分类ID */
		if (pageMap.containsKey("classifyid") && pageMap.get("classifyid") != null
				&& !pageMap.get("classifyid").toString().equals("")) {
			List<Integer> listClassifyId = new ArrayList<>();
			/* 为了方便后台SQL关联，将字符串格式的ID转换成int */
			String[] cArray = pageMap.get("classifyid").toString().split(",");
			if (cArray.length > 0) {
				for (int i = 0; i < cArray.length; i++) {
					listClassifyId.add(Integer.parseInt(cArray[i]));
				}
				/* 数处产品分类ID */
				pageMap.put("classifyid", listClassifyId);/* 重新创建List集合课程ID */
			} else {
				pageMap.put("classifyid", null);
			}
		} else {
			pageMap.put("classifyid", null);
		}

		// Here del is set after the id conversions; the order does not matter because the queries
		// read the finished map.
		pageMap.put("del", 0);
		
		//老用户组权限判断start
		pageMap.put("userid", getSessionUser().getUserid());
		List<Integer> list= cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", list);
		//老用户组权限判断end
		
		Map<String, Object> coursewareMap = new HashMap<>();
		List<MtaCourseware> coursewareList = courseListMapper.listCourseware(pageMap);
		int total = courseListMapper.countCourseware(pageMap);
		coursewareMap.put("total", total);
		coursewareMap.put("rows", coursewareList);
		return coursewareMap;
	}

	/* ********************************************复选框事件处理（起过滤作用）********************************************** */

	/**
	 * 列出选中的用户--挂接子帐号课时
	 * 
	 * @param cid
	 * @return Map
	 */
	public Map<String, Object> listSelectedUser(Integer cid) {
		Map<String, Object> returnMap = new HashMap<>();
		// Each row must carry userid and studyProgres; a null studyProgres makes toString throw.
		List<Map<String, Object>> listResult = courseListMapper.listSelectedUser(cid);
		Map<String, Object> dataMap = new HashMap<>();
		for (int i = 0; i < listResult.size(); i++) {
			String studyProgres = listResult.get(i).get("studyProgres").toString();
			// Keys are the user id as text, e.g. "12", which matches the JSON object keys that
			// updateCourse parses from userOrderProgres; a later row for the same user overwrites
			// an earlier one.
			dataMap.put(listResult.get(i).get("userid") + "", studyProgres);
		}

		returnMap.put("userOrderProgres", dataMap);
		returnMap.put("userList", listResult);
		return returnMap;
	}

	/**
	 * 列出课件根据课件ID
	 * 
	 * @param ids
	 * @return List
	 */
	public List<MtaCourseware> listCoursewaresById(String ids) {
		List<MtaCourseware> listResult = new ArrayList<>();
		// An empty string returns an empty list without querying; a non-empty string must be bare
		// integers joined by commas.
		if (!"".equals(ids)) {
			List<Integer> listIds = new ArrayList<Integer>();
			String[] idAttr = ids.split(",");
			for (int i = 0; i < idAttr.length; i++) {
				listIds.add(Integer.valueOf(idAttr[i]));
			}
			Map<String, Object> parmMap = new HashMap<>();
			parmMap.put("idsList", listIds);
			listResult = courseListMapper.listCoursewares(parmMap);
		} else {
			return listResult;
		}
		return listResult;
	}

	/**
	 * 比较方法
	 * 
	 * @param userAttr
	 * @param userList
	 * @return
	 */
	public List<Integer> compare(Integer[] userAttr, List<Integer> userList) {
		// Returns, in order, the elements of userAttr that userList does not contain, e.g. [1,2,3]
		// against [2] gives [1,3]; repeats are kept, so [1,1] against an empty list gives [1,1].
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < userAttr.length; i++) {
			if (!userList.contains(userAttr[i])) {
				tempList.add(userAttr[i]);
				userList.remove(userAttr[i]);
			}
		}
		return tempList;
	}
	/* ********************************************复选框事件处理（起过滤作用）********************************************** */

}

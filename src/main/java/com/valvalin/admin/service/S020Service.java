/*
 * Builds learning statistics for the admin side: per-user summaries, exam, course, certificate and
 * credit lists, and two Excel exports made with Apache POI. Each query method hands a
 * caller-supplied condition map to MtaStatisticsMapper. Often it first adds keys to that map in
 * place, such as idList from CacheService for the logged-in user, groupids parsed from groupid, or
 * languagetype taken from the session language. Study time comes from each course row's
 * studyProgres JSON, which maps courseware id to percent; each percent weights that courseware's
 * timelength. Both exports create six sheets with localized headers, fill them from the same
 * mapper queries, then write the workbook to the servlet stream and close it.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCoursewareMapper;
import com.valvalin.admin.dao.MtaUserListMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaCoursewareExample;
import com.valvalin.entity.MtaCoursewareWithBLOBs;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Spring-managed bean. Methods that call getSessionUser or getSession depend on what BaseService
 * returns for the current call. Methods that read the language attribute need it to be present in
 * the session.
 */
@Component
public class S020Service extends BaseService {

	@Resource
	public MtaUserListMapper userListMapper;
	/**
	 * Source of every statistics query below. The same condition map object is passed to it again
	 * and again, so a key added by one step is still there for the next query.
	 */
	@Resource
	public MtaStatisticsMapper mapper;
	/**
	 * Supplies courseware rows whose timelength is weighted by progress percent. They are read in
	 * two ways: as a full list through an example with no criteria, or one row per progress key by
	 * primary key.
	 */
	@Resource
	public MtaCoursewareMapper coursewareMapper;
	/**
	 * Gives the list of group ids tied to the logged-in user's id. That list is stored under
	 * idList in the query conditions.
	 */
	@Resource
	private CacheService cacheService;
	/**
	 * 数据查询：用户统计查询
	 * @param condition
	 * @return
	 */
	public List<Map<String, Object>> listUserStatistics(Map<String, Object> condition) {
		// Reused for each user in the loop below; it holds the course rows of the user whose study
		// time is being summed.
		List<Map<String, Object>> userCourseList = null;
		//单位ID
		if(condition.containsKey("groupid")&&!condition.get("groupid").toString().equals("")){
			// groupid arrives as a comma-separated string such as "3,7", which becomes the list
			// [3, 7] under groupids. A blank entry or a space, as in "3, 7", makes
			// Integer.parseInt throw NumberFormatException. The empty-string check above skips the
			// whole step.
			String[] str=condition.get("groupid").toString().split(",");
			List<Integer> groupid=new ArrayList<Integer>();
			for(int i=0;i<str.length;i++){
				 groupid.add(Integer.parseInt(str[i]));
			}
			condition.put("groupids", groupid);
		}
		//根据登录用户查询单位范围
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		// idList is added after the optional groupids. Both keys stay in the caller's map after
		// return, because condition is modified in place.
		condition.put("idList", idList);
		// Each returned row must carry userId. Its other columns are returned unchanged, apart
		// from the learnTimeLength added below.
		List<Map<String, Object>> list = mapper.listUserStatistics(condition);
		int userId = 0;
		// One parameter map is reused for every user and only userId is overwritten on each pass.
		// No other key from condition reaches listUserCourse here.
		Map<String, Object> paramap = new HashMap<String, Object>();
		// 课件信息查询
		MtaCoursewareExample ce = new MtaCoursewareExample();
		// An example with no criteria selects every courseware row. The list is fetched once and
		// then scanned for every progress key of every user.
		List<MtaCourseware> cewareList = coursewareMapper.selectByExample(ce);
		for (int i = 0; i < list.size(); i++) {
			// userId is read through toString and parsed, so the query may return it as any
			// numeric type or as text.
			userId = Integer.parseInt(list.get(i).get("userId").toString());
			paramap.put("userId", userId);
			userCourseList = mapper.listUserCourse(paramap);
			// Running total for this user across all of their course rows, not one total per
			// course.
			BigDecimal coursetime = new BigDecimal(0); // 总学习时长
			for (int j = 0; j < userCourseList.size(); j++) {
				// studyProgres holds a JSON object mapping courseware id to percent, for example
				// {"12":50,"15":100}. A missing value throws NullPointerException at toString, and
				// malformed text throws JSONException.
				String strJsonObject = userCourseList.get(j).get("studyProgres").toString();
				JSONObject json = new JSONObject(strJsonObject);
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					// Keys must be integer strings; a key such as "a" makes parseInt throw
					// NumberFormatException.
					int key = Integer.parseInt(iter.next().toString());

					// new BigDecimal(double) keeps the exact binary value of the double, so a
					// percent of 33.3 becomes a long exact decimal rather than 33.3.
					BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
					// Linear scan for the first courseware whose id equals the key. A key with no
					// matching courseware adds nothing to the total.
					for (int l = 0; l < cewareList.size(); l++) {
						if (cewareList.get(l).getCoursewareid().intValue() == key) {
							// Adds timelength times percent/100. Dividing by 100 always
							// terminates, so divide needs no MathContext. Example: courseware 12
							// has timelength 30 at 50 percent, and courseware 15 has timelength 20
							// at 100 percent. The total is 15 + 20 = 35.
							coursetime = coursetime.add(cewareList.get(l).getTimelength().multiply(bd.divide(new BigDecimal(100))));
							break;
						}
					}
				}
			}
			// Rounded to two places with HALF_DOWN. So 35 becomes 35.00, 12.345 becomes 12.34, and
			// 12.346 becomes 12.35.
			BigDecimal b2 = coursetime.setScale(2, RoundingMode.HALF_DOWN);
			// learnTimeLength is written into the mapper's own row map. The returned list is the
			// same list, with one extra key per row.
			list.get(i).put("learnTimeLength", b2);
		}
		return list;
	}
	/**
	 * 数据查询：根据条件查询总数
	 * @param condition
	 * @return
	 */
	public int countUserStatistics(Map<String, Object> condition){
		//根据登录用户查询单位范围
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		// Adds idList for the logged-in user before counting, modifying the caller's condition in
		// place.
		condition.put("idList", idList);
		int totalCount = mapper.countUserStatistics(condition);
		return totalCount;
	}
	/**
	 * 数据查询：查询用户考试情况
	 * @param condition
	 * @return
	 */
	public Map<String, Object> listUserExam(Map<String, Object> condition) {
		// Pairs total from the count query with rows from the list query, both run on the
		// condition exactly as given.
		Map<String, Object> resMap = new HashMap<String, Object>();

		int countUserExam = mapper.countUserExam(condition);
		List<Map<String, Object>> listUserExam = mapper.listUserExam(condition);

		resMap.put("total", countUserExam);
		resMap.put("rows", listUserExam);
		return resMap;
	}

	/**
	 * 数据查询：用户学习课程情况
	 * @param condition
	 * @return
	 */
	public Map<String, Object> listUserCourse(Map<String, Object> condition) {
		// Returns total and rows like the other list methods. Each row first gains
		// learnTimeLength, computed from that row's own studyProgres.
		Map<String, Object> resMap = new HashMap<String, Object>();
		List<Map<String, Object>> listUserCourse = mapper.listUserCourse(condition);
		for(int j=0;j<listUserCourse.size();j++){

			// A separate sum for each row, unlike listUserStatistics, which sums across all of one
			// user's rows.
			BigDecimal learntime=new BigDecimal(0);
			String strObj= listUserCourse.get(j).get("studyProgres").toString();
			// Same JSON shape as in listUserStatistics: courseware id keys mapped to percent
			// values.
			JSONObject json=new JSONObject(strObj);
			Iterator<?> iter = json.keys();
			while (iter.hasNext()) {
				int key = Integer.parseInt(iter.next().toString());
				// One primary-key query per progress key, so a row with n keys costs n lookups.
				// This differs from the single full list used in listUserStatistics.
				MtaCoursewareWithBLOBs courseware = coursewareMapper.selectByPrimaryKey(key);
				BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
				// progress on a courseware that no longer exists counts no time
				if (courseware != null) {
					// Example: timelength 40 at 25 percent adds 40 × 0.25 = 10.
					learntime = learntime.add(courseware.getTimelength().multiply((bd.divide(new BigDecimal(100)))));
				}
			}
			// Stored unrounded as a BigDecimal, so its scale follows the exact products.
			// listUserStatistics rounds its value to two decimals instead.
			listUserCourse.get(j).put("learnTimeLength", learntime);
		}
		// Counted after the rows are built. The count uses the same condition and does not depend
		// on the loop above.
		int countUserCourse = mapper.countUserCourse(condition);

		resMap.put("total", countUserCourse);
		resMap.put("rows", listUserCourse);
		return resMap;
	}
	/**
	 * 数据查询：用户证书情况
	 * @param condition
	 * @return
	 */
	public Map<String, Object> listUserCertificate(Map<String, Object> condition) {
		// Same total and rows pairing as listUserExam, with the condition passed unchanged.
		Map<String, Object> resMap = new HashMap<String, Object>();

		int countUserCertificate = mapper.countUserCertificate(condition);
		List<Map<String, Object>> listUserCertificate = mapper.listUserCertificate(condition);

		resMap.put("total", countUserCertificate);
		resMap.put("rows", listUserCertificate);
		return resMap;
	}
	/**
	 * 数据查询：用户学分情况
	 * @param condition
	 * @return
	 */
	public Map<String, Object> listUserCredit(Map<String, Object> condition) {
		Map<String, Object> resMap = new HashMap<String, Object>();
		//根据语言类型设置查询条件
		String language = this.getSession().getAttribute("language").toString();
		// Any value containing CN, such as zh_CN, selects languagetype 1, and every other value
		// selects 0. The key is written into the caller's condition map before both queries.
		if (language.indexOf("CN") > -1) {
			condition.put("languagetype", 1);
		} else {
			condition.put("languagetype", 0);
		}

		int countUserCredit = mapper.countUserCredit(condition);
		List<Map<String, Object>> listUserCredit = mapper.listUserCredit(condition);

		resMap.put("total", countUserCredit);
		resMap.put("rows", listUserCredit);
		return resMap;
	}
	/**
	 * 数据导出：将某个用户的数据及学习信息导出到Excel
	 * @param map
	 * @param out
	 */
	public void exportUserExcel(Map<String, Object> map,ServletOutputStream out){
		// The language decides the properties file used for labels. Later it also decides the
		// state text and languagetype. It is read once here and reused through the whole method.
		String language=this.getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		// Each label is looked up by key in the chosen properties file through FileUtil. All
		// lookups run before any sheet is built.
		String username=FileUtil.getStringByKey("label.center.username",languagetype);
		String realname=FileUtil.getStringByKey("label.center.realname",languagetype);
		String examtimes=FileUtil.getStringByKey("java.S020.examtimes",languagetype);
		String coursetimes=FileUtil.getStringByKey("java.S020.coursetimes",languagetype);
		String havafinished=FileUtil.getStringByKey("java.S020.havafinished",languagetype);
		String certify=FileUtil.getStringByKey("label.tab.certify",languagetype);
		String allcredit=FileUtil.getStringByKey("java.S020.allcredit",languagetype);
		String examname=FileUtil.getStringByKey("label.center.examname",languagetype);
		String totalsorce=FileUtil.getStringByKey("label.T040.table.totalsorce",languagetype);
		String userscore=FileUtil.getStringByKey("java.S020.userscore",languagetype);
		String examStart=FileUtil.getStringByKey("java.S020.examStart",languagetype);
		String examEnd=FileUtil.getStringByKey("java.S020.examEnd",languagetype);
		String coursename=FileUtil.getStringByKey("label.center.coursename",languagetype);
		String classifyname=FileUtil.getStringByKey("java.S040.classifyname",languagetype);
		String teacherName=FileUtil.getStringByKey("java.S020.teacherName",languagetype);
		String period=FileUtil.getStringByKey("java.S020.period",languagetype);
		String credit=FileUtil.getStringByKey("label.center.credit",languagetype);
		String courseStart=FileUtil.getStringByKey("java.S020.courseStart",languagetype);
		String courseEnd=FileUtil.getStringByKey("java.S020.courseEnd",languagetype);
		String courseState=FileUtil.getStringByKey("java.S020.courseState",languagetype);
		String certnumber=FileUtil.getStringByKey("label.T040.table.certnumber",languagetype);
		String certname=FileUtil.getStringByKey("label.T040.table.certname",languagetype);
		String issueAgency=FileUtil.getStringByKey("label.T040.table.issueAgency",languagetype);
		String issueDate=FileUtil.getStringByKey("label.T040.table.issueDate",languagetype);
		String fromcourse=FileUtil.getStringByKey("java.S020.fromcourse",languagetype);
		String fromexam=FileUtil.getStringByKey("java.S020.fromexam",languagetype);
		String from=FileUtil.getStringByKey("java.S020.from",languagetype);
		String fromtimes=FileUtil.getStringByKey("java.S020.fromtimes",languagetype);
		String mycredit=FileUtil.getStringByKey("label.credit.mycredit",languagetype);
		String actual=FileUtil.getStringByKey("java.S020.actual",languagetype);
		String deviation=FileUtil.getStringByKey("java.S020.deviation",languagetype);

		// One header array per sheet. Each array's length sets how many header cells are made, and
		// the body loops below write to the same column indexes. A column added to one side must
		// be added to the other.
		String[] titles = { username,realname,examtimes, coursetimes ,havafinished,certify,allcredit};
		// Exam sheet headers: 7 columns, matching indexes 0 to 6 in the exam body loop. Column 0
		// is a literal ID, not a lookup.
		String[] kstitles = { "ID",examname, examtimes, totalsorce,userscore,examStart,examEnd};
		String[] yksTitles = { "ID",coursename,classifyname,teacherName,period,actual,deviation,credit,courseStart,courseEnd,courseState};
		String[] jgtitles = { "ID ",coursename,classifyname,teacherName,period,havafinished,courseStart,courseEnd,courseState};
		String[] wcjTitles = { "ID ",certnumber,certname,issueAgency,issueDate,fromcourse,fromexam};
		// Credit sheet headers: three columns, matching name, endTm and credit in the body.
		String[] tgTitles = { from, fromtimes, mycredit};
		// One workbook held in memory in HSSF's binary .xls format. Nothing is written out until
		// the end of the method.
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userinfo",languagetype));
		// ExportUtil is built on the workbook and its first sheet. Here it only supplies the
		// header and body cell styles, which all six sheets share.
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		HSSFRow headInfoRow = sheet.createRow(0);
		HSSFCell cellInfo=null;
		// POI column widths are in units of 1/256 of a character, so 5000 is about 19 characters.
		// Only the first column of the first sheet gets a set width.
		sheet.setColumnWidth(0, 5000);
		// Header row 0 of the user info sheet; the single summary row goes to row 1.
		for (int i = 0; i < titles.length; i++) {
			cellInfo = headInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(titles[i]);
		}

		//考试信息
		HSSFSheet kssheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userexam",languagetype));
		// Sheet names come from the same properties file, so they follow the session language as
		// well.
		HSSFRow kshSheetHeadRow = kssheet.createRow(0);

		for (int i = 0; i < kstitles.length; i++) {
			cellInfo = kshSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(kstitles[i]);
		}

		//已开课程信息
		HSSFSheet yksheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.usercourse",languagetype));
		// Course sheet header: 11 columns, matching indexes 0 to 10 written from sjList below.
		HSSFRow ykshSheetHeadRow = yksheet.createRow(0);

		for (int i = 0; i < yksTitles.length; i++) {
			cellInfo = ykshSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(yksTitles[i]);
		}

		//学时信息
		HSSFSheet jgsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userperiod",languagetype));
		// Period sheet header: 9 columns, matching indexes 0 to 8 written from jgList below.
		HSSFRow jgSheetHeadRow = jgsheet.createRow(0);

		for (int i = 0; i < jgtitles.length; i++) {
			cellInfo = jgSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(jgtitles[i]);
		}

		//已获证件
		HSSFSheet wcjsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.usercert",languagetype));
		// Certificate sheet header: 7 columns, matching indexes 0 to 6 written from wcjList below.
		HSSFRow wcjSheetHeadRow = wcjsheet.createRow(0);

		for (int i = 0; i < wcjTitles.length; i++) {
			cellInfo = wcjSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(wcjTitles[i]);
		}
		//学分
		HSSFSheet tgsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userxuefen",languagetype));
		// Credit sheet header, written to row 0 like the others; the credit rows start at row 1.
		HSSFRow tgSheetHeadRow = tgsheet.createRow(0);
		for (int i = 0; i < tgTitles.length; i++) {
			cellInfo = tgSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(tgTitles[i]);
		}


		// The caller must supply userid. It is copied as a string to userId, the key
		// listUserStatistics uses when it calls listUserCourse. map is modified in place. A
		// missing userid makes toString throw NullPointerException.
		map.put("userId", map.get("userid").toString());
		// No idList or groupids is added here. The query sees only the caller's keys plus userId.
		List<Map<String, Object>> ksList = mapper.listUserStatistics(map);
		// Only the first row is used. With no rows, the user info sheet keeps just its header.
		Map<String, Object> ksMap = ksList.isEmpty() ? null : ksList.get(0);
		HSSFRow bodyRow=null;
		HSSFCell cell=null;
		if(ksMap!=null){
			// Row 1 holds the single summary; columns 0 to 6 follow the order of titles.
			bodyRow = sheet.createRow(1);
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);

			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			// Each cell falls back to an empty string when its key is absent. A key that is
			// present with a null value still throws NullPointerException at toString.
			if(ksMap.containsKey("userName")){
				cell.setCellValue(ksMap.get("userName").toString());
			}else{
				cell.setCellValue("");
			}

			cell = bodyRow.createCell(1);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("realName")){
				cell.setCellValue(ksMap.get("realName").toString());
			}else{
				cell.setCellValue("");
			}

			cell = bodyRow.createCell(2);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("kscnt")){
				cell.setCellValue(ksMap.get("kscnt").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(3);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("kccnt")){
				cell.setCellValue(ksMap.get("kccnt").toString());
			}else{
				cell.setCellValue("");
			}
			// Column 4 is not read from the query. It holds the study time summed below and is
			// written after the loop.
			cell = bodyRow.createCell(4);
			cell.setCellStyle(bodyStyle);

			// Course rows for this user, keyed by the userId set above. The calculation that
			// follows is the same as in listUserStatistics.
			List<Map<String, Object>> userCourseList = mapper.listUserCourse(map);
			// 课件信息查询
			MtaCoursewareExample ce = new MtaCoursewareExample();
			// The full courseware list, scanned linearly for each progress key.
			List<MtaCourseware> cewareList = coursewareMapper.selectByExample(ce);
			BigDecimal coursetime = new BigDecimal(0); // 总学习时长
			for (int j = 0; j < userCourseList.size(); j++) {
				String strJsonObject = userCourseList.get(j).get("studyProgres").toString();
				JSONObject json = new JSONObject(strJsonObject);
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					int key = Integer.parseInt(iter.next().toString());

					BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
					for (int l = 0; l < cewareList.size(); l++) {
						if (cewareList.get(l).getCoursewareid().intValue() == key) {
							coursetime = coursetime.add(cewareList.get(l).getTimelength().multiply(bd.divide(new BigDecimal(100))));
							break;
						}
					}
				}
			}
			// Two decimals with HALF_DOWN, written as text such as 35.00 rather than as a numeric
			// cell.
			BigDecimal b2 = coursetime.setScale(2, RoundingMode.HALF_DOWN);
			cell.setCellValue(b2.toString());
			cell = bodyRow.createCell(5);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("zscnt")){
				cell.setCellValue(ksMap.get("zscnt").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(6);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("credit")){
				cell.setCellValue(ksMap.get("credit").toString());
			}else{
				cell.setCellValue("");
			}
		}

		//考试信息
		HSSFCell kscell=null;
		// Exam rows fill kssheet from row 1: list entry i goes to sheet row i + 1, below the
		// header.
		List<Map<String, Object>> cjList = mapper.listUserExam(map);
		// A null or empty list leaves this sheet with only its header; the same holds for every
		// later list.
		if(cjList!=null&&cjList.size()>0){
			for(int i=0;i < cjList.size();i++){
				HSSFRow kssbodyRow = kssheet.createRow(i + 1);
				Map<String, Object> cjMap=cjList.get(i);
				kscell = kssbodyRow.createCell(0);
				kscell.setCellStyle(bodyStyle);

				kscell = kssbodyRow.createCell(0);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksuid")){
					kscell.setCellValue(cjMap.get("ksuid").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(1);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksname")){
				kscell.setCellValue(cjMap.get("ksname").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(2);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kstimes")){
				kscell.setCellValue(cjMap.get("kstimes").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(3);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("sjtotalsorce")){
				kscell.setCellValue(cjMap.get("sjtotalsorce").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(4);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kssorce")){
				kscell.setCellValue(cjMap.get("kssorce").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(5);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTime")){
				kscell.setCellValue(cjMap.get("startTime").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(6);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTime")){
				kscell.setCellValue(cjMap.get("endTime").toString());
				}else{
					kscell.setCellValue("");
				}

			}
		}


		HSSFCell sjcell=null;
		// Course rows are queried here for the course sheet and again for the period sheet, each
		// time with the same map.
		List<Map<String, Object>> sjList = mapper.listUserCourse(map);
		if(sjList!=null&&sjList.size()>0){
			for(int i=0;i < sjList.size();i++){
				HSSFRow yksbodyRow = yksheet.createRow(i + 1);
				Map<String, Object> cjMap=sjList.get(i);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);

				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					sjcell.setCellValue(cjMap.get("id").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(1);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				sjcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(2);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcflname")){
				sjcell.setCellValue(cjMap.get("kcflname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(3);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("jsname")){
				sjcell.setCellValue(cjMap.get("jsname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(4);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("period")){
				sjcell.setCellValue(cjMap.get("period").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(5);
				sjcell.setCellStyle(bodyStyle);
				// timelong and deviation come straight from the query; no study-time calculation
				// is done for this sheet.
				if(cjMap.containsKey("timelong")){
				sjcell.setCellValue(cjMap.get("timelong").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(6);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("deviation")){
				sjcell.setCellValue(cjMap.get("deviation").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(7);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("credit")){
				sjcell.setCellValue(cjMap.get("credit").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(8);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTm")){
				sjcell.setCellValue(cjMap.get("startTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(9);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				sjcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(10);
				sjcell.setCellStyle(bodyStyle);
				// State codes 0 to 5 map to a Chinese and an English label, and codes 0 and 2
				// share the same label. Any other code gets the unknown label. The session
				// language picks which label is shown, and CN selects Chinese.
				if(cjMap.containsKey("state")){
					String stateStr="";
					String stateStr_en="";
					// Codes are compared as strings, so both a numeric 0 and the text "0" match
					// through toString.
					if(cjMap.get("state").toString().equals("0")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("1")){
						stateStr="已学完";
						stateStr_en="already finished study";
					}else if(cjMap.get("state").toString().equals("2")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("3")){
						stateStr="已考试";
						stateStr_en="already have the exam";
					}else if(cjMap.get("state").toString().equals("4")){
						stateStr="已及格";
						stateStr_en="already pass";
					}else if(cjMap.get("state").toString().equals("5")){
						stateStr="考试中";
						stateStr_en="during the exam";
					}else{
						stateStr="未知";
						stateStr_en="uknown";
					}
					if(language.indexOf("CN")>-1){
					 sjcell.setCellValue(stateStr);
					}else{
					 sjcell.setCellValue(stateStr_en);
					}

				}else{
					sjcell.setCellValue("");
				}

			}
		}


		HSSFCell jgcell=null;
		// Course rows queried once more, this time for the period sheet, where column 5 is
		// computed rather than read from the query.
		List<Map<String, Object>> jgList = mapper.listUserCourse(map);
		if(jgList!=null&&jgList.size()>0){
			for(int i=0;i < jgList.size();i++){
				HSSFRow yksbodyRow = jgsheet.createRow(i + 1);
				Map<String, Object> cjMap=jgList.get(i);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);

				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					jgcell.setCellValue(cjMap.get("id").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(1);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				jgcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(2);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcflname")){
				jgcell.setCellValue(cjMap.get("kcflname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(3);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("jsname")){
				jgcell.setCellValue(cjMap.get("jsname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(4);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("period")){
				jgcell.setCellValue(cjMap.get("period").toString());
				}else{
					jgcell.setCellValue("");
				}

				jgcell = yksbodyRow.createCell(5);
				jgcell.setCellStyle(bodyStyle);
				// Same per-row sum as listUserCourse: each courseware found by primary key adds
				// timelength × percent/100. For example, 40 at 25 percent adds 10.
				BigDecimal learntime=new BigDecimal(0);
				// studyProgres must be present in every row; if it is absent, toString throws
				// NullPointerException.
				String strObj= cjMap.get("studyProgres").toString();
				JSONObject json=new JSONObject(strObj);
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					int key = Integer.parseInt(iter.next().toString());
					MtaCoursewareWithBLOBs courseware = coursewareMapper.selectByPrimaryKey(key);
					BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
					// progress on a courseware that no longer exists counts no time
					if (courseware != null) {
						learntime = learntime.add(courseware.getTimelength().multiply((bd.divide(new BigDecimal(100)))));
					}
				}
				// Written unrounded, so the text keeps the full scale of the products. The info
				// sheet's total, by contrast, is rounded to two places.
				jgcell.setCellValue(learntime.toString());
				jgcell = yksbodyRow.createCell(6);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTm")){
				jgcell.setCellValue(cjMap.get("startTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(7);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				jgcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(8);
				jgcell.setCellStyle(bodyStyle);
				// Same state-to-label mapping as the course sheet, chosen by the session language.
				if(cjMap.containsKey("state")){
					String stateStr="";
					String stateStr_en="";
					if(cjMap.get("state").toString().equals("0")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("1")){
						stateStr="已学完";
						stateStr_en="already finished study";
					}else if(cjMap.get("state").toString().equals("2")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("3")){
						stateStr="已考试";
						stateStr_en="already have the exam";
					}else if(cjMap.get("state").toString().equals("4")){
						stateStr="已及格";
						stateStr_en="already pass";
					}else if(cjMap.get("state").toString().equals("5")){
						stateStr="考试中";
						stateStr_en="during the exam";
					}else{
						stateStr="未知";
						stateStr_en="uknown";
					}
					if(language.indexOf("CN")>-1){
					 jgcell.setCellValue(stateStr);
					}else{
					 jgcell.setCellValue(stateStr_en);
					}

				}else{
					jgcell.setCellValue("");
				}


			}
		}

		HSSFCell wcjcell=null;
		// Certificate rows fill wcjsheet from row 1, in seven columns that follow the order of
		// wcjTitles.
		List<Map<String, Object>> wcjList = mapper.listUserCertificate(map);
		if(wcjList!=null&&wcjList.size()>0){
			for(int i=0;i < wcjList.size();i++){
				HSSFRow yksbodyRow = wcjsheet.createRow(i + 1);
				Map<String, Object> cjMap=wcjList.get(i);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);

				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					wcjcell.setCellValue(cjMap.get("id").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(1);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("number")){
				wcjcell.setCellValue(cjMap.get("number").toString());
				}else{
				wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(2);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("zsname")){
				wcjcell.setCellValue(cjMap.get("zsname").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(3);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("issueAgency")){
				wcjcell.setCellValue(cjMap.get("issueAgency").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(4);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("expiryDate")){
				wcjcell.setCellValue(cjMap.get("expiryDate").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(5);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				wcjcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(6);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksname")){
				wcjcell.setCellValue(cjMap.get("ksname").toString());
				}else{
					wcjcell.setCellValue("");
				}
			}
		}
		//根据语言类型设置查询条件
		if (language.indexOf("CN") > -1) {
			// languagetype is added only at this point, so every earlier query in this method runs
			// without it. CN gives 1; any other language gives 0.
			map.put("languagetype", 1);
		} else {
			map.put("languagetype", 0);
		}

		HSSFCell tgcell=null;
		// Credit rows, queried with languagetype now in map. name, endTm and credit fill the three
		// columns.
		List<Map<String, Object>> tgList = mapper.listUserCredit(map);
		if(tgList!=null&&tgList.size()>0){
			for(int i=0;i < tgList.size();i++){
				HSSFRow tgbodyRow = tgsheet.createRow(i + 1);
				Map<String, Object> cjMap=tgList.get(i);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);

				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("name")){
				tgcell.setCellValue(cjMap.get("name").toString());
				}else{
					tgcell.setCellValue("");
				}

				tgcell = tgbodyRow.createCell(1);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				tgcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					tgcell.setCellValue("");
				}

				tgcell = tgbodyRow.createCell(2);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("credit")){
				tgcell.setCellValue(cjMap.get("credit").toString());
				}else{
					tgcell.setCellValue("");
				}

			}
		}
		try {
			// Writes the whole workbook to the servlet stream; no bytes reach the client before
			// this call.
			workBook.write(out);
			out.flush();
			// The stream is closed here and again in finally, so it ends closed on every path.
			// Callers must not write to it after this method returns.
			out.close();
		} catch (IOException e) {
			// An IOException is printed and not rethrown, so the method returns normally after a
			// failed write.
			e.printStackTrace();
		}finally{
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 数据导出：将所有用户的数据及学习信息导出到Excel
	 * @param map
	 * @param out
	 */
	public void exportUsersAll(Map<String, Object> map,ServletOutputStream out){
		// Same language selection as exportUserExcel. Each sheet here also gains user name and
		// real name columns, because its rows cover many users.
		String language=this.getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}

		String username=FileUtil.getStringByKey("label.center.username",languagetype);
		String realname=FileUtil.getStringByKey("label.center.realname",languagetype);
		String examtimes=FileUtil.getStringByKey("java.S020.examtimes",languagetype);
		String coursetimes=FileUtil.getStringByKey("java.S020.coursetimes",languagetype);
		String havafinished=FileUtil.getStringByKey("java.S020.havafinished",languagetype);
		String certify=FileUtil.getStringByKey("label.tab.certify",languagetype);
		String allcredit=FileUtil.getStringByKey("java.S020.allcredit",languagetype);
		String examname=FileUtil.getStringByKey("label.center.examname",languagetype);
		String totalsorce=FileUtil.getStringByKey("label.T040.table.totalsorce",languagetype);
		String userscore=FileUtil.getStringByKey("java.S020.userscore",languagetype);
		String examStart=FileUtil.getStringByKey("java.S020.examStart",languagetype);
		String examEnd=FileUtil.getStringByKey("java.S020.examEnd",languagetype);
		String coursename=FileUtil.getStringByKey("label.center.coursename",languagetype);
		String classifyname=FileUtil.getStringByKey("java.S040.classifyname",languagetype);
		String teacherName=FileUtil.getStringByKey("java.S020.teacherName",languagetype);
		String period=FileUtil.getStringByKey("java.S020.period",languagetype);
		String credit=FileUtil.getStringByKey("label.center.credit",languagetype);
		String courseStart=FileUtil.getStringByKey("java.S020.courseStart",languagetype);
		String courseEnd=FileUtil.getStringByKey("java.S020.courseEnd",languagetype);
		String courseState=FileUtil.getStringByKey("java.S020.courseState",languagetype);
		String certnumber=FileUtil.getStringByKey("label.T040.table.certnumber",languagetype);
		String certname=FileUtil.getStringByKey("label.T040.table.certname",languagetype);
		String issueAgency=FileUtil.getStringByKey("label.T040.table.issueAgency",languagetype);
		String issueDate=FileUtil.getStringByKey("label.T040.table.issueDate",languagetype);
		String fromcourse=FileUtil.getStringByKey("java.S020.fromcourse",languagetype);
		String fromexam=FileUtil.getStringByKey("java.S020.fromexam",languagetype);
		String from=FileUtil.getStringByKey("java.S020.from",languagetype);
		String fromtimes=FileUtil.getStringByKey("java.S020.fromtimes",languagetype);
		String mycredit=FileUtil.getStringByKey("label.credit.mycredit",languagetype);
		String actual=FileUtil.getStringByKey("java.S020.actual",languagetype);
		String deviation=FileUtil.getStringByKey("java.S020.deviation",languagetype);

		String[] titles = { username,realname,examtimes, coursetimes ,havafinished,certify,allcredit};
		// Exam headers: 9 columns, with user name and real name after ID, matching body indexes 0
		// to 8.
		String[] kstitles = { "ID",username,realname,examname, examtimes, totalsorce,userscore,examStart,examEnd};
		// Course headers: 13 columns, matching body indexes 0 to 12.
		String[] yksTitles = { "ID",username,realname,coursename,classifyname,teacherName,period,actual,deviation,credit,courseStart,courseEnd,courseState};
		// Period headers: 11 columns, matching body indexes 0 to 10, with the computed study time
		// at index 7.
		String[] jgtitles = { "ID ",username,realname,coursename,classifyname,teacherName,period,havafinished,courseStart,courseEnd,courseState};
		// Certificate headers: 9 columns, with user name and real name after ID.
		String[] wcjTitles = { "ID ",username,realname,certnumber,certname,issueAgency,issueDate,fromcourse,fromexam};
		// Credit headers: 5 columns, with user name and real name before the three credit columns.
		String[] tgTitles = { username,realname,from, fromtimes, mycredit};
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userinfo",languagetype));
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		HSSFRow headInfoRow = sheet.createRow(0);
		HSSFCell cellInfo=null;
		// Width of about 19 characters, set for the first column of the info sheet only.
		sheet.setColumnWidth(0, 5000);
		for (int i = 0; i < titles.length; i++) {
			cellInfo = headInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(titles[i]);
		}

		//考试信息
		HSSFSheet kssheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userexam",languagetype));
		HSSFRow kshSheetHeadRow = kssheet.createRow(0);

		for (int i = 0; i < kstitles.length; i++) {
			cellInfo = kshSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(kstitles[i]);
		}

		//已开课程信息
		HSSFSheet yksheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.usercourse",languagetype));
		HSSFRow ykshSheetHeadRow = yksheet.createRow(0);

		for (int i = 0; i < yksTitles.length; i++) {
			cellInfo = ykshSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(yksTitles[i]);
		}

		//学时信息
		HSSFSheet jgsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userperiod",languagetype));
		HSSFRow jgSheetHeadRow = jgsheet.createRow(0);

		for (int i = 0; i < jgtitles.length; i++) {
			cellInfo = jgSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(jgtitles[i]);
		}

		//已获证件
		HSSFSheet wcjsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.usercert",languagetype));
		HSSFRow wcjSheetHeadRow = wcjsheet.createRow(0);

		for (int i = 0; i < wcjTitles.length; i++) {
			cellInfo = wcjSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(wcjTitles[i]);
		}
		//学分
		HSSFSheet tgsheet = workBook.createSheet(FileUtil.getStringByKey("java.S020.userxuefen",languagetype));
		HSSFRow tgSheetHeadRow = tgsheet.createRow(0);
		for (int i = 0; i < tgTitles.length; i++) {
			cellInfo = tgSheetHeadRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(tgTitles[i]);
		}

		// Holds the course rows of the user handled in the current pass of the summary loop.
		List<Map<String, Object>> userCourseList = null;
		//单位ID
		if(map.containsKey("groupid")&&!map.get("groupid").toString().equals("")){
			// First parse of groupid, for example "3,7" to [3, 7]. It adds groupids but leaves
			// groupid in the map.
			String[] str=map.get("groupid").toString().split(",");
			List<Integer> groupid=new ArrayList<Integer>();
			for(int i=0;i<str.length;i++){
				 groupid.add(Integer.parseInt(str[i]));
			}
			map.put("groupids", groupid);
		}
		//根据登录用户查询单位范围
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		// Group scope for the logged-in user, added the same way as in listUserStatistics.
		map.put("idList", idList);
		// userid is set to the logged-in user's id, replacing any value the caller passed under
		// that key.
		map.put("userid", this.getSessionUser().getUserid());
		// Second parse of the same groupid string puts an equal list under groupids. This time
		// groupid itself is removed, so later queries see only groupids.
		if(map.containsKey("groupid")&&!map.get("groupid").toString().equals("")){
			String[] str=map.get("groupid").toString().split(",");
			List<Integer> groupid=new ArrayList<Integer>();
			for(int i=0;i<str.length;i++){
				 groupid.add(Integer.parseInt(str[i]));
			}
			map.remove("groupid");
			map.put("groupids", groupid);
		}
		// Summary rows for every user in scope. Each row fills info sheet row m + 1 and adds its
		// userId to userIdList.
		List<Map<String, Object>> list = mapper.listUserStatistics(map);
		// Collects userIds as strings, in summary order. The list is passed to the later queries
		// under userIdList.
		List<String> userIdList=new ArrayList<String>();
		HSSFRow bodyRow=null;
		HSSFCell cell=null;
		if(list!=null&&list.size()>0){
		for(int m=0;m<list.size();m++){

			bodyRow = sheet.createRow(m + 1);

			Map<String, Object> ksMap = list.get(m);
			// userId must be present in each summary row; its absence throws NullPointerException.
			userIdList.add(ksMap.get("userId").toString());
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);

			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("userName")){
				cell.setCellValue(ksMap.get("userName").toString());
			}else{
				cell.setCellValue("");
			}

			cell = bodyRow.createCell(1);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("realName")){
				cell.setCellValue(ksMap.get("realName").toString());
			}else{
				cell.setCellValue("");
			}

			cell = bodyRow.createCell(2);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("kscnt")){
				cell.setCellValue(ksMap.get("kscnt").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(3);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("kccnt")){
				cell.setCellValue(ksMap.get("kccnt").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(4);
			cell.setCellStyle(bodyStyle);
			// userId in map is overwritten on each pass. After the loop it still holds the last
			// user's id when the exam, course, certificate and credit queries run.
			map.put("userId", ksMap.get("userId").toString());
			userCourseList = mapper.listUserCourse(map);
			// 课件信息查询
			MtaCoursewareExample ce = new MtaCoursewareExample();
			// The full courseware list is fetched again on every pass of the user loop, so n users
			// cost n full reads.
			List<MtaCourseware> cewareList = coursewareMapper.selectByExample(ce);
			BigDecimal coursetime = new BigDecimal(0); // 总学习时长
			for (int j = 0; j < userCourseList.size(); j++) {
				String strJsonObject = userCourseList.get(j).get("studyProgres").toString();
				JSONObject json = new JSONObject(strJsonObject);
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					int key = Integer.parseInt(iter.next().toString());

					BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
					for (int l = 0; l < cewareList.size(); l++) {
						if (cewareList.get(l).getCoursewareid().intValue() == key) {
							// Same weighting as in listUserStatistics: timelength 30 at 50 percent
							// adds 15.
							coursetime = coursetime.add(cewareList.get(l).getTimelength().multiply(bd.divide(new BigDecimal(100))));
							break;
						}
					}
				}
			}
			// Rounded to two places with HALF_DOWN and written as text.
			BigDecimal b2 = coursetime.setScale(2, RoundingMode.HALF_DOWN);
			cell.setCellValue(b2.toString());
			cell = bodyRow.createCell(5);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("zscnt")){
				cell.setCellValue(ksMap.get("zscnt").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(6);
			cell.setCellStyle(bodyStyle);
			if(ksMap.containsKey("credit")){
				cell.setCellValue(ksMap.get("credit").toString());
			}else{
				cell.setCellValue("");
			}
		}
		}


		//考试信息
		map.put("userIdList", userIdList);
		// userIdList was added just before this; when the summary query returned no rows, it is an
		// empty list.
		HSSFCell kscell=null;
		// Exam rows for the whole map, one sheet row each, with user name and real name in columns
		// 1 and 2.
		List<Map<String, Object>> cjList = mapper.listUserExam(map);
		if(cjList!=null&&cjList.size()>0){
			for(int i=0;i < cjList.size();i++){
				HSSFRow kssbodyRow = kssheet.createRow(i + 1);
				Map<String, Object> cjMap=cjList.get(i);
				kscell = kssbodyRow.createCell(0);
				kscell.setCellStyle(bodyStyle);

				kscell = kssbodyRow.createCell(0);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksuid")){
					kscell.setCellValue(cjMap.get("ksuid").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(1);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("userName")){
				kscell.setCellValue(cjMap.get("userName").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(2);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
				kscell.setCellValue(cjMap.get("realName").toString());
				}else{
					kscell.setCellValue("");
				}

				kscell = kssbodyRow.createCell(3);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksname")){
				kscell.setCellValue(cjMap.get("ksname").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(4);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kstimes")){
				kscell.setCellValue(cjMap.get("kstimes").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(5);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("sjtotalsorce")){
				kscell.setCellValue(cjMap.get("sjtotalsorce").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(6);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kssorce")){
				kscell.setCellValue(cjMap.get("kssorce").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(7);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTime")){
				kscell.setCellValue(cjMap.get("startTime").toString());
				}else{
					kscell.setCellValue("");
				}
				kscell = kssbodyRow.createCell(8);
				kscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTime")){
				kscell.setCellValue(cjMap.get("endTime").toString());
				}else{
					kscell.setCellValue("");
				}
			}
		}


		HSSFCell sjcell=null;
		// Course rows for the same map, written to 13 columns. As in the single-user export,
		// timelong and deviation come straight from the query.
		List<Map<String, Object>> sjList = mapper.listUserCourse(map);
		if(sjList!=null&&sjList.size()>0){
			for(int i=0;i < sjList.size();i++){
				HSSFRow yksbodyRow = yksheet.createRow(i + 1);
				Map<String, Object> cjMap=sjList.get(i);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);

				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					sjcell.setCellValue(cjMap.get("id").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(1);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("userName")){
				sjcell.setCellValue(cjMap.get("userName").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(2);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
				sjcell.setCellValue(cjMap.get("realName").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(3);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				sjcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(4);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcflname")){
				sjcell.setCellValue(cjMap.get("kcflname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(5);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("jsname")){
				sjcell.setCellValue(cjMap.get("jsname").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(6);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("period")){
				sjcell.setCellValue(cjMap.get("period").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(7);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("timelong")){
					sjcell.setCellValue(cjMap.get("timelong").toString());
				}else{
					sjcell.setCellValue("");
				}

				sjcell = yksbodyRow.createCell(8);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("deviation")){
					sjcell.setCellValue(cjMap.get("deviation").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(9);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("credit")){
					sjcell.setCellValue(cjMap.get("credit").toString());
				}else{
					sjcell.setCellValue("");
				}


				sjcell = yksbodyRow.createCell(10);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTm")){
				sjcell.setCellValue(cjMap.get("startTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(11);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				sjcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(12);
				sjcell.setCellStyle(bodyStyle);
				// Same state-to-label mapping as in exportUserExcel, with 0 and 2 sharing a label
				// and unknown codes falling back.
				if(cjMap.containsKey("state")){
					String stateStr="";
					String stateStr_en="";
					if(cjMap.get("state").toString().equals("0")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("1")){
						stateStr="已学完";
						stateStr_en="already finished study";
					}else if(cjMap.get("state").toString().equals("2")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("3")){
						stateStr="已考试";
						stateStr_en="already have the exam";
					}else if(cjMap.get("state").toString().equals("4")){
						stateStr="已及格";
						stateStr_en="already pass";
					}else if(cjMap.get("state").toString().equals("5")){
						stateStr="考试中";
						stateStr_en="during the exam";
					}else{
						stateStr="未知";
						stateStr_en="uknown";
					}
					if(language.indexOf("CN")>-1){
					 sjcell.setCellValue(stateStr);
					}else{
					 sjcell.setCellValue(stateStr_en);
					}

				}else{
					sjcell.setCellValue("");
				}

			}
		}


		HSSFCell jgcell=null;
		// Course rows queried once more, for the period sheet; column 7 is computed from
		// studyProgres.
		List<Map<String, Object>> jgList = mapper.listUserCourse(map);
		if(jgList!=null&&jgList.size()>0){
			for(int i=0;i < jgList.size();i++){
				HSSFRow yksbodyRow = jgsheet.createRow(i + 1);
				Map<String, Object> cjMap=jgList.get(i);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);

				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					jgcell.setCellValue(cjMap.get("id").toString());
				}else{
					jgcell.setCellValue("");
				}

				jgcell = yksbodyRow.createCell(1);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("userName")){
				jgcell.setCellValue(cjMap.get("userName").toString());
				}else{
					jgcell.setCellValue("");
				}

				jgcell = yksbodyRow.createCell(2);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
				jgcell.setCellValue(cjMap.get("realName").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(3);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				jgcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(4);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcflname")){
				jgcell.setCellValue(cjMap.get("kcflname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(5);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("jsname")){
				jgcell.setCellValue(cjMap.get("jsname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(6);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("period")){
				jgcell.setCellValue(cjMap.get("period").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(7);
				jgcell.setCellStyle(bodyStyle);

				// Unrounded per-row sum using one primary-key lookup per progress key, as in
				// listUserCourse.
				BigDecimal learntime=new BigDecimal(0);
				String strObj= cjMap.get("studyProgres").toString();
				JSONObject json=new JSONObject(strObj);
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					int key = Integer.parseInt(iter.next().toString());
					MtaCoursewareWithBLOBs courseware = coursewareMapper.selectByPrimaryKey(key);
					BigDecimal bd= new BigDecimal(json.getDouble(String.valueOf(key)));
					// progress on a courseware that no longer exists counts no time
					if (courseware != null) {
						learntime = learntime.add(courseware.getTimelength().multiply((bd.divide(new BigDecimal(100)))));
					}
				}
				jgcell.setCellValue(learntime.toString());
				jgcell = yksbodyRow.createCell(8);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("startTm")){
				jgcell.setCellValue(cjMap.get("startTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(9);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				jgcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(10);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("state")){
					String stateStr="";
					String stateStr_en="";
					if(cjMap.get("state").toString().equals("0")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("1")){
						stateStr="已学完";
						stateStr_en="already finished study";
					}else if(cjMap.get("state").toString().equals("2")){
						stateStr="学习中";
						stateStr_en="under studing";
					}else if(cjMap.get("state").toString().equals("3")){
						stateStr="已考试";
						stateStr_en="already have the exam";
					}else if(cjMap.get("state").toString().equals("4")){
						stateStr="已及格";
						stateStr_en="already pass";
					}else if(cjMap.get("state").toString().equals("5")){
						stateStr="考试中";
						stateStr_en="during the exam";
					}else{
						stateStr="未知";
						stateStr_en="uknown";
					}
					if(language.indexOf("CN")>-1){
					 jgcell.setCellValue(stateStr);
					}else{
					 jgcell.setCellValue(stateStr_en);
					}

				}else{
					jgcell.setCellValue("");
				}


			}
		}

		HSSFCell wcjcell=null;
		// Certificate rows in nine columns, following the order of wcjTitles.
		List<Map<String, Object>> wcjList = mapper.listUserCertificate(map);
		if(wcjList!=null&&wcjList.size()>0){
			for(int i=0;i < wcjList.size();i++){
				HSSFRow yksbodyRow = wcjsheet.createRow(i + 1);
				Map<String, Object> cjMap=wcjList.get(i);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);

				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("id")){
					wcjcell.setCellValue(cjMap.get("id").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(1);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("userName")){
				wcjcell.setCellValue(cjMap.get("userName").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(2);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
				wcjcell.setCellValue(cjMap.get("realName").toString());
				}else{
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(3);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("number")){
				wcjcell.setCellValue(cjMap.get("number").toString());
				}else{
				wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(4);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("zsname")){
				wcjcell.setCellValue(cjMap.get("zsname").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(5);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("issueAgency")){
				wcjcell.setCellValue(cjMap.get("issueAgency").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(6);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("expiryDate")){
				wcjcell.setCellValue(cjMap.get("expiryDate").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(7);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("kcname")){
				wcjcell.setCellValue(cjMap.get("kcname").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(8);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksname")){
				wcjcell.setCellValue(cjMap.get("ksname").toString());
				}else{
					wcjcell.setCellValue("");
				}

			}
		}
			//根据语言类型设置查询条件
		if (language.indexOf("CN") > -1) {
			// languagetype is set only before the credit query, as in exportUserExcel.
			map.put("languagetype", 1);
		} else {
			map.put("languagetype", 0);
		}

		HSSFCell tgcell=null;
		// Credit rows, with user name and real name written before name, endTm and credit.
		List<Map<String, Object>> tgList = mapper.listUserCredit(map);
		if(tgList!=null&&tgList.size()>0){
			for(int i=0;i < tgList.size();i++){
				HSSFRow tgbodyRow = tgsheet.createRow(i + 1);
				Map<String, Object> cjMap=tgList.get(i);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);

				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("userName")){
				tgcell.setCellValue(cjMap.get("userName").toString());
				}else{
					tgcell.setCellValue("");
				}

				tgcell = tgbodyRow.createCell(1);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
				tgcell.setCellValue(cjMap.get("realName").toString());
				}else{
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(2);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("name")){
				tgcell.setCellValue(cjMap.get("name").toString());
				}else{
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(3);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
				tgcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(4);
				tgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("credit")){
				tgcell.setCellValue(cjMap.get("credit").toString());
				}else{
					tgcell.setCellValue("");
				}
			}
		}
		try {
			// The workbook reaches the stream only here. The stream ends closed on every path, and
			// an IOException is printed, not rethrown.
			workBook.write(out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

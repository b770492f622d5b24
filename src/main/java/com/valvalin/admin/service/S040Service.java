/*
 * Serves course statistics for an admin area: course lists enriched with per-course learner
 * counts, per-user course rows with averaged study progress, appraisal lists, and two Excel
 * exports. Course listing and both exports share one path: an optional classification filter
 * resolved through CacheService into "idList", a course query on MtaStatisticsMapper, five
 * CountMapper queries that differ only in the "statetype" key, then a merge that copies each count
 * onto the course row with the same courseId. The exports also read the session language to pick
 * message-bundle headings, build six sheets and fill five of them from listStatisticsCourseUser
 * with "state" unset, then 0, 2, 1 and 4. listCourseStatistics and both exports write keys into
 * the caller's map, so later queries in the same call see every key added before them, and the
 * caller sees them afterwards.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.myself.dao.CountMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.admin.myself.dao.NewStLevelMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;

import java.io.IOException;
import java.text.DecimalFormat;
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
 * Spring component; getSession() and getSessionUser(), used by both exports, come from
 * BaseService.
 */
@Component
public class S040Service extends BaseService {

	/**
	 * Source of the course rows, the per-user course rows and the appraisal rows, each returned as
	 * column-name-to-value maps.
	 */
	@Resource
	public MtaStatisticsMapper mapper;

	@Resource
	public MtaCourseClassifyMapper courseClassifymapper;

	@Resource
	public NewStLevelMapper newStLevelMapper;

	/**
	 * Turns a classification id into the id list stored under "idList" before course queries.
	 */
	@Resource
	private CacheService cacheService;
	/**
	 * Returns rows with "courseId" and "count" for the courses in "courseIdList"; the "statetype"
	 * key in the same map selects which count is returned.
	 */
	@Resource
	private CountMapper countMapper;

	/**
	 * 课程数据查询
	 */
	public List<Map<String, Object>> listCourseStatistics(
			Map<String, Object> map) {
		// A missing or empty "classifyId" skips the filter, so "idList" is not added by this
		// method and the course query runs with whatever else the map holds.
		if (map.get("classifyId") != null
				&& !"".equals(map.get("classifyId").toString())) {
			// The value is read through toString and parseInt, so a non-numeric classifyId throws
			// NumberFormatException before any query runs.
			List<Integer> idList = cacheService
					.getCourseClassify(Integer.parseInt(map.get("classifyId")
							.toString()));
			map.put("idList", idList);
		}
		// Each row must carry "courseId", because the loop below calls toString on it and the
		// merge matches on it.
		List<Map<String, Object>> mapList = mapper.listCourseStatistics(map);
		// Collects the ids of the courses just returned so the count queries are limited to this
		// page of courses; an empty result gives an empty list.
		List<Integer> courseIdList = new ArrayList<Integer>();
		// 查询已学的数据
		for (Map<String, Object> cmap : mapList) {
			courseIdList.add(Integer.parseInt(cmap.get("courseId").toString()));
		}
		// Stored in the shared map so all five count queries below receive the same course ids.
		map.put("courseIdList", courseIdList);
		// The first count query runs without a "statetype" set here; it only holds whatever the
		// caller's map already contained. Each later put overwrites that one key, so the queries
		// must stay in this order for each result list to match its variable.
		List<Map<String, Object>> xxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询未学的
		map.put("statetype", "wxxcnt");
		List<Map<String, Object>> wxxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询学习中的数量
		map.put("statetype", "xxzcnt");
		List<Map<String, Object>> xxzcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询已完成的数量

		map.put("statetype", "yxwcnt");
		List<Map<String, Object>> yxwcntList = countMapper
				.getCountAndCourseIdList(map);

		// 查询通过数量
		map.put("statetype", "tgcnt");
		List<Map<String, Object>> tgcntList = countMapper
				.getCountAndCourseIdList(map);

		// For each course, scans each of the five count lists for the row with the same courseId
		// and copies its count as a String under the key that names the count. A course with no
		// matching row gets no key at all, which the exports render as an empty cell and treat as
		// 0 in the rate.
		for (Map<String, Object> cmap : mapList) {
			for (Map<String, Object> rsmap : xxcntList) {
				// equals compares the boxed values, so both mappers must return courseId with the
				// same Java type; a Long never equals an Integer and the count would silently not
				// be copied.
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("xxcnt", rsmap.get("count").toString());
					// Removing the matched row shortens later scans; the break directly after it
					// leaves the for-each before its iterator advances again, which is what keeps
					// the removal from throwing ConcurrentModificationException. Dropping the
					// break would break that.
					xxcntList.remove(rsmap);
					break;
				}
			}
			for (Map<String, Object> rsmap : wxxcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("wxxcnt", rsmap.get("count").toString());
					wxxcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : xxzcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("xxzcnt", rsmap.get("count").toString());
					xxzcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : yxwcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("yxwcnt", rsmap.get("count").toString());
					yxwcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : tgcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("tgcnt", rsmap.get("count").toString());
					tgcntList.remove(rsmap);
					break;
				}
			}
		}

		// Returns the same row maps the mapper produced, now carrying up to five extra String
		// counts.
		return mapList;
	}

	/**
	 * 课程表数据总数
	 */
	public int countCourseStatistics(Map<String, Object> map) {
		// Total row count for the same filter, meant to page alongside listCourseStatistics; it
		// does not expand "classifyId" into "idList", so that key must already be in the map if
		// the totals are to agree.
		int total = mapper.countCourseStatistics(map);
		return total;
	}

	/**
	 * 用户课程详细信息
	 *
	 */
	public Map<String, Object> listCourse(Map<String, Object> pageMap) {
		// Builds a two-key result: "total" from a separate count query and "rows" from the row
		// query, both given the same pageMap.
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> userCourseList = mapper
				.listStatisticsCourseUser(pageMap);
		// 重新处理学习进度
		for (int j = 0; j < userCourseList.size(); j++) {
			int percent = 0;
			String strStudyProgres = userCourseList.get(j).get("studyProgres")
					.toString();
			// The value must parse as a JSON object whose values are integers; getInt throws on a
			// value it cannot read as a number.
			JSONObject json = new JSONObject(strStudyProgres);
			Iterator<?> iter = json.keys();
			while (iter.hasNext()) {
				percent += json.getInt(((iter.next().toString())));
			}
			// Integer mean of all values: {"a":50,"b":75} sums to 125, 125 / 2 gives 62, written
			// as "62%". An object with no keys makes json.length() zero and the integer division
			// throws ArithmeticException.
			userCourseList.get(j).put("studyProgres",
					percent / json.length() + "%");
		}
		// Counted after the rows are processed, so an exception in the progress loop means no
		// total is queried.
		map.put("total", mapper.countStatisticsCourseUser(pageMap));
		map.put("rows", userCourseList);
		return map;
	}

	/**
	 * 课程评价信息列表
	 *
	 */
	public List<Map<String, Object>> listStatisticsCourseAppraise(
			Map<String, Object> pageMap) {
		// Passes pageMap straight to the mapper; any paging or filter keys are interpreted there.
		List<Map<String, Object>> appraiseList = mapper
				.listStatisticsCourseAppraise(pageMap);
		return appraiseList;
	}

	/**
	 * 课程评价信息总数
	 *
	 */
	public int countStatisticsCourseAppraise(Map<String, Object> pageMap) {
		// Companion total for listStatisticsCourseUser-style paging of appraisals, using the same
		// pageMap.
		int courseAppraiseCount = mapper
				.countStatisticsCourseAppraise(pageMap);
		return courseAppraiseCount;
	}

	/**
	 * Excel导出
	 */
	public void exportCourseExcel(Map<String, Object> map,
			ServletOutputStream outputStream) {

		// The session must hold a "language" attribute; if it is absent, toString on null throws
		// before any workbook is built.
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		// Any value containing "CN" selects the Chinese bundle, and every other value falls back
		// to the English one.
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		// 标题数据
		String username = FileUtil.getStringByKey("label.center.username",
				languagetype);
		String realname = FileUtil
				.getStringByKey("label.center.realname", languagetype);
		String progress = FileUtil.getStringByKey("java.S040.progress",
				languagetype);
		String apprise = FileUtil.getStringByKey("label.S040.apprise",
				languagetype);
		String apprisecontent = FileUtil.getStringByKey(
				"label.center.apprisecontent", languagetype);

		String coursename = FileUtil.getStringByKey("label.center.coursename",
				languagetype);
		String classifyname = FileUtil.getStringByKey(
				"java.S040.classifyname", languagetype);
		String xxcnt = FileUtil.getStringByKey("java.S040.xxcnt",
				languagetype);
		String wxxcnt = FileUtil.getStringByKey("java.S040.wxxcnt",
				languagetype);
		String xxzcnt = FileUtil.getStringByKey("java.S040.xxzcnt",
				languagetype);
		String yxwcnt = FileUtil.getStringByKey("java.S040.yxwcnt",
				languagetype);
		String tgcnt = FileUtil.getStringByKey("java.S040.tgcnt",
				languagetype);
		String tgl = FileUtil.getStringByKey("java.S040.tgl",
				languagetype);

		// Eight headings for the summary sheet; their order must match cells 0 to 7 written in the
		// body row below, the last being the pass rate.
		String[] firstTitles = { coursename,     classifyname, xxcnt,
				wxxcnt, xxzcnt, yxwcnt, tgcnt, tgl };
		// Five headings shared by the five per-state user sheets: user name, real name, progress,
		// appraisal, appraisal content.
		String[] secondTitles = { username, realname,
				progress, apprise, apprisecontent };
		// HSSF builds the binary .xls format; the workbook is held in memory until it is written
		// to the stream at the end.
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey(
				"label.title.S040", languagetype));
		// ExportUtil supplies the heading and body cell styles reused by all six sheets.
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		HSSFRow headInfoRow = sheet.createRow(0);
		HSSFCell cellInfo = null;
		// POI widths are in 1/256 of a character, so 5000 makes the first column about 19
		// characters wide; other columns keep the default width.
		sheet.setColumnWidth(0, 5000);
		for (int i = 0; i < firstTitles.length; i++) {
			cellInfo = headInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(firstTitles[i]);
		}

		// Each of the five user sheets is named with the same label as one count column and gets
		// the five shared headings in row 0.
		HSSFSheet yksSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.xxcnt", languagetype));
		HSSFRow yksheadInfoRow = yksSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = yksheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet sjSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.wxxcnt", languagetype));
		HSSFRow sjheadInfoRow = sjSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = sjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet jgSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.xxzcnt", languagetype));
		HSSFRow jgheadInfoRow = jgSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = jgheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet wcjSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.yxwcnt", languagetype));
		HSSFRow wcjheadInfoRow = wcjSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = wcjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet tgSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.tgcnt", languagetype));
		HSSFRow tgheadInfoRow = tgSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = tgheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}

		// Adds the logged-in user's id to the map before any course or user query, so every query
		// below receives it.
		map.put("userid", super.getSessionUser().getUserid());
		// Only the first course row is exported; the mapper is called directly, so "classifyId" is
		// not expanded here, and an empty result makes get(0) throw IndexOutOfBoundsException.
		Map<String, Object> ksMap = mapper.listCourseStatistics(map).get(0);
		List<Integer> courseIdList = new ArrayList<Integer>();

		// 查询已学的数据
		courseIdList.add(Integer.parseInt(ksMap.get("courseId").toString()));

		// The count queries receive a one-element id list holding only that course.
		map.put("courseIdList", courseIdList);
		// Same five count queries in the same order as listCourseStatistics, overwriting
		// "statetype" between calls.
		List<Map<String, Object>> xxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询未学的
		map.put("statetype", "wxxcnt");
		List<Map<String, Object>> wxxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询学习中的数量
		map.put("statetype", "xxzcnt");
		List<Map<String, Object>> xxzcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询已完成的数量

		map.put("statetype", "yxwcnt");
		List<Map<String, Object>> yxwcntList = countMapper
				.getCountAndCourseIdList(map);

		// 查询通过数量
		map.put("statetype", "tgcnt");
		List<Map<String, Object>> tgcntList = countMapper
				.getCountAndCourseIdList(map);

		// Same match, copy and remove steps as the merge in listCourseStatistics, applied to the
		// single course row.
		for (Map<String, Object> rsmap : xxcntList) {
			if (rsmap.get("courseId").equals(ksMap.get("courseId"))) {
				ksMap.put("xxcnt", rsmap.get("count").toString());
				xxcntList.remove(rsmap);
				break;
			}
		}
		for (Map<String, Object> rsmap : wxxcntList) {
			if (rsmap.get("courseId").equals(ksMap.get("courseId"))) {
				ksMap.put("wxxcnt", rsmap.get("count").toString());
				wxxcntList.remove(rsmap);
				break;
			}
		}

		for (Map<String, Object> rsmap : xxzcntList) {
			if (rsmap.get("courseId").equals(ksMap.get("courseId"))) {
				ksMap.put("xxzcnt", rsmap.get("count").toString());
				xxzcntList.remove(rsmap);
				break;
			}
		}

		for (Map<String, Object> rsmap : yxwcntList) {
			if (rsmap.get("courseId").equals(ksMap.get("courseId"))) {
				ksMap.put("yxwcnt", rsmap.get("count").toString());
				yxwcntList.remove(rsmap);
				break;
			}
		}

		for (Map<String, Object> rsmap : tgcntList) {
			if (rsmap.get("courseId").equals(ksMap.get("courseId"))) {
				ksMap.put("tgcnt", rsmap.get("count").toString());
				tgcntList.remove(rsmap);
				break;
			}
		}

		HSSFCell cell = null;
		if (ksMap != null) {
			// The summary row is row 1, directly under the headings; each cell writes the matching
			// key or an empty string when the key is absent.
			HSSFRow bodyRow = sheet.createRow(1);
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("name")) {
				cell.setCellValue(ksMap.get("name").toString());
			} else {
				cell.setCellValue("");
			}

			cell = bodyRow.createCell(1);
			cell.setCellStyle(bodyStyle);

			if (ksMap.containsKey("classifyName")) {
				cell.setCellValue(ksMap.get("classifyName").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(2);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("xxcnt")) {
				cell.setCellValue(ksMap.get("xxcnt").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(3);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("wxxcnt")) {
				cell.setCellValue(ksMap.get("wxxcnt").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(4);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("xxzcnt")) {
				cell.setCellValue(ksMap.get("xxzcnt").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(5);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("yxwcnt")) {
				cell.setCellValue(ksMap.get("yxwcnt").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(6);
			cell.setCellStyle(bodyStyle);
			if (ksMap.containsKey("tgcnt")) {
				cell.setCellValue(ksMap.get("tgcnt").toString());
			} else {
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(7);
			cell.setCellStyle(bodyStyle);
			// The counts were stored as Strings by the merge, so they are parsed back to int for
			// the rate.
			int jg = ksMap.containsKey("tgcnt") ? Integer.parseInt(ksMap.get("tgcnt").toString()) : 0;
			int yks = ksMap.containsKey("xxcnt") ? Integer.parseInt(ksMap.get("xxcnt").toString()) : 0;
			// The pass rate is tgcnt / xxcnt * 100 in double arithmetic, shown with two decimals,
			// so 3 and 8 give "37.50%". A missing count counts as 0, and a course without learners
			// has a rate of 0.
			Double jgl = yks == 0 ? 0.0 : (double) jg / yks * 100;
			// DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
			// separator follows the server locale.
			DecimalFormat df = new DecimalFormat("0.00");
			String jglStr = df.format(jgl);
			cell.setCellValue(jglStr + "%");
		}
		// First user query: "state" has not been set by this method yet, so this list fills the
		// sheet named with the learner-count label.
		List<Map<String, Object>> list = mapper.listStatisticsCourseUser(map);
		HSSFCell ykscell = null;
		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				// Data rows start at 1 so row 0 keeps the headings; index j maps to row j + 1.
				HSSFRow yksbodyRow = yksSheet.createRow(j + 1);
				Map<String, Object> cjMap = list.get(j);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					ykscell.setCellValue(cjMap.get("userName").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(1);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					ykscell.setCellValue(cjMap.get("realName").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(2);
				ykscell.setCellStyle(bodyStyle);
				// Progress is averaged exactly as in listCourse, with the same integer truncation
				// and the same failure on an empty object.
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					ykscell.setCellValue(percent / json.length() + "%");
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(3);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					ykscell.setCellValue(cjMap.get("appraise").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(4);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					ykscell.setCellValue(cjMap.get("content").toString());
				} else {
					ykscell.setCellValue("");
				}
			}
		}
		// "state" 0 fills the sheet named with the not-studied label; only user name and real name
		// are written.
		map.put("state", 0);
		List<Map<String, Object>> sjList = mapper.listStatisticsCourseUser(map);
		HSSFCell sjcell = null;
		if (sjList != null && sjList.size() > 0) {
			for (int j = 0; j < sjList.size(); j++) {
				HSSFRow yksbodyRow = sjSheet.createRow(j + 1);
				Map<String, Object> cjMap = sjList.get(j);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					sjcell.setCellValue(cjMap.get("userName").toString());
				} else {
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(1);
				sjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					sjcell.setCellValue(cjMap.get("realName").toString());
				} else {
					sjcell.setCellValue("");
				}
			}
		}
		// "state" 2 fills the sheet named with the in-progress label: names and progress, without
		// appraisal columns.
		map.put("state", 2);
		List<Map<String, Object>> jgList = mapper.listStatisticsCourseUser(map);
		HSSFCell jgcell = null;
		if (jgList != null && jgList.size() > 0) {
			for (int j = 0; j < jgList.size(); j++) {
				HSSFRow yksbodyRow = jgSheet.createRow(j + 1);
				Map<String, Object> cjMap = jgList.get(j);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					jgcell.setCellValue(cjMap.get("userName").toString());
				} else {
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(1);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					jgcell.setCellValue(cjMap.get("realName").toString());
				} else {
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(2);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					jgcell.setCellValue(percent / json.length() + "%");
				} else {
					jgcell.setCellValue("");
				}

			}
		}
		// "state" 1 fills the sheet named with the completed label, with all five columns.
		map.put("state", 1);
		List<Map<String, Object>> wcjList = mapper.listStatisticsCourseUser(map);
		HSSFCell wcjcell = null;
		if (wcjList != null && wcjList.size() > 0) {
			for (int j = 0; j < wcjList.size(); j++) {
				HSSFRow yksbodyRow = wcjSheet.createRow(j + 1);
				Map<String, Object> cjMap = wcjList.get(j);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					wcjcell.setCellValue(cjMap.get("userName").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(1);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					wcjcell.setCellValue(cjMap.get("realName").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(2);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					wcjcell.setCellValue(percent / json.length() + "%");
				} else {
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(3);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					wcjcell.setCellValue(cjMap.get("appraise").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(4);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					wcjcell.setCellValue(cjMap.get("content").toString());
				} else {
					wcjcell.setCellValue("");
				}
			}
		}
		// "state" 4 fills the sheet named with the passed label; names and appraisal columns are
		// written, and no cell is created in column 2.
		map.put("state", 4);
		List<Map<String, Object>> tgList = mapper.listStatisticsCourseUser(map);
		HSSFCell tgcell = null;
		if (tgList != null && tgList.size() > 0) {
			for (int j = 0; j < tgList.size(); j++) {
				HSSFRow tgbodyRow = tgSheet.createRow(j + 1);
				Map<String, Object> cjMap = tgList.get(j);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					tgcell.setCellValue(cjMap.get("userName").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(1);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					tgcell.setCellValue(cjMap.get("realName").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(3);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					tgcell.setCellValue(cjMap.get("appraise").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(4);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					tgcell.setCellValue(cjMap.get("content").toString());
				} else {
					tgcell.setCellValue("");
				}
			}
		}
		// Write failures are only printed; the method returns normally, so the caller cannot tell
		// a failed export from a good one.
		try {
			workBook.write(outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Excel导出
	 */
	public void exportUsersAll(Map<String, Object> map,
			ServletOutputStream outputStream) {

		// Same language rule as exportCourseExcel: a value containing "CN" selects Chinese and the
		// session attribute must be present.
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		// 标题数据
		String username = FileUtil.getStringByKey("label.center.username",
				languagetype);
		String realname = FileUtil
				.getStringByKey("label.center.realname", languagetype);
		String progress = FileUtil.getStringByKey("java.S040.progress",
				languagetype);
		String apprise = FileUtil.getStringByKey("label.S040.apprise",
				languagetype);
		String apprisecontent = FileUtil.getStringByKey(
				"label.center.apprisecontent", languagetype);

		String coursename = FileUtil.getStringByKey("label.center.coursename",
				languagetype);
		String classifyname = FileUtil.getStringByKey(
				"java.S040.classifyname", languagetype);
		String xxcnt = FileUtil.getStringByKey("java.S040.xxcnt",
				languagetype);
		String wxxcnt = FileUtil.getStringByKey("java.S040.wxxcnt",
				languagetype);
		String xxzcnt = FileUtil.getStringByKey("java.S040.xxzcnt",
				languagetype);
		String yxwcnt = FileUtil.getStringByKey("java.S040.yxwcnt",
				languagetype);
		String tgcnt = FileUtil.getStringByKey("java.S040.tgcnt",
				languagetype);
		String tgl = FileUtil.getStringByKey("java.S040.tgl",
				languagetype);

		// Same eight summary headings as the single-course export.
		String[] firstTitles = { coursename,     classifyname, xxcnt,
				wxxcnt, xxzcnt, yxwcnt, tgcnt, tgl };
		// User sheets here have six headings: the course name comes first, so every later column
		// sits one place to the right of the single-course layout.
		String[] secondTitles = { coursename,    username, realname,
				progress, apprise, apprisecontent };
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey(
				"label.title.S040", languagetype));
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		HSSFRow headInfoRow = sheet.createRow(0);
		HSSFCell cellInfo = null;
		sheet.setColumnWidth(0, 5000);
		for (int i = 0; i < firstTitles.length; i++) {
			cellInfo = headInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(firstTitles[i]);
		}

		HSSFSheet yksSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.xxcnt", languagetype));
		HSSFRow yksheadInfoRow = yksSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = yksheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet sjSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.wxxcnt", languagetype));
		HSSFRow sjheadInfoRow = sjSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = sjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet jgSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.xxzcnt", languagetype));
		HSSFRow jgheadInfoRow = jgSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = jgheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet wcjSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.yxwcnt", languagetype));
		HSSFRow wcjheadInfoRow = wcjSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = wcjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet tgSheet = workBook.createSheet(FileUtil.getStringByKey(
				"java.S040.tgcnt", languagetype));
		HSSFRow tgheadInfoRow = tgSheet.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = tgheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}

		// The user id is added before the course query, as in exportCourseExcel.
		map.put("userid", super.getSessionUser().getUserid());

		// Same classification expansion as listCourseStatistics, so this export filters courses
		// the same way that listing does.
		if (map.get("classifyId") != null
				&& !"".equals(map.get("classifyId").toString())) {
			List<Integer> idList = cacheService
					.getCourseClassify(Integer.parseInt(map.get("classifyId")
							.toString()));
			map.put("idList", idList);
		}
		// Unlike exportCourseExcel, every returned course row is exported, one row each.
		List<Map<String, Object>> courselist = mapper.listCourseStatistics(map);
		List<Integer> courseIdList = new ArrayList<Integer>();
		// 查询已学的数据
		for (Map<String, Object> cmap : courselist) {
			courseIdList.add(Integer.parseInt(cmap.get("courseId").toString()));
		}
		map.put("courseIdList", courseIdList);
		// Same five count queries, in the same order, for all selected course ids.
		List<Map<String, Object>> xxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询未学的
		map.put("statetype", "wxxcnt");
		List<Map<String, Object>> wxxcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询学习中的数量
		map.put("statetype", "xxzcnt");
		List<Map<String, Object>> xxzcntList = countMapper
				.getCountAndCourseIdList(map);
		// 查询已完成的数量

		map.put("statetype", "yxwcnt");
		List<Map<String, Object>> yxwcntList = countMapper
				.getCountAndCourseIdList(map);

		// 查询通过数量
		map.put("statetype", "tgcnt");
		List<Map<String, Object>> tgcntList = countMapper
				.getCountAndCourseIdList(map);

		// Same merge as listCourseStatistics: match by courseId, copy count as String, remove the
		// matched row and break.
		for (Map<String, Object> cmap : courselist) {
			for (Map<String, Object> rsmap : xxcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("xxcnt", rsmap.get("count").toString());
					xxcntList.remove(rsmap);
					break;
				}
			}
			for (Map<String, Object> rsmap : wxxcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("wxxcnt", rsmap.get("count").toString());
					wxxcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : xxzcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("xxzcnt", rsmap.get("count").toString());
					xxzcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : yxwcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("yxwcnt", rsmap.get("count").toString());
					yxwcntList.remove(rsmap);
					break;
				}
			}

			for (Map<String, Object> rsmap : tgcntList) {
				if (rsmap.get("courseId").equals(cmap.get("courseId"))) {
					cmap.put("tgcnt", rsmap.get("count").toString());
					tgcntList.remove(rsmap);
					break;
				}
			}
		}

		HSSFCell cell = null;
		// Course i goes to row i + 1; with no courses, only the heading row remains on the summary
		// sheet.
		if (courselist != null && courselist.size() > 0) {
			for (int i = 0; i < courselist.size(); i++) {
				HSSFRow bodyRow = sheet.createRow(i + 1);
				Map<String, Object> ksMap = courselist.get(i);
				cell = bodyRow.createCell(0);
				cell.setCellStyle(bodyStyle);
				cell = bodyRow.createCell(0);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("name")) {
					cell.setCellValue(ksMap.get("name").toString());
				} else {
					cell.setCellValue("");
				}

				cell = bodyRow.createCell(1);
				cell.setCellStyle(bodyStyle);

				if (ksMap.containsKey("classifyName")) {
					cell.setCellValue(ksMap.get("classifyName").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(2);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("xxcnt")) {
					cell.setCellValue(ksMap.get("xxcnt").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(3);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("wxxcnt")) {
					cell.setCellValue(ksMap.get("wxxcnt").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(4);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("xxzcnt")) {
					cell.setCellValue(ksMap.get("xxzcnt").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(5);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("yxwcnt")) {
					cell.setCellValue(ksMap.get("yxwcnt").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(6);
				cell.setCellStyle(bodyStyle);
				if (ksMap.containsKey("tgcnt")) {
					cell.setCellValue(ksMap.get("tgcnt").toString());
				} else {
					cell.setCellValue("");
				}
				cell = bodyRow.createCell(7);
				cell.setCellStyle(bodyStyle);
				// The same rate is computed per course; a missing count counts as 0.
				int jg = ksMap.containsKey("tgcnt") ? Integer.parseInt(ksMap.get("tgcnt").toString()) : 0;
				int yks = ksMap.containsKey("xxcnt") ? Integer.parseInt(ksMap.get("xxcnt").toString()) : 0;
				Double jgl = yks == 0 ? 0.0 : (double) jg / yks * 100;
				DecimalFormat df = new DecimalFormat("0.00");
				String jglStr = df.format(jgl);
				cell.setCellValue(jglStr + "%");
			}
		}
		// The user queries below run with every key set so far still in the map, including
		// "courseIdList", "idList", "userid" and the last "statetype".
		map.put("courseIdList", courseIdList);
		// First user query, with "state" not yet set by this method; its rows go to the sheet
		// named with the learner-count label.
		List<Map<String, Object>> list = mapper.listStatisticsCourseUser(map);
		HSSFCell ykscell = null;
		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				HSSFRow yksbodyRow = yksSheet.createRow(j + 1);
				Map<String, Object> cjMap = list.get(j);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				// Column 0 holds the course name, matching the extra first heading.
				if (cjMap.containsKey("courseName")) {
					ykscell.setCellValue(cjMap.get("courseName").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(1);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					ykscell.setCellValue(cjMap.get("userName").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(2);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					ykscell.setCellValue(cjMap.get("realName").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(3);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					ykscell.setCellValue(percent / json.length() + "%");
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(4);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					ykscell.setCellValue(cjMap.get("appraise").toString());
				} else {
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(5);
				ykscell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					ykscell.setCellValue(cjMap.get("content").toString());
				} else {
					ykscell.setCellValue("");
				}
			}
		}
		// "state" 0 rows get course name, user name and real name only.
		map.put("state", 0);
		List<Map<String, Object>> sjList = mapper.listStatisticsCourseUser(map);
		HSSFCell sjcell = null;
		if (sjList != null && sjList.size() > 0) {
			for (int j = 0; j < sjList.size(); j++) {
				HSSFRow yksbodyRow = sjSheet.createRow(j + 1);
				Map<String, Object> cjMap = sjList.get(j);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("courseName")) {
					sjcell.setCellValue(cjMap.get("courseName").toString());
				} else {
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(1);
				sjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					sjcell.setCellValue(cjMap.get("userName").toString());
				} else {
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(2);
				sjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					sjcell.setCellValue(cjMap.get("realName").toString());
				} else {
					sjcell.setCellValue("");
				}
			}
		}
		// "state" 2 rows get course name, names and averaged progress, without appraisal columns.
		map.put("state", 2);
		List<Map<String, Object>> jgList = mapper.listStatisticsCourseUser(map);
		HSSFCell jgcell = null;
		if (jgList != null && jgList.size() > 0) {
			for (int j = 0; j < jgList.size(); j++) {
				HSSFRow yksbodyRow = jgSheet.createRow(j + 1);
				Map<String, Object> cjMap = jgList.get(j);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("courseName")) {
					jgcell.setCellValue(cjMap.get("courseName").toString());
				} else {
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(1);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					jgcell.setCellValue(cjMap.get("userName").toString());
				} else {
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(2);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					jgcell.setCellValue(cjMap.get("realName").toString());
				} else {
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(3);
				jgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					jgcell.setCellValue(percent / json.length() + "%");
				} else {
					jgcell.setCellValue("");
				}

			}
		}
		// "state" 1 rows fill all six columns, including progress and appraisal.
		map.put("state", 1);
		List<Map<String, Object>> wcjList = mapper.listStatisticsCourseUser(map);
		HSSFCell wcjcell = null;
		if (wcjList != null && wcjList.size() > 0) {
			for (int j = 0; j < wcjList.size(); j++) {
				HSSFRow yksbodyRow = wcjSheet.createRow(j + 1);
				Map<String, Object> cjMap = wcjList.get(j);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("courseName")) {
					wcjcell.setCellValue(cjMap.get("courseName").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(1);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					wcjcell.setCellValue(cjMap.get("userName").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(2);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					wcjcell.setCellValue(cjMap.get("realName").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(3);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("studyProgres")) {
					int percent = 0;
					String strStudyProgres = cjMap.get("studyProgres")
							.toString();
					JSONObject json = new JSONObject(strStudyProgres);
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						percent += json.getInt(((iter.next().toString())));
					}
					wcjcell.setCellValue(percent / json.length() + "%");
				} else {
					wcjcell.setCellValue("");
				}

				wcjcell = yksbodyRow.createCell(4);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					wcjcell.setCellValue(cjMap.get("appraise").toString());
				} else {
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(5);
				wcjcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					wcjcell.setCellValue(cjMap.get("content").toString());
				} else {
					wcjcell.setCellValue("");
				}
			}
		}
		// "state" 4 rows skip column 3, so the progress heading has no cell beneath it on this
		// sheet.
		map.put("state", 4);
		List<Map<String, Object>> tgList = mapper.listStatisticsCourseUser(map);
		HSSFCell tgcell = null;
		if (tgList != null && tgList.size() > 0) {
			for (int j = 0; j < tgList.size(); j++) {
				HSSFRow tgbodyRow = tgSheet.createRow(j + 1);
				Map<String, Object> cjMap = tgList.get(j);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				tgcell = tgbodyRow.createCell(0);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("courseName")) {
					tgcell.setCellValue(cjMap.get("courseName").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(1);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("userName")) {
					tgcell.setCellValue(cjMap.get("userName").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(2);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realName")) {
					tgcell.setCellValue(cjMap.get("realName").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(4);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("appraise")) {
					tgcell.setCellValue(cjMap.get("appraise").toString());
				} else {
					tgcell.setCellValue("");
				}
				tgcell = tgbodyRow.createCell(5);
				tgcell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("content")) {
					tgcell.setCellValue(cjMap.get("content").toString());
				} else {
					tgcell.setCellValue("");
				}
			}
		}
		// As in exportCourseExcel, an IOException is printed and not rethrown, so the caller sees
		// a normal return.
		try {
			workBook.write(outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}

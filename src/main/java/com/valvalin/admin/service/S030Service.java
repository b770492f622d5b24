/*
 * Serves exam statistics for an admin area: per-exam summary counts, lists of the people behind
 * each count, and an Excel export of one exam. listExamStatistics reads exam rows for the session
 * user's groups and fills in each row with four count queries, all run against one shared
 * parameter map that it changes as it goes. The list methods wrap mapper queries into a rows/total
 * map for paged grids. exportExcel builds a six-sheet HSSF workbook from the same kinds of
 * queries. It labels the sheets from a properties file chosen by the session language and writes
 * the workbook to the caller's servlet stream.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaUserListMapper;
import com.valvalin.admin.myself.dao.MtaExamChengjiListMapper;
import com.valvalin.admin.myself.dao.MtaExamMonitorMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Component;

@Component
public class S030Service extends BaseService {
	
	@Resource
    public MtaUserListMapper userListMapper;
	
	/**
	 * Source of the statistic and detail-list queries; examMonitorMapper supplies the two counts
	 * that this mapper does not.
	 */
	@Resource
	public MtaStatisticsMapper mapper;
	@Resource
	public MtaExamChengjiListMapper examMapper;
	/**
	 * Supplies the yks and wcj counts (getZrs, getWks) that both listExamStatistics and
	 * exportExcel attach to a summary row.
	 */
	@Resource
	private MtaExamMonitorMapper examMonitorMapper;
	/**
	 * Gives the group ids of the session user, which listExamStatistics passes to the statistics
	 * query as idList.
	 */
	@Resource
    private CacheService cacheService;
	
	/**
	 * 考试统计
	 * @return
	 */
	public Map<String, Object> listExamStatistics(Map<String, Object> map) {
		// Rows come from listExamStatistics on mapper and are then filled in one by one. The
		// result holds those rows plus a separate total from countExamStatistics, so the filters
		// in map must suit both queries.
		Map<String, Object> resMap = new HashMap<String, Object>();
		// Limits the statistics to the groups cached for the session user.
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		
		// idList is written into the caller's own map, so it is still there after return and also
		// reaches the count query below.
		map.put("idList", idList);
		List<Map<String, Object>> rows = mapper.listExamStatistics(map);
		// Each row costs four extra queries, so a page of 10 exams runs 1 list query, 40 count
		// queries and 1 total query, 42 in all.
		for(int i=0;i<rows.size();i++){
			// ksid and okrate are overwritten in the shared map on each pass, so the four count
			// calls see only the current row's values. After the loop the map still holds the last
			// row's ksid and okrate.
			map.put("ksid", rows.get(i).get("ksid"));
			map.put("okrate", rows.get(i).get("okrate"));
			// yks, sks, jg and wcj are the keys that callers and exportExcel read back. getZrs and
			// getWks come from the monitor mapper, getSks and getJg from the statistics mapper.
			rows.get(i).put("yks", examMonitorMapper.getZrs(map));
			rows.get(i).put("sks", mapper.getSks(map));
			rows.get(i).put("jg",mapper.getJg(map));
			rows.get(i).put("wcj",examMonitorMapper.getWks(map));
		}
		int total = mapper.countExamStatistics(map);
		resMap.put("total", total);	
		resMap.put("rows", rows);
		
		return resMap;
	}
	
	/**
	 * 考试统计
	 * @return
	 */
	public int countExamStatistics(Map<String, Object> map) {
		// Runs the same count as listExamStatistics but adds no idList, so the group filter
		// applies only if the caller already put it in map.
		int total = mapper.countExamStatistics(map);
		
		return total;
	}

	/**
	 * 应考人数信息
	 * @return
	 */
	public Map<String, Object> listShouldExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Paged-grid shape: total comes from the count query and rows from the list query, both
		// given the same pageMap. listActualExam, listPassExam and listUncommittedExam follow the
		// same pattern.
		map.put("total", mapper.countShouldExam(pageMap));	
		map.put("rows", mapper.listShouldExam(pageMap));		
		return map;
	}
	/**
	 * 考试人数列表信息
	 * @return
	 */
	public Map<String, Object> listActualExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("total", mapper.countActualExam(pageMap));	
		map.put("rows", mapper.listActualExam(pageMap));		
		return map;
	}
	/**
	 * 考试及格信息
	 * @return
	 */
	public Map<String, Object> listPassExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("total", mapper.findExamJgCount(pageMap));	
		map.put("rows", mapper.findExamJg(pageMap));		
		return map;
	}
	/**
	 * 未提交考试（未参加考试）列表信息
	 * @return
	 */
	public Map<String, Object> listUncommittedExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("total", mapper.countUncommittedExam(pageMap));	
		map.put("rows", mapper.listUncommittedExam(pageMap));		
		return map;
	}
	
	/**
	 * 考试排名列表信息
	 * @return
	 */
	public Map<String, Object> listRankExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only rows are returned, with no total. exportExcel ranks the rows of this same query by
		// their position.
		map.put("rows", mapper.listRankExam(pageMap));		
		return map;
	}
	/**
	 * 考试详情列表
	 * @return
	 */
	public Map<String, Object> getExamDetail(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Like listRankExam, this returns rows without a total.
		map.put("rows", mapper.getExamDetail(pageMap));		
		return map;
	}
	
	/**
	 * Writes one exam's export to outputStream and closes it. Nothing here sets response headers,
	 * so the caller must do that first. Only the first statistics row is used, so map should
	 * narrow the query to a single exam.
	 */
	public void exportExcel(Map<String, Object> map, ServletOutputStream outputStream) {
		//获取国际化语言
		String language = getSession().getAttribute("language").toString();
		// The session's language attribute picks the label file: any value containing CN, such as
		// zh_CN, gives the Chinese properties, and every other value gives the English ones.
		String languagetype = "";
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		
		// Each label is looked up by key in the chosen properties file. The column order of the
		// three title arrays below must match the cell order that the data loops write.
		String examname = FileUtil.getStringByKey("label.center.examname", languagetype);//考试名称
		String yksrenshu = FileUtil.getStringByKey("java.S030.yks", languagetype);//应考
		String sjrenshu = FileUtil.getStringByKey("java.S030.sj", languagetype);//实际
		String jgrenshu = FileUtil.getStringByKey("java.S030.jg", languagetype);//及格
		String wcjrenshu = FileUtil.getStringByKey("java.S030.wcj", languagetype);//未参加
		String jglstr = FileUtil.getStringByKey("java.S030.jgl", languagetype);//及格率
		String starttime = FileUtil.getStringByKey("label.center.starttime", languagetype);//开始时间
		String endtime = FileUtil.getStringByKey("label.center.endtime", languagetype);//结束时间
		String username = FileUtil.getStringByKey("label.center.username", languagetype);//用户名
		String realname = FileUtil.getStringByKey("label.center.realname", languagetype);//姓名
		String idcard = FileUtil.getStringByKey("lable.center.idcard", languagetype);//证件号码
		String gender = FileUtil.getStringByKey("label.center.gender", languagetype);//性别
		String tel = FileUtil.getStringByKey("lable.center.tel", languagetype);//电话
		String fenshu = FileUtil.getStringByKey("java.S030.fenshu", languagetype);//分数
		String sort = FileUtil.getStringByKey("label.center.sort", languagetype);//排名
		
		String[] firstTitles = { examname, yksrenshu, sjrenshu, jgrenshu, wcjrenshu, jglstr };
		// Shared by the four people sheets; the email header is a literal and is not translated.
		String[] secondTitles = { examname, starttime, endtime, username, realname, idcard, gender, tel, "email" };
		// Ranking sheet headers; the last column is filled with a list position, not a stored
		// value.
		String[] thirdTitles = { username, realname, fenshu, sort };
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey("label.menu.userinfo", languagetype));
		// ExportUtil supplies the header and body cell styles that are reused on all six sheets.
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		// 构建表头
		HSSFRow headInfoRow = sheet.createRow(0);
		HSSFCell cellInfo = null;
		// Widths are in 1/256ths of a character, so 5000 makes the exam-name column about 19.5
		// characters wide. Only this column on the first sheet is widened.
		sheet.setColumnWidth((short) 0, (short) (50 * 100));//设置列宽
		for (int i = 0; i < firstTitles.length; i++) {
			cellInfo = headInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(firstTitles[i]);
		}
		// die Toptitel
		HSSFSheet s = workBook.createSheet(FileUtil.getStringByKey("java.S030.yksuser", languagetype));
		// Each detail sheet gets its header at row 0 so that data rows can start at index 1.
		HSSFRow yksheadInfoRow = s.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = yksheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet s2 = workBook.createSheet(FileUtil.getStringByKey("java.S030.sjuser", languagetype));
		HSSFRow sjheadInfoRow = s2.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = sjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet s3 = workBook.createSheet(FileUtil.getStringByKey("java.S030.jguser", languagetype));
		HSSFRow jgheadInfoRow = s3.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = jgheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		HSSFSheet s4 = workBook.createSheet(FileUtil.getStringByKey("java.S030.wcjuser", languagetype));
		HSSFRow wcjheadInfoRow = s4.createRow(0);
		for (int i = 0; i < secondTitles.length; i++) {
			cellInfo = wcjheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(secondTitles[i]);
		}
		// The ranking sheet uses the shorter thirdTitles header.
		HSSFSheet s5 = workBook.createSheet(FileUtil.getStringByKey("java.S030.examsort", languagetype));
		HSSFRow pmheadInfoRow = s5.createRow(0);
		for (int i = 0; i < thirdTitles.length; i++) {
			cellInfo = pmheadInfoRow.createCell(i);
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(thirdTitles[i]);
		}
		// Die Hauptdaten
		map.put("userid", getSessionUser().getUserid());
		// This query gets the userid put just above rather than the idList that listExamStatistics
		// sends. Only rows.get(0) is used, and an empty result throws IndexOutOfBoundsException
		// there.
		List<Map<String, Object>> rows = mapper.listExamStatistics(map);
		Map<String,Object> excelInfo = rows.get(0);
		// Copies the row's okrate into map so that the four counts run with it. Unlike
		// listExamStatistics, ksid is not copied from the row, so the counts use whatever exam
		// filter the caller put in map.
		map.put("okrate", excelInfo.get("okrate"));
		excelInfo.put("yks", examMonitorMapper.getZrs(map));
		excelInfo.put("sks", mapper.getSks(map));
		excelInfo.put("jg",mapper.getJg(map));
		excelInfo.put("wcj",examMonitorMapper.getWks(map));
		HSSFCell cell = null;
		if (excelInfo != null) {
			// Summary values go in row 1 of the first sheet, in firstTitles order: name, yks, sks,
			// jg, wcj and then the rate.
			HSSFRow bodyRow = sheet.createRow(1);
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			cell = bodyRow.createCell(0);
			cell.setCellStyle(bodyStyle);
			if(excelInfo.containsKey("name")){
				cell.setCellValue(excelInfo.get("name").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(1);
			cell.setCellStyle(bodyStyle);
			if(excelInfo.containsKey("yks")){
				cell.setCellValue(excelInfo.get("yks").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(2);
			cell.setCellStyle(bodyStyle);
			if(excelInfo.containsKey("sks")){
				cell.setCellValue(excelInfo.get("sks").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(3);
			cell.setCellStyle(bodyStyle);
			if(excelInfo.containsKey("jg")){
				cell.setCellValue(excelInfo.get("jg").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(4);
			cell.setCellStyle(bodyStyle);
			if(excelInfo.containsKey("wcj")){
				cell.setCellValue(excelInfo.get("wcj").toString());
			}else{
				cell.setCellValue("");
			}
			cell = bodyRow.createCell(5);
			cell.setCellStyle(bodyStyle);
			// The rate needs jg and yks as integer text; parseInt throws NumberFormatException for
			// anything else, such as 3.0.
			int jg = Integer.parseInt(excelInfo.get("jg").toString());
			int yks = Integer.parseInt(excelInfo.get("yks").toString());
			// The division is done in double, so a yks of 0 gives a non-finite value rather than
			// an ArithmeticException. For jg 3 and yks 4 the value is 75.0.
			Double jgl = (double)(jg)/(double)(yks)*100;
			DecimalFormat df = new DecimalFormat("0.00");
			// The 0.00 pattern always prints two decimals and rounds half-even: 75.0 becomes
			// 75.00, and 2 of 3 (66.666...) becomes 66.67.
			String jglStr = df.format(jgl);
			// The rate is stored as text with a literal percent sign, not as a numeric cell.
			cell.setCellValue(jglStr+"%");
		} 
		// 构建主数据 Die Hauptdaten
		//应考人员列表
		List<Map<String, Object>> list = mapper.findyksList(map);
		HSSFCell ykscell = null;
		// A null or empty list leaves the sheet with only its header.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Row index i + 1 keeps row 0 for the header, so list element 0 lands on sheet row
				// 1.
				HSSFRow yksbodyRow = s.createRow(i + 1);
				Map<String, Object> cjMap = list.get(i);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				ykscell = yksbodyRow.createCell(0);
				ykscell.setCellStyle(bodyStyle);
				// Cells follow secondTitles order: ksName, beginTm, endTm, NAME, realname, idcard,
				// gender, telephone, email. An absent key gives an empty cell instead of skipping
				// the column, which keeps later columns aligned. Keys must match the query's
				// column labels exactly as spelled here.
				if(cjMap.containsKey("ksName")){
					ykscell.setCellValue(cjMap.get("ksName").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(1);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("beginTm")){
					ykscell.setCellValue(cjMap.get("beginTm").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(2);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
					ykscell.setCellValue(cjMap.get("endTm").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(3);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("NAME")){
					ykscell.setCellValue(cjMap.get("NAME").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(4);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realname")){
					ykscell.setCellValue(cjMap.get("realname").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(5);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("idcard")){
					ykscell.setCellValue(cjMap.get("idcard").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(6);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("gender")){
					ykscell.setCellValue(cjMap.get("gender").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(7);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("telephone")){
					ykscell.setCellValue(cjMap.get("telephone").toString());
				}else{
					ykscell.setCellValue("");
				}
				ykscell = yksbodyRow.createCell(8);
				ykscell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("email")){
					ykscell.setCellValue(cjMap.get("email").toString());
				}else{
					ykscell.setCellValue("");
				}
			}
		}
		//实际考试人员
		List<Map<String, Object>> sjList = mapper.findsjList(map);
		// Same nine-column layout as the yks sheet, written to s2 from findsjList.
		HSSFCell sjcell = null;
		if (sjList != null && sjList.size() > 0) {
			for (int i = 0; i < sjList.size(); i++) {
				HSSFRow yksbodyRow = s2.createRow(i + 1);
				Map<String, Object> cjMap = sjList.get(i);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				sjcell = yksbodyRow.createCell(0);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksName")){
					sjcell.setCellValue(cjMap.get("ksName").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(1);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("beginTm")){
					sjcell.setCellValue(cjMap.get("beginTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(2);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
					sjcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(3);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("NAME")){
					sjcell.setCellValue(cjMap.get("NAME").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(4);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realname")){
					sjcell.setCellValue(cjMap.get("realname").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(5);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("idcard")){
					sjcell.setCellValue(cjMap.get("idcard").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(6);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("gender")){
					sjcell.setCellValue(cjMap.get("gender").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(7);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("telephone")){
					sjcell.setCellValue(cjMap.get("telephone").toString());
				}else{
					sjcell.setCellValue("");
				}
				sjcell = yksbodyRow.createCell(8);
				sjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("email")){
					sjcell.setCellValue(cjMap.get("email").toString());
				}else{
					sjcell.setCellValue("");
				}
			}
		}
		//考试及格人员列表
		List<Map<String, Object>> jgList = mapper.findjgList(map);
		// Same layout again, written to s3 from findjgList.
		HSSFCell jgcell = null;
		if (jgList != null && jgList.size() > 0) {
			for (int i = 0; i < jgList.size(); i++) {
				HSSFRow yksbodyRow = s3.createRow(i + 1);
				Map<String, Object> cjMap = jgList.get(i);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				jgcell = yksbodyRow.createCell(0);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksName")){
					jgcell.setCellValue(cjMap.get("ksName").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(1);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("beginTm")){
					jgcell.setCellValue(cjMap.get("beginTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(2);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
					jgcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(3);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("NAME")){
					jgcell.setCellValue(cjMap.get("NAME").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(4);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realname")){
					jgcell.setCellValue(cjMap.get("realname").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(5);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("idcard")){
					jgcell.setCellValue(cjMap.get("idcard").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(6);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("gender")){
					jgcell.setCellValue(cjMap.get("gender").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(7);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("telephone")){
					jgcell.setCellValue(cjMap.get("telephone").toString());
				}else{
					jgcell.setCellValue("");
				}
				jgcell = yksbodyRow.createCell(8);
				jgcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("email")){
					jgcell.setCellValue(cjMap.get("email").toString());
				}else{
					jgcell.setCellValue("");
				}
			}
		}
		//未参加考试人员
		List<Map<String, Object>> wcjList = mapper.findwcjList(map);
		// Same layout again, written to s4 from findwcjList.
		HSSFCell wcjcell = null;
		if (wcjList != null && wcjList.size() > 0) {
			for (int i = 0; i < wcjList.size(); i++) {
				HSSFRow yksbodyRow = s4.createRow(i + 1);
				Map<String, Object> cjMap = wcjList.get(i);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				wcjcell = yksbodyRow.createCell(0);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksName")){
					wcjcell.setCellValue(cjMap.get("ksName").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(1);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("beginTm")){
					wcjcell.setCellValue(cjMap.get("beginTm").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(2);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("endTm")){
					wcjcell.setCellValue(cjMap.get("endTm").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(3);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("NAME")){
					wcjcell.setCellValue(cjMap.get("NAME").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(4);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realname")){
					wcjcell.setCellValue(cjMap.get("realname").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(5);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("idcard")){
					wcjcell.setCellValue(cjMap.get("idcard").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(6);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("gender")){
					wcjcell.setCellValue(cjMap.get("gender").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(7);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("telephone")){
					wcjcell.setCellValue(cjMap.get("telephone").toString());
				}else{
					wcjcell.setCellValue("");
				}
				wcjcell = yksbodyRow.createCell(8);
				wcjcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("email")){
					wcjcell.setCellValue(cjMap.get("email").toString());
				}else{
					wcjcell.setCellValue("");
				}
			}
		}
		//考试排名人员
		List<Map<String, Object>> pmList = mapper.listRankExam(map);
		// The ranking sheet reuses listRankExam with the export map, so that query also sees the
		// userid and okrate added above, besides the caller's filters.
		HSSFCell pmcell = null;
		if (pmList != null && pmList.size() > 0) {
			for (int i = 0; i < pmList.size(); i++) {
				HSSFRow yksbodyRow = s5.createRow(i + 1);
				Map<String, Object> cjMap = pmList.get(i);
				pmcell = yksbodyRow.createCell(0);
				pmcell.setCellStyle(bodyStyle);
				pmcell = yksbodyRow.createCell(0);
				pmcell.setCellStyle(bodyStyle);
				// Keys here are userName and realName, spelled differently from the NAME and
				// realname used on the other sheets. They must match listRankExam's column labels.
				if(cjMap.containsKey("userName")){
					pmcell.setCellValue(cjMap.get("userName").toString());
				}else{
					pmcell.setCellValue("");
				}
				pmcell = yksbodyRow.createCell(1);
				pmcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("realName")){
					pmcell.setCellValue(cjMap.get("realName").toString());
				}else{
					pmcell.setCellValue("");
				}
				pmcell = yksbodyRow.createCell(2);
				pmcell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("fenshu")){
					pmcell.setCellValue(cjMap.get("fenshu").toString());
				}else{
					pmcell.setCellValue("");
				}
				pmcell = yksbodyRow.createCell(3);
				pmcell.setCellStyle(bodyStyle);
				// The rank is the list position plus one, written as a number. The order the query
				// returns therefore is the ranking, and tied scores still get distinct ranks.
				pmcell.setCellValue(i+1);
			}
		}
		try {
			// The whole workbook is built in memory and written in one call, so nothing reaches
			// the stream until every sheet is filled.
			workBook.write(outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// close runs in the try and again here, so the stream is closed even when write fails.
			// IOExceptions are printed and not rethrown, so the method returns normally either
			// way.
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

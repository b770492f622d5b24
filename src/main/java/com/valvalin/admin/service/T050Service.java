/*
 * Backs an admin screen that watches exams. Exam and per-user rows are read through the monitor
 * mapper, and a user's state is changed through the kaoshi-user mapper. Users who have not sat an
 * exam can be exported as an HSSF spreadsheet written to a servlet stream. Several methods add or
 * replace keys in the caller's parameter map before passing it on, so that map changes as a side
 * effect. listExam needs a session user, and listExamName and exportExcel need a session
 * "language" attribute.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.myself.dao.MtaExamMonitorMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Component;

@Component
public class T050Service extends BaseService{

	@Resource
	private MtaExamMonitorMapper examMonitorMapper;
	@Resource
	private MtaExamKaoshiUserMapper kuMapper;

	/**
	 * Puts the session user's id under "userid" so that both the count query and the page query
	 * are filtered by it. Each returned row then gets four more values, from queries keyed by its
	 * "ksid", stored under "zrs", "wks", "ksz" and "yjj". A page of n rows therefore costs 2 + 4n
	 * queries.
	 */
	public Map<String, Object> listExam(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		pageMap.put("userid", getSessionUser().getUserid());
		int total = examMonitorMapper.listExamCount(pageMap);
		List<Map<String, Object>> rows = examMonitorMapper.listExam(pageMap);
		for (int i = 0; i < rows.size(); i++) {
			// The result map doubles as the parameter map for the per-row queries. After the loop
			// it still holds the last row's "ksid" next to "total" and "rows".
			map.put("ksid", rows.get(i).get("ksid"));
			rows.get(i).put("zrs", examMonitorMapper.getZrs(map));
			rows.get(i).put("wks", examMonitorMapper.getWks(map));
			rows.get(i).put("ksz", examMonitorMapper.getKsz(map));
			rows.get(i).put("yjj", examMonitorMapper.getYjj(map));
		}
		
		map.put("total", total);
		map.put("rows", rows);
		return map;
	}

	/**
	 * Builds the option list for a selection box. The first entry has "kaoshiId" 0 and a localized
	 * label taken from key "combobox.all", and every row from listExamName follows it.
	 */
	public List<Map<String, Object>> listExamName() {
		List<Map<String,Object>> examNameMapList = new ArrayList<Map<String,Object>>();
		Map<String,Object> examMap = new HashMap<String, Object>();
		examMap.put("kaoshiId", 0);
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		// Any language value containing "CN" picks the zh_CN bundle; "zh_CN" gives Chinese, while
		// "en" or "zh_TW" gives English. A missing attribute throws on toString.
		if (language.indexOf("CN")>-1) {
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		examMap.put("kaoshiName", FileUtil.getStringByKey("combobox.all",languagetype));
		examNameMapList.add(examMap);
		List<Map<String,Object>> examNameList = examMonitorMapper.listExamName();
		examNameMapList.addAll(examNameList);
		return examNameMapList;
	}

	public Map<String, Object> listNotTestUser(Map<String,Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A comma-separated group string becomes an Integer list under "groupids", so "3,7"
		// becomes [3, 7]. "groupid" is removed so the mapper sees only the list. An empty string
		// is left untouched, and a non-numeric part throws NumberFormatException.
		if(pageMap.containsKey("groupid")&&!pageMap.get("groupid").toString().equals("")){
			String[] gids = pageMap.get("groupid").toString().split(",");
			List<Integer> list=new ArrayList<Integer>();
			for(int i=0;i<gids.length;i++){
				list.add(Integer.parseInt(gids[i] ));
			}
			pageMap.remove("groupid");
			pageMap.put("groupids", list);		
		}
		
		// The count runs before the page query, with the same map, so both see the same filters.
		map.put("total", examMonitorMapper.listNotTestUserCount(pageMap));
		List<Map<String, Object>> list = examMonitorMapper.listNotTestUser(pageMap);
		for (int i = 0; i < list.size(); i++) {
			// Each row must carry a non-null "telephone", since toString is called on it before
			// the emptiness check.
			if (StringUtils.isNotEmpty(list.get(i).get("telephone").toString())) {
				list.get(i).put("telephone", list.get(i).get("telephone").toString());
			}
		}
		map.put("rows", list);
		return map;
	}

	/**
	 * Returns the affected-row count from updAllToStop for the given id.
	 */
	public int allToStop(int id) {
		int result = examMonitorMapper.updAllToStop(id);
		return result;
	}

	/**
	 * "uid", "ksid" and "state" must all be present and numeric. Only the state column of rows
	 * matching both uid and ksid is written, because a selective update skips the null fields of
	 * ksUser. Returns the number of rows changed.
	 */
	public int oneToStop(Map<String, Object> map) {
		int uid = Integer.parseInt(map.get("uid").toString());
		int ksid = Integer.parseInt(map.get("ksid").toString());
		int state = Integer.parseInt(map.get("state").toString());
		MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
		example.createCriteria().andUseridEqualTo(uid).andKsidEqualTo(ksid);
		MtaExamKaoshiUserWithBLOBs ksUser = new MtaExamKaoshiUserWithBLOBs();
		// The byte cast wraps values outside -128..127, so a state of 300 is stored as 44.
		ksUser.setState((byte)state);
		int result = kuMapper.updateByExampleSelective(ksUser, example);
		return result;
	}

	public List<MtaExamKaoshiUserWithBLOBs> listExamByKsid(int ksid, int state) {
		MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
		// The state filter uses the same byte cast as oneToStop, so the two agree for any input.
		example.createCriteria().andKsidEqualTo(ksid).andStateEqualTo((byte)state);
		return kuMapper.selectByExampleWithBLOBs(example);
	}

	/**
	 * The group filter is normalized as in listNotTestUser, except that an empty "groupid" removes
	 * both keys, so no group filter reaches the mapper. "languagetype" is 1 for a CN language and
	 * 0 otherwise. Row 0 holds the titles, and record j goes to row j+1. The nine fixed columns
	 * 0..8 are filled from ksName, beginTm, endTm, NAME, realname, idcard, gender, telephone and
	 * email. A missing key gives an empty cell, and titles past index 8 get a header but no data.
	 */
	public void exportExcel(Map<String, Object> map,String[] titles,ServletOutputStream outputStream) throws IOException {
		if(map.containsKey("groupid")){
			if(!map.get("groupid").toString().equals("")){
				String[] gids = map.get("groupid").toString().split(",");
				List<Integer> list=new ArrayList<Integer>();
				for(int i=0;i<gids.length;i++){
					list.add(Integer.parseInt(gids[i] ));
				}
				map.remove("groupid");
				map.put("groupids", list);	
			}else{
				map.remove("groupid");
				map.remove("groupids");
			}
		}
		String language = getSession().getAttribute("language").toString();
		if (language.indexOf("CN")>-1) {
			map.put("languagetype", 1);
		}else{
			map.put("languagetype", 0);
		}
		List<Map<String, Object>> list = examMonitorMapper.listExportTestUser(map);
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet("用户信息");
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();   
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();

		HSSFRow headInfoRow = sheet.createRow(0);  
		HSSFCell cellInfo = null;

		// Width is in 1/256ths of a character, so 5000 makes the first column about 19 characters
		// wide.
		sheet.setColumnWidth(0,5000);
		for(int i=0;i<titles.length;i++){
			cellInfo = headInfoRow.createCell(i);   
			cellInfo.setCellStyle(headStyle);
			cellInfo.setCellValue(titles[i]);
		}
		HSSFCell cell = null;
		if(list!=null&&list.size()>0){
			for(int j=0;j<list.size();j++){
				HSSFRow bodyRow = sheet.createRow(j+1);  
				Map<String,Object> cjMap = list.get(j);
				cell = bodyRow.createCell(0);   
				cell.setCellStyle(bodyStyle);
				
				cell = bodyRow.createCell(0);   
				cell.setCellStyle(bodyStyle);
				if(cjMap.containsKey("ksName")){
					cell.setCellValue(cjMap.get("ksName").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(1);
				cell.setCellStyle(bodyStyle);
				// A present value is cast to Date, so the mapper must return a date type for
				// beginTm, and likewise for endTm.
				if (cjMap.containsKey("beginTm")) {
					String begin = DateUtil.fmtLongDate((Date) cjMap.get("beginTm"));
					cell.setCellValue(begin);
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(2);   
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("endTm")) {
					String end = DateUtil.fmtLongDate((Date) cjMap.get("endTm"));
					cell.setCellValue(end);
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(3);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("NAME")) {
					cell.setCellValue(cjMap.get("NAME").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(4);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("realname")) {
					cell.setCellValue(cjMap.get("realname").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(5);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("idcard")) {
					cell.setCellValue(cjMap.get("idcard").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(6);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("gender")) {
					cell.setCellValue(cjMap.get("gender").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(7);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("telephone")) {
					cell.setCellValue(cjMap.get("telephone").toString());
				}else{
					cell.setCellValue("");
				}
				
				cell = bodyRow.createCell(8);
				cell.setCellStyle(bodyStyle);
				if (cjMap.containsKey("email")) {
					cell.setCellValue(cjMap.get("email").toString());
				}else{
					cell.setCellValue("");
				}
			}
		}
		// A failed write is passed to the caller.
		try {
			workBook.write(outputStream);
			outputStream.flush();
			outputStream.close();
		}finally{
			// This second close only prints its own failure, so a close error never replaces an
			// exception thrown by the write.
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}

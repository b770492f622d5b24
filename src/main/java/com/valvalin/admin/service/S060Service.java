/*
 * Backs an admin view of questions answered wrongly in exams. getErrorTestQuestions and
 * getErrorUser pass a filter map to MtaStatisticsMapper; getErrorUser then turns stored numeric
 * answer codes into letters or localized labels. exportExcel writes getErrorUser's rows to an .xls
 * sheet. insertWrongSt reads rows from getExamKaoshiUser, adds to a per-exam question count,
 * creates or increments a per-user wrong-question row, then calls updateExamKaoshiUser with each
 * row's id. Every method except getErrorTestQuestions reads the session attribute "language" to
 * choose one of two message property files.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamStKsCountMapper;
import com.valvalin.admin.dao.MtaExamWrongStMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;
import com.valvalin.entity.MtaExamStKsCount;
import com.valvalin.entity.MtaExamStKsCountExample;
import com.valvalin.entity.MtaExamWrongSt;
import com.valvalin.entity.MtaExamWrongStExample;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; BaseService supplies getSession and getSessionUser, which these
 * methods use for request state.
 */
@Component
public class S060Service extends BaseService {
	/**
	 * Supplies the session user's group ids for getErrorTestQuestions.
	 */
	@Resource
	private CacheService cacheService;
	@Resource
	public MtaStatisticsMapper mapper;
	@Resource
	public MtaExamWrongStMapper wrongStMapper;
	@Resource
	public MtaExamStKsCountMapper skcMapper;

	/**
	 * Maps a numeric option code to a letter. Index 0 is empty, so code 1 gives "A", 2 gives "B",
	 * and 26 gives "Z"; a larger code throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] DAAN_STR = { "", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Index 0 is the "wrong" label and 1 the "right" label for true/false questions. insertWrongSt
	 * replaces this shared array with localized labels; getErrorUser decodes with its own local
	 * copy, so concurrent requests in other languages do not change its labels.
	 */
	private static String[] PANDUAN_STR = { "错", "对" };

	// 管理员错误试题
	public Map<String, Object> getErrorTestQuestions(Map<String, Object> map) {
		
		
		// Changes the caller's map: userid and idList are added so the mapper queries can limit
		// results to the session user and the groups the cache returns.
		map.put("userid", getSessionUser().getUserid()); //用户userId
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid()); //用户所在分组id
		map.put("idList", idList);
		
		Map<String, Object> resmap = new HashMap<String, Object>();

		// 考试题分类
		if (map.containsKey("ksClassifyId") && !"".equals(map.get("ksClassifyId"))) {
			// A comma-separated id string becomes a List<String> under the new key ksCId, and the
			// original string stays in place; e.g. "3,7" gives ["3","7"]. An empty string skips
			// the step, so the mapper sees no ksCId. stClassifyId and knowledgeClassifyId follow
			// the same pattern.
			String[] kscArray = map.get("ksClassifyId").toString().split(",");
			List<String> kscList = Arrays.asList(kscArray);
			map.put("ksCId", kscList);
		}
		// 试题分类
		if (map.containsKey("stClassifyId") && !"".equals(map.get("stClassifyId"))) {
			String[] stcArray = map.get("stClassifyId").toString().split(",");
			List<String> stcList = Arrays.asList(stcArray);
			map.put("stCId", stcList);
		}
		// 知识点分类
		if (map.containsKey("knowledgeClassifyId") && !"".equals(map.get("knowledgeClassifyId"))) {
			String[] knoArray = map.get("knowledgeClassifyId").toString().split(",");
			List<String> knoList = Arrays.asList(knoArray);
			map.put("knoCId", knoList);
		}

		// 错误试题列表
		List<Map<String, Object>> list = mapper.listErrorTestQuestions(map);
		// The count runs as a separate query on the same map, not as list.size(); the caller gets
		// both as total and rows.
		int total = mapper.countErrorTestQuestions(map);

		resmap.put("total", total);
		resmap.put("rows", list);
		return resmap;

	}

	// 学生错误试题
	public Map<String, Object> getErrorUser(Map<String, Object> map) {
		Map<String, Object> resmap = new HashMap<String, Object>();
		// The comma-separated groupids string is replaced by a List<Integer>. A non-numeric id
		// makes parseInt throw NumberFormatException, and an empty string leaves the key
		// unchanged.
		if (map.containsKey("groupids") && !map.get("groupids").toString().equals("")) {
			String[] gids = map.get("groupids").toString().split(",");
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < gids.length; i++) {
				list.add(Integer.parseInt(gids[i]));
			}
			map.remove("groupids");
			map.put("groupids", list);
		}

		// Any language value containing "CN" selects the Chinese messages file, and every other
		// value selects English. A missing attribute throws NullPointerException at toString.
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}

		String kongstr = FileUtil.getStringByKey("java.S060.kong", languagetype);
		String dastr = FileUtil.getStringByKey("java.S060.daan", languagetype);
		String wrong = FileUtil.getStringByKey("java.C050.wrong", languagetype);
		String right = FileUtil.getStringByKey("java.C050.right", languagetype);
		String[] PANDUAN_STR = new String[] { wrong, right };
		List<Map<String, Object>> list = mapper.getErrorUser(map);
		String daan = "";
		for (int i = 0; i < list.size(); i++) {
			// Type "5" rows keep daan as a string. Type "4" parses daan as JSON. All other types
			// treat daan and ksdaan as codes separated by ";" and ",".
			if (!"5".equals(list.get(i).get("shititypeId").toString())) {
				if ("4".equals(list.get(i).get("shititypeId").toString())) {
					// daan is read as a JSON object keyed "1", "2", … in order, and each entry's
					// string form is parsed again. Only entries with a kong value add text; e.g.
					// {"1":{"kong":"x"}} gives kongstr + "1" + dastr + "x" followed by two &nbsp;.
					// A gap in the key sequence makes get throw JSONException.
					String ksdaanstr = list.get(i).get("daan").toString();
					JSONObject kongksdaan = new JSONObject(ksdaanstr);
					for (int nn = 1; nn <= kongksdaan.length(); nn++) {
						String onekongstr = kongksdaan.get(nn + "").toString();
						JSONObject onekong = new JSONObject(onekongstr);
						if (onekong.has("kong")) {
							String kongArr = onekong.get("kong").toString();
							daan = daan + kongstr + nn + dastr + kongArr + "&nbsp;&nbsp;";
						}
					}
					list.get(i).put("daan", daan);
				} else {
					// For a type other than "3", "1,3;2" splits into groups "1,3" and "2", decodes
					// to "A,C" and "B", and rejoins as "A,C;B". For type "3", "0;1" becomes the
					// wrong and right labels. Empty groups stay null in da, and StringUtils.join
					// writes them as empty strings, so the ";" positions are kept.
					String[] daanstr = list.get(i).get("daan").toString().split(";");
					String[] da = new String[daanstr.length];
					for (int x = 0; x < daanstr.length; x++) {
						if (!"".equals(daanstr[x])) {
							String[] xxstr = daanstr[x].split(",");
							String[] ksdaan = new String[xxstr.length];
							for (int y = 0; y < xxstr.length; y++) {
								if (!"".equals(xxstr[y])) {
									if ("3".equals(list.get(i).get("shititypeId").toString())) {
										ksdaan[y] = PANDUAN_STR[Integer.parseInt(xxstr[y])];
									} else {
										ksdaan[y] = DAAN_STR[Integer.parseInt(xxstr[y])];
									}
								}
							}
							da[x] = StringUtils.join(ksdaan, ",");
						}
					}
					list.get(i).put("daan", StringUtils.join(da, ";"));

					// When the row has ksdaan, it is decoded the same way, so both columns show
					// the same letters or labels.
					if (list.get(i).containsKey("ksdaan")) {
						String[] ksdaanstr = list.get(i).get("ksdaan").toString().split(";");
						String[] ksda = new String[ksdaanstr.length];
						for (int x = 0; x < ksdaanstr.length; x++) {
							if (!"".equals(ksdaanstr[x])) {
								String[] str = ksdaanstr[x].split(",");
								String[] ksdaan = new String[str.length];
								for (int y = 0; y < str.length; y++) {
									if (!"".equals(str[y])) {
										if ("3".equals(list.get(i).get("shititypeId").toString())) {
											ksdaan[y] = PANDUAN_STR[Integer.parseInt(str[y])];
										} else {
											ksdaan[y] = DAAN_STR[Integer.parseInt(str[y])];
										}
									}
								}
								ksda[x] = StringUtils.join(ksdaan, ",");
							}
						}
						list.get(i).put("ksdaan", StringUtils.join(ksda, ";"));
					}
				}
			} else {
				// Type "5" answers are not decoded; the value is only replaced with its toString
				// form.
				list.get(i).put("daan", list.get(i).get("daan").toString());
			}
			// Reset after every row so the next type "4" row does not pick up this row's text.
			daan = "";
		}
		resmap.put("rows", list);
		return resmap;

	}


	//学生错题表数据添加
	public void insertWrongSt(){
		// record and example are replaced before each use. eku is a single object reused for every
		// row: its id, ksid and userid are overwritten at the start of each iteration and read
		// back in the nested loops.
		MtaExamWrongSt record=new MtaExamWrongSt();
		MtaExamWrongStExample example=new MtaExamWrongStExample();
		MtaExamKaoshiUserWithBLOBs eku=new MtaExamKaoshiUserWithBLOBs();
		
		String language = this.getSession().getAttribute("language").toString();
		String languagetype="";
		if (language.indexOf("CN") > -1) {
			languagetype="messages_zh_CN.properties";
		} else {
			languagetype="messages_en_US.properties";
		}
		String kongstr=FileUtil.getStringByKey("java.S060.kong", languagetype);
		String dastr=FileUtil.getStringByKey("java.C050.studentdaan", languagetype);
		String wrong = FileUtil.getStringByKey("java.C050.wrong", languagetype);
		String right =FileUtil.getStringByKey("java.C050.right", languagetype);
		PANDUAN_STR=new String[]{wrong,right};
		// The (int) casts need id, ksid and userId to come back as Integer; a Long throws
		// ClassCastException and a null throws NullPointerException.
		List<Map<String,Object>> list=mapper.getExamKaoshiUser();
			for(int i=0;i<list.size();i++){
				eku.setId((int)list.get(i).get("id"));
				eku.setKsid((int)list.get(i).get("ksid"));
				eku.setUserid((int)list.get(i).get("userId"));
				JSONArray dajson=new JSONArray();
				JSONArray rdjson=new JSONArray();
				// daandata and rdaandata are JSON arrays of per-question objects; null or empty
				// leaves the array empty and skips its loop. Each element needs sid, and elements
				// with defen also need fen, tx and ksdaan.
				if(list.get(i).get("daandata")!=null&&!"".equals(list.get(i).get("daandata"))){
					dajson=new JSONArray(list.get(i).get("daandata").toString());
				}
				if(list.get(i).get("rdaandata")!=null&&!"".equals(list.get(i).get("rdaandata"))){
					rdjson=new JSONArray(list.get(i).get("rdaandata").toString());
				}
				for(int j=0;j<dajson.length();j++){
					JSONObject daj=new JSONObject(dajson.get(j).toString());
					MtaExamStKsCountExample skcExample=new MtaExamStKsCountExample();
					skcExample.createCriteria().andKsidEqualTo(eku.getKsid()).andQsnidEqualTo(daj.getInt("sid"));
					// Every element is counted, whether or not it was scored wrong. An existing
					// row gets totalcount + 1; otherwise a new row starts at 1.
					List<MtaExamStKsCount> skclist=skcMapper.selectByExample(skcExample);
					if(skclist.size()>0){
						MtaExamStKsCount stksCount=skclist.get(0);
						int hasCount=stksCount.getTotalcount()+1;
						stksCount.setTotalcount(hasCount);
						skcMapper.updateByExample(stksCount, skcExample);
					}else{
						MtaExamStKsCount stksCount=new MtaExamStKsCount();
						stksCount.setKsid(eku.getKsid());
						stksCount.setQsnid(daj.getInt("sid"));
						stksCount.setTotalcount(1);
						skcMapper.insert(stksCount);
					}
					if(daj.has("defen")){
						// A question counts as wrong when fen and defen differ as decimals.
						// compareTo ignores scale, so "2" and "2.0" are equal and nothing is
						// recorded. Elements without defen are only counted.
						if(new BigDecimal(daj.get("fen").toString()).compareTo(new BigDecimal(daj.get("defen").toString()))!=0){
							example=new MtaExamWrongStExample();
							MtaExamWrongStExample.Criteria criteria1=example.createCriteria();
							criteria1.andKsidEqualTo(eku.getKsid());
							criteria1.andQsnidEqualTo(daj.getInt("sid"));
							criteria1.andUseridEqualTo(eku.getUserid());
							List<MtaExamWrongSt> wrongStList=wrongStMapper.selectByExample(example);
							// An existing row for this exam, question and user gets errortimes + 1
							// through a selective update, so fields left null on the new record
							// keep their stored values; outside type "4", ksdaan is one of those
							// fields.
							if(wrongStList.size()>0){
								record=new MtaExamWrongSt();
								record.setErrortimes(wrongStList.get(0).getErrortimes()+1);
								if ("4".equals(daj.getString("tx"))) {
									record.setKsdaan("");
									String ksdaanstr = daj.get("ksdaan").toString();
									JSONObject kongksdaan = new JSONObject("".equals(ksdaanstr) ? "{}" : ksdaanstr);
									// Builds ksdaan by joining kongstr, the blank number, dastr
									// and the kong value for each entry, with no separator, e.g.
									// K1DxK2Dy. An entry without kong sets ksdaan back to "",
									// dropping the text built so far.
									for(int nn=1;nn<=kongksdaan.length();nn++){
										String onekongstr = kongksdaan.get(nn + "").toString();
										JSONObject onekong = new JSONObject(onekongstr);
										if (onekong.has("kong")) {
											String kongArr = onekong.get("kong").toString();
											record.setKsdaan(record.getKsdaan()+kongstr+nn+dastr+kongArr);
										}else{
											record.setKsdaan("");
										}
									}
								}
								wrongStMapper.updateByExampleSelective(record, example);
							}else{
								// A first wrong answer inserts a row with errortimes 1. ksdaan
								// starts as the raw value and, for type "4", is replaced with the
								// built text.
								record=new MtaExamWrongSt();
								record.setKsid(eku.getKsid());
								record.setQsnid(daj.getInt("sid"));
								record.setUserid(eku.getUserid());
								record.setErrortimes(1);
								record.setKsdaan(daj.get("ksdaan").toString());
								if ("4".equals(daj.getString("tx"))) {
									String ksdaanstr = daj.get("ksdaan").toString();
									record.setKsdaan("");
									if(!"".equals(ksdaanstr)){
										JSONObject kongksdaan = new JSONObject(ksdaanstr);
										for(int nn=1;nn<=kongksdaan.length();nn++){
											String onekongstr = kongksdaan.get(nn + "").toString();
											JSONObject onekong = new JSONObject(onekongstr);
											if (onekong.has("kong")) {
												String kongArr = onekong.get("kong").toString();
												record.setKsdaan(record.getKsdaan()+kongstr+nn+dastr+kongArr);
											}else{
												record.setKsdaan("");
											}
										}
									}else{
										if(daj.has("ksdaan")){
											record.setKsdaan(daj.getString("ksdaan"));
										}else{
											record.setKsdaan("");
										}	
									}	
								}
								wrongStMapper.insertSelective(record);
							}
						}
					}					
				}
				// Repeats the counting and recording above for rdaandata, with two differences: an
				// existing row outside type "4" gets the new answer appended to its ksdaan, and an
				// empty type "4" answer on insert is parsed as {}.
				for(int j=0;j<rdjson.length();j++){
					JSONObject daj=new JSONObject(rdjson.get(j).toString());
					MtaExamStKsCountExample skcExample=new MtaExamStKsCountExample();
					skcExample.createCriteria().andKsidEqualTo(eku.getKsid()).andQsnidEqualTo(daj.getInt("sid"));
					List<MtaExamStKsCount> skclist=skcMapper.selectByExample(skcExample);
					if(skclist.size()>0){
						MtaExamStKsCount stksCount=skclist.get(0);
						int hasCount=stksCount.getTotalcount()+1;
						stksCount.setTotalcount(hasCount);
						skcMapper.updateByExample(stksCount, skcExample);
					}else{
						MtaExamStKsCount stksCount=new MtaExamStKsCount();
						stksCount.setKsid(eku.getKsid());
						stksCount.setQsnid(daj.getInt("sid"));
						stksCount.setTotalcount(1);
						skcMapper.insert(stksCount);
					}
					
					
					if(daj.has("defen")){
						if(new BigDecimal(daj.get("fen").toString()).compareTo(new BigDecimal(daj.get("defen").toString()))!=0){
							example=new MtaExamWrongStExample();
							MtaExamWrongStExample.Criteria criteria1=example.createCriteria();
							criteria1.andKsidEqualTo(eku.getKsid());
							criteria1.andQsnidEqualTo(daj.getInt("sid"));
							criteria1.andUseridEqualTo(eku.getUserid());
							List<MtaExamWrongSt> wrongStList=wrongStMapper.selectByExample(example);
							if(wrongStList.size()>0){
								record=new MtaExamWrongSt();
								record.setErrortimes(wrongStList.get(0).getErrortimes()+1);
								record.setKsdaan("");
								if ("4".equals(daj.getString("tx"))) {
									String ksdaanstr = daj.get("ksdaan").toString();
									JSONObject kongksdaan = new JSONObject("".equals(ksdaanstr) ? "{}" : ksdaanstr);
									for(int nn=1;nn<=kongksdaan.length();nn++){
										String onekongstr = kongksdaan.get(nn + "").toString();
										JSONObject onekong = new JSONObject(onekongstr);
										if (onekong.has("kong")) {
											String kongArr = onekong.get("kong").toString();
											record.setKsdaan(record.getKsdaan()+kongstr+nn+dastr+kongArr);
										}else{
											record.setKsdaan("");
										}
									} 
								}else{
									
									// Appends this attempt after ";", the separator getErrorUser
									// splits ksdaan on; e.g. stored "1" plus "2" gives "1;2".
									// getString throws JSONException if ksdaan is not a string.
									record.setKsdaan(wrongStList.get(0).getKsdaan()+";"+daj.getString("ksdaan"));	
								}
								
								wrongStMapper.updateByExampleSelective(record, example);
							}else{
								record=new MtaExamWrongSt();
								record.setKsid(eku.getKsid());
								record.setQsnid(daj.getInt("sid"));
								record.setUserid(eku.getUserid());
								record.setErrortimes(1);
								record.setKsdaan(daj.get("ksdaan").toString());
								if ("4".equals(daj.getString("tx"))) {
									String ksdaanstr = daj.get("ksdaan").toString();
									record.setKsdaan("");
									JSONObject kongksdaan = new JSONObject("".equals(ksdaanstr) ? "{}" : ksdaanstr);
									for(int nn=1;nn<=kongksdaan.length();nn++){
										String onekongstr = kongksdaan.get(nn + "").toString();
										JSONObject onekong = new JSONObject(onekongstr);
										if (onekong.has("kong")) {
											String kongArr = onekong.get("kong").toString();
											record.setKsdaan(record.getKsdaan()+kongstr+nn+dastr+kongArr);
										}else{
											record.setKsdaan("");
										}
									}
								}else{
									if(daj.has("ksdaan")){	
										record.setKsdaan(daj.get("ksdaan").toString());								
									}else{
										record.setKsdaan("");
									}
								}
								wrongStMapper.insertSelective(record);
							}
						}
					}
					
				}
				
				// Runs once per exam-user row, after both arrays have been processed.
				mapper.updateExamKaoshiUser(eku.getId());
			}
	}
	/**
	 * Writes one header row from titles, then one body row per getErrorUser row in seven fixed
	 * columns taken from ksname, typename, title, daan, userName, realName and ksdaan. Cells for
	 * missing keys are left empty, except daan.
	 */
	public void exportExcel(Map<String, Object> map, String[] titles, ServletOutputStream outputStream) {
		// Reuses getErrorUser, so the sheet shows the same decoded answers as the list; that call
		// also turns groupids in the caller's map into a list.
		Map<String,Object> resmap=this.getErrorUser(map);
		List<Map<String, Object>> list=(List<Map<String, Object>>) resmap.get("rows");
		String language = this.getSession().getAttribute("language").toString();
		String languagetype="";
		if (language.indexOf("CN") > -1) {
			languagetype="messages_zh_CN.properties";
		} else {
			languagetype="messages_en_US.properties";
		}
		// The sheet name is the localized text for java.S060.filename.
		String filename =FileUtil.getStringByKey("java.S060.filename", languagetype);
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(filename);
		ExportUtil exportUtil = new ExportUtil(workbook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		// Only the first column gets a width: 3000 units, each 1/256 of a character, so about 11
		// characters.
		sheet.setColumnWidth(0, 3000);
		HSSFRow headRow = sheet.createRow(0);
		HSSFCell cell = null;
		// 写入各个字段的列头名称
		for (int i = 0; i < titles.length; i++) {
			cell = headRow.createCell(i);
			cell.setCellStyle(headStyle);
			cell.setCellValue(titles[i]);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				HSSFRow bodyRow = sheet.createRow(i + 1);
				Map<String, Object> userMap = list.get(i);
				//考试名称
				cell = bodyRow.createCell(0);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("ksname")){
					cell.setCellValue(userMap.get("ksname").toString());
				}else{
					cell.setCellValue("");
				}
				//题型
				cell = bodyRow.createCell(1);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("typename")){
					cell.setCellValue(userMap.get("typename").toString());
				}else{
					cell.setCellValue("");
				}
				//题干
				cell = bodyRow.createCell(2);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("title")){
					cell.setCellValue(userMap.get("title").toString());
				}else{
					cell.setCellValue("");
				}
				//正确答案
				cell = bodyRow.createCell(3);
				cell.setCellStyle(bodyStyle);
				// Both branches write the string form of daan, so every type shows the value
				// getErrorUser produced.
				if(!"4".equals(userMap.get("shititypeId").toString())&&userMap.containsKey("daan")){
					cell.setCellValue(userMap.get("daan").toString());
				}else{
					String daanstr = userMap.get("daan").toString();
					cell.setCellValue(daanstr);
				}
				//学生编号
				cell = bodyRow.createCell(4);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("userName")){
					cell.setCellValue(userMap.get("userName").toString());
				}else{
					cell.setCellValue("");
				}
				//学生姓名
				cell = bodyRow.createCell(5);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("realName")){
					cell.setCellValue(userMap.get("realName").toString());
				}else{
					cell.setCellValue("");
				}
				//学生答案
				cell = bodyRow.createCell(6);
				cell.setCellStyle(bodyStyle);
				if(userMap.containsKey("ksdaan")){
					cell.setCellValue(userMap.get("ksdaan").toString());
				}else{
					cell.setCellValue("");
				}
			}
		}
		try {
			// HSSFWorkbook writes the binary .xls format. The stream is closed again in finally,
			// and an IOException is only printed, not passed to the caller.
			workbook.write(outputStream);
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

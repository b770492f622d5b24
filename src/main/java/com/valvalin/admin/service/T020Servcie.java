/*
 * Imports exam questions from an uploaded Excel, Word or text file into the question tables.
 * saveQsnByImport stores the upload and passes its path to addQsnByExcel, which reads six sheets,
 * or to addQsnByWord, which turns heading-delimited lines into rows. Either way each question
 * becomes a String[] row handed to importRadio (single and multiple choice), importJudge,
 * importInBlank, importJianda or importRead. Each importer checks the row, rejects titles that
 * removalQsn finds already stored, inserts the shared main record through mainMapper and then the
 * type-specific record with the same qsnid, and deletes the main record again when a later check
 * or insert fails. Every importer returns the count of stored questions under "res" and, under
 * "rowError", one entry per rejected row with its 1-based position and a message from the bundle
 * chosen by the session's "language" attribute.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamShitiDanxuanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiDuoxuanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiJiandaDataMapper;
import com.valvalin.admin.dao.MtaExamShitiMainMapper;
import com.valvalin.admin.dao.MtaExamShitiPanduanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiTiankongDataMapper;
import com.valvalin.admin.dao.MtaExamShitiZuheDataMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaExamShitiDanxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiDuoxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiJiandaDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiMain;
import com.valvalin.entity.MtaExamShitiMainExample;
import com.valvalin.entity.MtaExamShitiPanduanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiTiankongDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiZuheDataExample;
import com.valvalin.entity.MtaExamShitiZuheDataWithBLOBs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONObject;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 导入试题
 */
@Component
public class T020Servcie extends BaseService {

	// 列表
	@Resource
	private MtaExamShitiMainListMapper listMapper;

	/**
	 * Main question table: every importer inserts here first and deletes the row again by qsnid
	 * when a later step fails, and removalQsn searches it for duplicate titles.
	 */
	@Resource
	private MtaExamShitiMainMapper mainMapper;

	/**
	 * Single-choice details (qsnTypeId 1), inserted after the main row under its qsnid; the answer
	 * is stored as the option number.
	 */
	@Resource
	private MtaExamShitiDanxuanDataMapper radioMapper;
	/**
	 * Multiple-choice details (qsnTypeId 2); the answer is stored as comma-joined option numbers
	 * such as "1,3".
	 */
	@Resource
	private MtaExamShitiDuoxuanDataMapper selectMapper;
	/**
	 * Judgment details (qsnTypeId 3), whose answer byte is 1 for the localized right label and 0
	 * for the wrong label.
	 */
	@Resource
	private MtaExamShitiPanduanDataMapper judgeMapper;
	/**
	 * Fill-in details (qsnTypeId 4), whose blanks are stored as a JSON object of answers.
	 */
	@Resource
	private MtaExamShitiTiankongDataMapper ibMapper;
	/**
	 * Short-answer details (qsnTypeId 5), holding the answer text as given.
	 */
	@Resource
	private MtaExamShitiJiandaDataMapper saMapper;
	/**
	 * Reading-passage records (qsnTypeId 6): importRead inserts one per passage and rewrites its
	 * data field each time a child question is appended, and deleteReadQsn removes it.
	 */
	@Resource
	private MtaExamShitiZuheDataMapper readMapper;

	/**
	 * Column separator: addQsnByWord joins a question's fields with it and addStList splits them
	 * back with String.split, which reads it as a regex; it contains no regex metacharacters, so
	 * it matches literally, and any field text that contains it gains an extra column.
	 */
	String STR_SPLIT = "~#";

	/**
	 * Returns {"error": -1} when no file or an empty unnamed file arrives, {"error": -2} for an
	 * unsupported extension, and otherwise the map built by the matching reader. If transferTo
	 * throws, the exception is printed and an empty map with no "error" key is returned.
	 */
	public Map<String, Object> saveQsnByImport(MultipartFile file, int classifyid, int levelid, int knowledgeid) {

		Map<String, Object> map = new HashMap<String, Object>();
		if (file == null) {
			map.put("error", -1);
			return map;
		}
		String name = file.getOriginalFilename();

		String folderName = "shitiFile";
		String newFileName = "";
		String newAbsoluteFilePath = "";
		// The target folder is the ABSOLUTE_PATH property followed by the fixed shitiFile
		// subfolder, joined with '/'.
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + folderName + "/";// 文件存放地址

		long size = file.getSize();
		// Rejects only when the name is missing or empty and the size is also zero; a named but
		// empty file passes this check.
		if ((name == null || name.equals("")) && size == 0) {
			map.put("error", -1);
			return map;
		}
		try {
			// The extension is everything after the last dot, so "bank.v2.xlsx" gives "xlsx". With
			// no dot, lastIndexOf returns -1, the whole name is taken, and it fails every check
			// below.
			String fileLastName = name.substring(name.lastIndexOf(".") + 1);
			// Only all-lowercase or all-uppercase spellings are accepted, so "Xlsx" ends with -2.
			boolean isExcel = "xls".equals(fileLastName) || "xlsx".equals(fileLastName) || "XLS".equals(fileLastName)
					|| "XLSX".equals(fileLastName);
			boolean isWord = "doc".equals(fileLastName) || "docx".equals(fileLastName) || "DOC".equals(fileLastName)
					|| "DOCX".equals(fileLastName);
			boolean isTxt = "txt".equals(fileLastName) || "TXT".equals(fileLastName);
			if (!isExcel && !isWord && !isTxt) {
				map.put("error", -2);
				return map;
			}
			// 将文件名处理
			newFileName = UUIDUtil.getShortID() + "." + fileLastName;
			// 拼成完整的文件保存路径加文件
			newAbsoluteFilePath = absolutePath + newFileName;
			// The stored copy is named by UUIDUtil.getShortID plus the original extension, and the
			// readers open this absolute path.
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			// 判断文件夹是否存在，不在则创建
			if (!newFile.exists()) {
				// The test is on the new file, not on the folder, so mkdirs runs whenever that
				// file does not exist yet; it creates the shitiFile folder if it is missing.
				newFile.getParentFile().mkdirs();
			}
			// 将上传的文件写入新建的文件中
			file.transferTo(newFile);
			// The last argument tells addQsnByWord how to read the file: 0 uses
			// FileUtil.readByExtractor for doc/docx, and 1 reads a txt file line by line.
			if (isExcel) {
				map = addQsnByExcel(newAbsoluteFilePath, classifyid, levelid, knowledgeid);
			} else if (isWord) {
				map = addQsnByWord(newAbsoluteFilePath, classifyid, levelid, knowledgeid, 0);
			} else {
				map = addQsnByWord(newAbsoluteFilePath, classifyid, levelid, knowledgeid, 1);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Reads sheets 1 to 6 in turn, sheet n holding questions of type n, and runs each through its
	 * importer; importRadio serves both sheet 1 and sheet 2, told apart by qsnTypeId. Sheets are
	 * imported independently, so rows stored from one sheet stay even when rows of another are
	 * rejected.
	 */
	public Map<String, Object> addQsnByExcel(String filePath, int classifyid, int levelid, int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();

		// 读取EXCEL第一个SHEET(单选题)
		List<String[]> strQsnList = FileUtil.readExcelContent(1, filePath, 1);
		// Sheet 1 rows must use the [title, options…, answer letter, explanation] layout that
		// importRadio expects.
		Map<String, Object> radioResMap = importRadio(strQsnList, 1, classifyid, levelid, knowledgeid);

		// 读取EXCEL第二个SHEET(多选题)
		List<String[]> strDuoxuanQsnList = FileUtil.readExcelContent(1, filePath, 2);
		Map<String, Object> selectResMap = importRadio(strDuoxuanQsnList, 2, classifyid, levelid, knowledgeid);

		// 读取EXCEL第三个SHEET(判断题)
		List<String[]> strPanduanQsnList = FileUtil.readExcelContent(1, filePath, 3);
		Map<String, Object> judgeResMap = importJudge(strPanduanQsnList, 3, classifyid, levelid, knowledgeid);

		// 读取EXCEL第四个SHEET(填空题)
		List<String[]> strTiankongQsnList = FileUtil.readExcelContent(1, filePath, 4);
		Map<String, Object> inBlankResMap = importInBlank(strTiankongQsnList, 4, classifyid, levelid, knowledgeid);

		// 读取EXCEL第五个SHEET(简答题)
		List<String[]> strJianDaQsnList = FileUtil.readExcelContent(1, filePath, 5);
		Map<String, Object> jiandaResMap = importJianda(strJianDaQsnList, 5, classifyid, levelid, knowledgeid);

		// 读取EXCEL第六个SHEET(阅读题)
		List<String[]> strReadList = FileUtil.readExcelContent(1, filePath, 6);
		Map<String, Object> readResMap = importRead(strReadList, 6, classifyid, levelid, knowledgeid);

		// An "error" of 0 only means the sheets were processed; per-row failures sit in each *Res
		// map under "rowError".
		map.put("error", 0);
		map.put("radioRes", radioResMap);
		map.put("selectRes", selectResMap);
		map.put("judgeRes", judgeResMap);
		map.put("jiandaRes", jiandaResMap);
		map.put("tiankongRes", inBlankResMap);
		map.put("readRes", readResMap);

		return map;
	}

	/**
	 * Imports single-choice (qsnTypeId 1) or multiple-choice (2) rows laid out as [title, option1
	 * … optionN, answer, explanation]. Options are columns 1 to length-3, the answer is the
	 * second-to-last column and the explanation is the last. The title checks run before the main
	 * insert and the answer checks after it, so an answer error deletes the main row that was just
	 * inserted.
	 */
	public Map<String, Object> importRadio(List<String[]> strQsnList, int qsnTypeId, int classifyid, int levelid,
			int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		// The session must hold a "language" attribute; any value containing "CN" selects the
		// Chinese message bundle and any other value the English one.
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		// 答案
		ArrayList<String> daanArray = new ArrayList<String>();
		// Answer letters map to option numbers by list position: "" is index 0, A is 1, B is 2 … Z
		// is 26. An empty answer therefore gives 0 and an unlisted string such as a lowercase
		// letter gives -1, and the <= 0 tests reject both.
		daanArray.add("");
		daanArray.add("A");
		daanArray.add("B");
		daanArray.add("C");
		daanArray.add("D");
		daanArray.add("E");
		daanArray.add("F");
		daanArray.add("G");
		daanArray.add("H");
		daanArray.add("I");
		daanArray.add("J");
		daanArray.add("K");
		daanArray.add("L");
		daanArray.add("M");
		daanArray.add("N");
		daanArray.add("O");
		daanArray.add("P");
		daanArray.add("Q");
		daanArray.add("R");
		daanArray.add("S");
		daanArray.add("T");
		daanArray.add("U");
		daanArray.add("V");
		daanArray.add("W");
		daanArray.add("X");
		daanArray.add("Y");
		daanArray.add("Z");
		int radioRes = 0;
		int successRes = 0;
		List<Map<String, Object>> radioRowError = new ArrayList<Map<String, Object>>();
		// 1-based position of the row within strQsnList; every path, stored or rejected,
		// increments it exactly once, so errorNum points at the row concerned.
		int i = 1;
		for (String[] strQsn : strQsnList) {
			MtaExamShitiMain shiti = new MtaExamShitiMain();
			Map<String, Object> errorMap = new HashMap<String, Object>();
			// removeLastBR drops one trailing <br/>, so a title that was only "<br/>" counts as
			// empty and is rejected with errorMsg3.
			String qsntitle = removeLastBR(strQsn[0].trim());
			if (qsntitle == null || "".equals(qsntitle)) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg3", languagetype));
				radioRowError.add(errorMap);
				i++;
				continue;
			}
			// removalQsn returns false when a non-deleted main question already matches this
			// title, and the row is rejected before anything is written.
			boolean resQsn = removalQsn(qsntitle);
			if (!resQsn) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg1", languagetype));
				radioRowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 问题 ##########################
			shiti.setTitle(qsntitle);
			// The session user is recorded as owner, inserter and updater; the classify, level and
			// knowledge ids come from the caller and are the same for every row.
			shiti.setUserid(getSessionUser().getUserid());
			shiti.setShititypeid(qsnTypeId);
			shiti.setClassifyid(classifyid);
			shiti.setInsdate(new Date());
			shiti.setInsuser(getSessionUser().getUserid().toString());
			shiti.setKnowledgeid(knowledgeid);
			shiti.setLevelid(levelid);
			shiti.setUpduser(getSessionUser().getUserid().toString());
			shiti.setUpddate(new Date());
			// ##################### 导入试题主表 #####################
			radioRes = mainMapper.insertSelective(shiti);
			if (radioRes <= 0) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				radioRowError.add(errorMap);
				i++;
				continue;
			}
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// Options are keyed by column position as a string and blank options are skipped.
			// Options "x", "", "z" give keys "1" and "3" but a size of 2, and the answer check
			// compares against that size.
			for (int y = 1; y < strQsn.length - 2; y++) {
				Map<String, Object> xXMap = new HashMap<String, Object>();
				String xxStr = removeLastBR(strQsn[y].trim());
				if ("".equals(xxStr) || xxStr == null) {
					continue;
				}
				xXMap.put("xx", xxStr);
				dataMap.put(y + "", xXMap);
			}
			// 转JSON
			JSONObject json = new JSONObject(dataMap);
			if (qsnTypeId == 1) {
				MtaExamShitiDanxuanDataWithBLOBs danxuan = new MtaExamShitiDanxuanDataWithBLOBs();
				danxuan.setTitle(qsntitle);
				danxuan.setXx(json.toString());
				// Example: row [T, "x", "y", "z", "B", "why"] has options in columns 1–3 and a
				// dataMap size of 3. "B" maps to 2, which passes 1 <= 2 <= 3 and is stored as byte
				// 2, while "D" maps to 4 and is rejected with errorMsg4 after the main row is
				// deleted.
				int daan = daanArray.indexOf(strQsn[strQsn.length - 2].trim());
				if (daan <= 0 || daan > dataMap.size()) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg4", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				}
				danxuan.setDaan((byte) daan);
				// The single-choice explanation is stored as trimmed only, so a trailing <br/>
				// stays in it.
				danxuan.setJieda(strQsn[strQsn.length - 1].trim());
				danxuan.setQsnid(shiti.getQsnid());
				// ################### 导入试题单选数据表 ###############################
				radioRes = radioMapper.insertSelective(danxuan);
				if (radioRes <= 0) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				} else {
					successRes++;
				}
			} else {
				MtaExamShitiDuoxuanDataWithBLOBs duoxuan = new MtaExamShitiDuoxuanDataWithBLOBs();
				duoxuan.setTitle(strQsn[0].trim());
				duoxuan.setXx(json.toString());
				String daan = "";
				// The multiple-choice answer is read one character at a time: characters that are
				// not letters are skipped, so "A,C" and "A C" both work, and a repeated letter is
				// counted once.
				char[] answerChildren = strQsn[strQsn.length - 2].trim().toCharArray();
				if (answerChildren.length <= 0 || answerChildren[0] == '\0') {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg7", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				}
				boolean hasDaan = true;
				List<String> hasAddList = new ArrayList<String>();
				for (char answerChildChar : answerChildren) {
					String answerChildStr = String.valueOf(answerChildChar);
					if (!Character.isLetter(answerChildChar)) {
						continue;
					}
					if (hasAddList.indexOf(answerChildStr) > -1) {
						continue;
					} else {
						hasAddList.add(answerChildStr);
					}
					// Each letter becomes its option number, and the numbers are joined with
					// commas in the order given, so "CA" gives "3,1" and "ACA" gives "1,3". A
					// letter beyond the option count, or a lowercase one, stops the loop and the
					// row is rejected with errorMsg5.
					int jj = daanArray.indexOf(answerChildStr);
					if (jj <= 0 || jj > dataMap.size()) {
						hasDaan = false;
						break;
					}
					if (daan.length() > 0)
						daan += "," + jj;
					else
						daan += jj;
				}
				if (!hasDaan) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg5", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				}
				String[] daArray = daan.split(",");
				if (daArray.length < 1) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg6", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				}
				duoxuan.setDaan(daan);
				String jdStr = removeLastBR(strQsn[strQsn.length - 1].trim());
				duoxuan.setJieda(jdStr);
				duoxuan.setQsnid(shiti.getQsnid());
				// ################### 导入试题多选数据表 ###############################
				radioRes = selectMapper.insertSelective(duoxuan);
				if (radioRes <= 0) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					radioRowError.add(errorMap);
					i++;
					continue;
				} else {
					successRes++;
				}
			}
			i++;
		}
		map.put("rowError", radioRowError);
		map.put("res", successRes);
		return map;
	}

	/**
	 * Imports judgment rows [title, answer, explanation]; rows with fewer than three columns are
	 * rejected with errorMsg8 before any lookup. The trimmed answer must equal exactly the right
	 * label (stored as 1) or the wrong label (stored as 0) of the session's bundle. A file written
	 * with the other language's labels is therefore rejected row by row with errorMsg9, each time
	 * after deleting the main row just inserted.
	 */
	public Map<String, Object> importJudge(List<String[]> strQsnList, int qsnTypeId, int classifyid, int levelid,
			int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		int radioRes = 0;
		int successRes = 0;
		List<Map<String, Object>> rowError = new ArrayList<Map<String, Object>>();
		int i = 1;
		for (String[] strQsn : strQsnList) {
			Map<String, Object> errorMap = new HashMap<String, Object>();
			// The three-column check comes first because columns 1 and 2 are read without further
			// length tests.
			if (strQsn.length < 3) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg8", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			MtaExamShitiMain shiti = new MtaExamShitiMain();
			// ##################### 问题 ##########################
			String qsnTitle = removeLastBR(strQsn[0].trim());
			if (qsnTitle == null || "".equals(qsnTitle)) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg3", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			boolean resQsn = removalQsn(qsnTitle);
			if (!resQsn) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg1", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}

			shiti.setTitle(qsnTitle);
			shiti.setUserid(getSessionUser().getUserid());
			shiti.setShititypeid(qsnTypeId);
			shiti.setClassifyid(classifyid);
			shiti.setInsdate(new Date());
			shiti.setInsuser(getSessionUser().getUserid().toString());
			shiti.setKnowledgeid(knowledgeid);
			shiti.setLevelid(levelid);
			shiti.setUpduser(getSessionUser().getUserid().toString());
			shiti.setUpddate(new Date());
			// ##################### 导入试题主表 #####################
			radioRes = mainMapper.insertSelective(shiti);
			if (radioRes <= 0) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 判断题数据 ##########################
			MtaExamShitiPanduanDataWithBLOBs panduan = new MtaExamShitiPanduanDataWithBLOBs();
			// 处理正确还错误
			if (FileUtil.getStringByKey("java.C050.right", languagetype).equals(strQsn[1].trim())) {
				panduan.setDaan((byte) 1);
			} else if (FileUtil.getStringByKey("java.C050.wrong", languagetype).equals(strQsn[1].trim())) {
				panduan.setDaan((byte) 0);
			} else {
				mainMapper.deleteByPrimaryKey(shiti.getQsnid());
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg9", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			panduan.setQsnid(shiti.getQsnid());
			// Only the explanation has a trailing <br/> removed; the answer column was compared
			// after trimming alone.
			String jdStr = removeLastBR(strQsn[2].trim());
			panduan.setJieda(jdStr);
			panduan.setTitle(qsnTitle);
			// ################### 导入试题判断数据表 ###############################
			radioRes = judgeMapper.insertSelective(panduan);
			if (radioRes <= 0) {
				mainMapper.deleteByPrimaryKey(shiti.getQsnid());
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			} else {
				successRes++;
			}
			i++;
		}
		map.put("rowError", rowError);
		map.put("res", successRes);
		return map;
	}

	/**
	 * Imports short-answer rows [title, answer, explanation] with the same length check, title
	 * checks and rollback as importJudge. The answer may be any non-empty text and is stored after
	 * one trailing <br/> is dropped.
	 */
	public Map<String, Object> importJianda(List<String[]> strQsnList, int qsnTypeId, int classifyid, int levelid,
			int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		int radioRes = 0;
		int successRes = 0;
		List<Map<String, Object>> rowError = new ArrayList<Map<String, Object>>();
		int i = 1;
		for (String[] strQsn : strQsnList) {
			MtaExamShitiMain shiti = new MtaExamShitiMain();
			Map<String, Object> errorMap = new HashMap<String, Object>();
			if (strQsn.length < 3) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg8", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 问题 ##########################
			String qsnTitle = removeLastBR(strQsn[0].trim());
			if (qsnTitle == null || "".equals(qsnTitle)) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg3", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			boolean resQsn = removalQsn(qsnTitle);
			if (!resQsn) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg1", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			shiti.setTitle(qsnTitle);
			shiti.setUserid(getSessionUser().getUserid());
			shiti.setShititypeid(qsnTypeId);
			shiti.setClassifyid(classifyid);
			shiti.setInsdate(new Date());
			shiti.setInsuser(getSessionUser().getUserid().toString());
			shiti.setKnowledgeid(knowledgeid);
			shiti.setLevelid(levelid);
			shiti.setUpduser(getSessionUser().getUserid().toString());
			shiti.setUpddate(new Date());
			// ##################### 导入试题主表 #####################
			radioRes = mainMapper.insertSelective(shiti);
			if (radioRes <= 0) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 简答题数据 ##########################
			MtaExamShitiJiandaDataWithBLOBs jianda = new MtaExamShitiJiandaDataWithBLOBs();
			// 答案
			String daStr = removeLastBR(strQsn[1].trim());
			// An answer that is empty or only "<br/>" causes the just-inserted main row to be
			// deleted and errorMsg7 to be reported.
			if ("".equals(daStr) || daStr == null) {
				mainMapper.deleteByPrimaryKey(shiti.getQsnid());
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg7", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			} else {
				jianda.setDaan(daStr);
			}
			jianda.setQsnid(shiti.getQsnid());
			String jdStr = removeLastBR(strQsn[2].trim());
			jianda.setJieda(jdStr);
			jianda.setTitle(qsnTitle);
			// ################### 导入试题简答数据表 ###############################
			radioRes = saMapper.insertSelective(jianda);
			if (radioRes <= 0) {
				mainMapper.deleteByPrimaryKey(shiti.getQsnid());
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			} else {
				successRes++;
			}
			i++;
		}
		map.put("rowError", rowError);
		map.put("res", successRes);
		return map;
	}

	/**
	 * Imports fill-in rows [title, answers, explanation]. Blanks are marked by the full-width
	 * opening bracket "（" in the title, and each answer is written inside such a bracket pair, so
	 * the title and the answer column must split into the same number of pieces. That check runs
	 * before the main insert, like the title checks, so it needs no rollback.
	 */
	public Map<String, Object> importInBlank(List<String[]> strQsnList, int qsnTypeId, int classifyid, int levelid,
			int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		int radioRes = 0;
		int successRes = 0;
		List<Map<String, Object>> rowError = new ArrayList<Map<String, Object>>();
		int i = 1;
		for (String[] strQsn : strQsnList) {
			Map<String, Object> errorMap = new HashMap<String, Object>();
			if (strQsn.length < 3) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg8", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 问题 ##########################
			String qsnTitle = removeLastBR(strQsn[0].trim());
			// Both the title and the answer column must be non-empty; either failure reports
			// errorMsg3.
			if (qsnTitle == null || "".equals(qsnTitle) || "".equals(strQsn[1].trim()) || strQsn[1] == null) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg3", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			boolean resQsn = removalQsn(qsnTitle);
			if (!resQsn) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg1", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// Example: title "A（ ）B（ ）" splits into ["A", " ）B", " ）"] and answers "（x）（y）" into
			// ["", "x）", "y）"]; both have length 3 and match. A title with two blanks and only one
			// bracketed answer gives 3 against 2 and is rejected with errorMsg10.
			String[] kongs = strQsn[0].trim().split("（");
			String[] answers = strQsn[1].trim().split("（");
			if (kongs.length != answers.length) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg10", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			MtaExamShitiMain shiti = new MtaExamShitiMain();
			MtaExamShitiTiankongDataWithBLOBs tiankong = new MtaExamShitiTiankongDataWithBLOBs();
			// ##################### 问题 ##########################
			shiti.setTitle(qsnTitle);
			shiti.setUserid(getSessionUser().getUserid());
			shiti.setShititypeid(qsnTypeId);
			shiti.setClassifyid(classifyid);
			shiti.setInsdate(new Date());
			shiti.setInsuser(getSessionUser().getUserid().toString());
			shiti.setKnowledgeid(knowledgeid);
			shiti.setLevelid(levelid);
			shiti.setUpduser(getSessionUser().getUserid().toString());
			shiti.setUpddate(new Date());
			// ##################### 导入试题主表 #####################
			radioRes = mainMapper.insertSelective(shiti);
			if (radioRes <= 0) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// ##################### 填空题数据 ##########################
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			// Piece 0 is whatever comes before the first bracket and is skipped. Each later piece
			// loses its last character, the closing bracket, so the example stores
			// {"1":{"kong":"x"},"2":{"kong":"y"}}. Empty pieces are skipped and leave a gap in the
			// keys.
			for (int j = 1; j < answers.length; j++) {
				Map<String, Object> kong = new HashMap<String, Object>();
				if ("".equals(answers[j].trim())) {
					continue;
				}
				String kongvalue = answers[j].trim().substring(0, answers[j].trim().length() - 1);
				kong.put("kong", kongvalue);
				jsonMap.put(j + "", kong);
			}
			JSONObject json = new JSONObject(jsonMap);
			tiankong.setKongs(json.toString());
			tiankong.setQsnid(shiti.getQsnid());
			String jdStr = removeLastBR(strQsn[2].trim());
			tiankong.setJieda(jdStr);
			tiankong.setTitle(qsnTitle);
			// ################### 导入试题填空数据表 ###############################
			radioRes = ibMapper.insertSelective(tiankong);
			if (radioRes <= 0) {
				mainMapper.deleteByPrimaryKey(shiti.getQsnid());
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			} else {
				successRes++;
			}
			i++;
		}
		map.put("rowError", rowError);
		map.put("res", successRes);
		return map;
	}

	/**
	 * Imports reading-comprehension rows, which come in runs. A passage row [read label, title, …,
	 * explanation] opens a passage, and each following child row [type label, title, options…,
	 * answer, explanation] is appended to it. oldId holds the qsnid of the open passage, or 0 when
	 * none is open. A failing child deletes the whole passage through deleteReadQsn and resets
	 * oldId, so the rest of its children are reported as rows outside a passage. Only passages add
	 * to "res".
	 */
	public Map<String, Object> importRead(List<String[]> strQsnList, int qsnTypeId, int classifyid, int levelid,
			int knowledgeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		int radioRes = 0;
		int successRes = 0;
		List<Map<String, Object>> rowError = new ArrayList<Map<String, Object>>();
		int i = 1;
		// oldResQsn records whether the last title checked by removalQsn was new; it decides which
		// message describes a row found while no passage is open.
		int oldId = 0;
		boolean oldResQsn = true;
		ArrayList<String> daanArray = new ArrayList<String>();
		daanArray.add("");
		daanArray.add("A");
		daanArray.add("B");
		daanArray.add("C");
		daanArray.add("D");
		daanArray.add("E");
		daanArray.add("F");
		daanArray.add("G");
		daanArray.add("H");
		daanArray.add("I");
		daanArray.add("J");
		daanArray.add("K");
		daanArray.add("L");
		daanArray.add("M");
		daanArray.add("N");
		daanArray.add("O");
		daanArray.add("P");
		daanArray.add("Q");
		daanArray.add("R");
		daanArray.add("S");
		daanArray.add("T");
		daanArray.add("U");
		daanArray.add("V");
		daanArray.add("W");
		daanArray.add("X");
		daanArray.add("Y");
		daanArray.add("Z");
		for (int s = 0; s < strQsnList.size(); s++) {
			String[] strQsn = strQsnList.get(s);
			Map<String, Object> errorMap = new HashMap<String, Object>();
			// With no passage open, any row whose first column is not the localized read label is
			// rejected: with errorMsg11 if the last checked title was a duplicate, so its passage
			// was never opened, and with errorMsg12 otherwise.
			if (oldId == 0 && (strQsn[0] == null || "".equals(strQsn[0].trim())
					|| !FileUtil.getStringByKey("java.T020.read", languagetype).equals(strQsn[0].trim()))) {
				if (!oldResQsn) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg11", languagetype));
					rowError.add(errorMap);
					i++;
				} else {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg12", languagetype));
					rowError.add(errorMap);
					i++;
				}
				continue;
			}
			// Column 1 holds the title for passage rows and child rows alike.
			String qsnTitle = removeLastBR(strQsn[1].trim());
			if (qsnTitle == null || "".equals(qsnTitle)) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg3", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// The duplicate check also runs on child titles, so a child whose title already exists
			// as a question is rejected with errorMsg1 while its passage stays open.
			boolean resQsn = removalQsn(qsnTitle);
			oldResQsn = resQsn;
			if (!resQsn) {
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg1", languagetype));
				rowError.add(errorMap);
				i++;
				continue;
			}
			// A read-label row opens a new passage even while one is open; the earlier passage
			// keeps the children already appended to it.
			if (FileUtil.getStringByKey("java.T020.read", languagetype).equals(strQsn[0].trim())) {
				MtaExamShitiMain shiti = new MtaExamShitiMain();
				// ##################### 问题 ##########################
				shiti.setTitle(qsnTitle);
				shiti.setUserid(getSessionUser().getUserid());
				shiti.setShititypeid(qsnTypeId);
				shiti.setClassifyid(classifyid);
				shiti.setInsdate(new Date());
				shiti.setInsuser(getSessionUser().getUserid().toString());
				shiti.setKnowledgeid(knowledgeid);
				shiti.setLevelid(levelid);
				shiti.setUpduser(getSessionUser().getUserid().toString());
				shiti.setUpddate(new Date());
				// ##################### 导入试题主表 #####################
				radioRes = mainMapper.insertSelective(shiti);
				if (radioRes <= 0) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					continue;
				}
				// ##################### 阅读题主数据 ##########################
				MtaExamShitiZuheDataWithBLOBs readQsn = new MtaExamShitiZuheDataWithBLOBs();
				readQsn.setQsnid(shiti.getQsnid());
				readQsn.setTitle(qsnTitle);
				// The passage explanation is the last column; addQsnByWord builds a passage row as
				// [read label, title, explanation].
				String jdStr = removeLastBR(strQsn[strQsn.length - 1].trim());
				readQsn.setJieda(jdStr);
				// ################### 导入试题阅读主数据表 ###############################
				radioRes = readMapper.insertSelective(readQsn);
				if (radioRes <= 0) {
					mainMapper.deleteByPrimaryKey(shiti.getQsnid());
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					continue;
				}
				// From here on, child rows update this passage's record.
				oldId = shiti.getQsnid();
				successRes++;
			} else if (FileUtil.getStringByKey("lable.qsn.type1", languagetype).equals(strQsn[0].trim())) {// 单选
				if (oldId == 0) {
					continue;
				}
				Map<String, Object> childmap = new HashMap<String, Object>();
				// Child options start at column 2 and are keyed from "1" (column y becomes key
				// y-1); the answer is the second-to-last column, read with <br/> removed. Example:
				// [single label, "Q", "a", "b", "A", none] gives options "1" and "2" and answer 1.
				for (int y = 2; y < strQsn.length - 2; y++) {
					Map<String, Object> xXMap = new HashMap<String, Object>();
					if ("".equals(strQsn[y].trim()) || strQsn[y].trim() == null) {
						continue;
					}
					xXMap.put("xx", strQsn[y].trim());
					childmap.put((y - 1) + "", xXMap);
				}

				int daan = daanArray.indexOf(strQsn[strQsn.length - 2].trim().replaceAll("<br/>", ""));
				if (daan <= 0 || daan > childmap.size()) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg19", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
				// The passage record is read again before every append, so its data field holds
				// all earlier children. fmtChildQsnData adds this child under the next number, and
				// the update, matched by qsnid, writes the record back.
				MtaExamShitiZuheDataWithBLOBs readQsn = readMapper.selectByPrimaryKey(oldId);
				String childQsnData = readQsn.getData();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("tx", "danxuan");
				dataMap.put("title", strQsn[1].trim());
				dataMap.put("xx", childmap);
				dataMap.put("daan", daan);

				String childData = fmtChildQsnData(childQsnData, dataMap);
				readQsn.setData(childData);

				MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
				readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());

				radioRes = readMapper.updateByExampleSelective(readQsn, readExample);

				if (radioRes <= 0) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
			} else if (FileUtil.getStringByKey("lable.qsn.type2", languagetype).equals(strQsn[0].trim())) {// 多选
				if (oldId == 0) {
					continue;
				}
				Map<String, Object> childmap = new HashMap<String, Object>();
				for (int y = 2; y < strQsn.length - 2; y++) {
					Map<String, Object> xXMap = new HashMap<String, Object>();
					if ("".equals(strQsn[y].trim()) || strQsn[y].trim() == null) {
						continue;
					}
					xXMap.put("xx", strQsn[y].trim());
					childmap.put((y - 1) + "", xXMap);
				}

				String daan = "";
				// Multiple-choice children follow the same letter rules as importRadio:
				// non-letters are skipped, repeats count once, numbers are comma-joined, and each
				// must fall within the option count.
				char[] answerChildren = strQsn[strQsn.length - 2].trim().replaceAll("<br/>", "").toCharArray();
				if (answerChildren.length <= 0 || answerChildren[0] == '\0') {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg16", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
				boolean hasDaan = true;
				List<String> hasAddList = new ArrayList<String>();
				for (char answerChildChar : answerChildren) {
					String answerChildStr = String.valueOf(answerChildChar);
					if (!Character.isLetter(answerChildChar)) {
						continue;
					}
					if (hasAddList.indexOf(answerChildStr) > -1) {
						continue;
					} else {
						hasAddList.add(answerChildStr);
					}
					int jj = daanArray.indexOf(answerChildStr);
					if (jj <= 0 || jj > childmap.size()) {
						hasDaan = false;
						break;
					}
					if (daan.length() > 0)
						daan += "," + jj;
					else
						daan += jj;
				}
				if (!hasDaan) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg18", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
				String[] daArray = daan.split(",");
				if (daArray.length < 1) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg17", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}

				MtaExamShitiZuheDataWithBLOBs readQsn = readMapper.selectByPrimaryKey(oldId);
				String childQsnData = readQsn.getData();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("tx", "duoxuan");
				dataMap.put("title", strQsn[1].trim());
				dataMap.put("xx", childmap);
				dataMap.put("daan", daan);

				String childData = fmtChildQsnData(childQsnData, dataMap);
				readQsn.setData(childData);

				MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
				readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());

				radioRes = readMapper.updateByExampleSelective(readQsn, readExample);

				if (radioRes <= 0) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
			} else if (FileUtil.getStringByKey("lable.qsn.type3", languagetype).equals(strQsn[0].trim())) {// 判断
				if (oldId == 0) {
					continue;
				}
				// 处理正确还错误
				int daan = 0;
				// A child judgment has no options; its second-to-last column must equal the right
				// or wrong label, stored as 1 or 0 as in importJudge.
				if (FileUtil.getStringByKey("java.C050.right", languagetype)
						.equals(strQsn[strQsn.length - 2].trim().replaceAll("<br/>", ""))) {
					daan = 1;
				} else if (FileUtil.getStringByKey("java.C050.wrong", languagetype)
						.equals(strQsn[strQsn.length - 2].trim().replaceAll("<br/>", ""))) {
					daan = 0;
				} else {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg15", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("tx", "panduan");
				dataMap.put("title", strQsn[1].trim());
				dataMap.put("daan", daan);

				MtaExamShitiZuheDataWithBLOBs readQsn = readMapper.selectByPrimaryKey(oldId);
				String childQsnData = readQsn.getData();
				String childData = fmtChildQsnData(childQsnData, dataMap);
				readQsn.setData(childData);

				MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
				readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());

				radioRes = readMapper.updateByExampleSelective(readQsn, readExample);

				if (radioRes <= 0) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
			} else if (FileUtil.getStringByKey("lable.qsn.type5", languagetype).equals(strQsn[0].trim())) {// 简答
				if (oldId == 0) {
					continue;
				}
				// A child short answer needs a non-empty second-to-last column and stores it as
				// the answer text.
				if ("".equals(strQsn[strQsn.length - 2].trim()) || strQsn[strQsn.length - 2].trim() == null) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg14", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("tx", "jianda");
				dataMap.put("title", strQsn[1].trim());
				dataMap.put("daan", strQsn[strQsn.length - 2].trim());

				MtaExamShitiZuheDataWithBLOBs readQsn = readMapper.selectByPrimaryKey(oldId);
				String childQsnData = readQsn.getData();
				String childData = fmtChildQsnData(childQsnData, dataMap);
				readQsn.setData(childData);

				MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
				readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());

				radioRes = readMapper.updateByExampleSelective(readQsn, readExample);

				if (radioRes <= 0) {
					errorMap.put("errorNum", i);
					errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg2", languagetype));
					rowError.add(errorMap);
					i++;
					deleteReadQsn(oldId);
					oldId = 0;
					continue;
				}
			} else {
				// An unrecognized label in column 0 while a passage is open ends that passage: it
				// is deleted together with its appended children, and errorMsg13 is reported.
				errorMap.put("errorNum", i);
				errorMap.put("errorMsg", FileUtil.getStringByKey("java.T020.errorMsg13", languagetype));
				rowError.add(errorMap);
				i++;
				deleteReadQsn(oldId);
				oldId = 0;
				continue;
			}
			i++;
		}
		map.put("rowError", rowError);
		map.put("res", successRes);
		return map;
	}

	/**
	 * 处理子题目数据
	 */
	public String fmtChildQsnData(String childQsnData, Map<String, Object> map) {
		// Children are stored as one JSON object keyed "1", "2", …. Null or empty data starts the
		// object with this child as "1"; otherwise the child goes under the current key count plus
		// one, so data with keys "1" and "2" receives it as "3". Nested maps such as the options
		// become nested JSON objects.
		JSONObject json = new JSONObject();
		if (childQsnData == null || "".equals(childQsnData)) {
			JSONObject jsonValue = new JSONObject(map);
			json.put("1", jsonValue); // 初始值赋值
		} else {// 存在值(追加)
			json = new JSONObject(childQsnData);
			int total = json.length();
			int key = total + 1;
			JSONObject jsonValue = new JSONObject(map);
			json.put(key + "", jsonValue); // 最后的值赋值
		}
		return json.toString();
	}

	/**
	 * Turns the lines of a Word (wordType 0) or text (wordType 1) file into rows for the same
	 * importers, using a small state machine. A heading line (the localized java.T020.txbr1–7
	 * texts) flushes the question collected so far through addStList and sets intType to the new
	 * kind. Following lines are appended to strBuffer, with field lines prefixed by STR_SPLIT. A
	 * question ends only at the next heading or the end of the file, so each question needs its
	 * own heading, and text before the first heading is dropped because intType 0 adds nothing.
	 * Any exception is printed and the map is returned without results.
	 */
	public Map<String, Object> addQsnByWord(String filePath, int classifyid, int levelid, int knowledgeid, int wordType) {
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		// Localized prefixes that mark answer lines and explanation lines; the text after each
		// prefix becomes a column of its own.
		String daancs = FileUtil.getStringByKey("java.S060.daan", languagetype);
		String jiexics = FileUtil.getStringByKey("java.T010.jiexi", languagetype);


		Map<String, Object> map = new HashMap<String, Object>();
		List<String[]> radioList = new ArrayList<String[]>();
		List<String[]> selectList = new ArrayList<String[]>();
		List<String[]> panduanList = new ArrayList<String[]>();
		List<String[]> tiankongList = new ArrayList<String[]>();
		List<String[]> jiandaList = new ArrayList<String[]>();
		List<String[]> readList = new ArrayList<String[]>();

		// intType values: 0 none yet, 1 single, 2 multiple, 3 judgment, 4 fill-in, 5 short answer,
		// 6 passage, and 7–10 single, multiple, judgment and short-answer children inside a
		// passage. Values 1–6 match the qsnTypeId each list is imported with.
		int intType = 0;
		StringBuffer strBuffer = new StringBuffer();
		// Option prefixes: a line whose first two characters occur in this string, such as "B.",
		// is treated as an option.
		String STR_XX = "A.|B.|C.|D.|E.|F.|G.|H.|I.|J.|K.|L.|M.|N.|O.|P.|Q.|R.|S.|T.|U.|V.|W.|X.|Y.|Z.";
		String strNewRow = "";
		// 阅读理解题
		boolean bolRead = false;
		try {
			List<String> list = new ArrayList<String>();
			if (wordType == 0) {
				list = FileUtil.readByExtractor(filePath);
			} else {
				list = FileUtil.readFileByLines(filePath);
			}
			// Each line is trimmed first, so heading and prefix matches ignore surrounding spaces.
			for (int i = 0; i < list.size(); i++) {
				strNewRow = list.get(i).trim();
				// bolRead is set from the passage heading to the end-of-passage heading. While it
				// is set, the single, multiple, judgment and short-answer headings skip these
				// branches and reach the child branches below, which prefix the row with the
				// child's type label.
				if (!bolRead && FileUtil.getStringByKey("java.T020.txbr1", languagetype).equals(strNewRow)) {// 单选
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 1;
					strBuffer = new StringBuffer();
				} else if (!bolRead && FileUtil.getStringByKey("java.T020.txbr2", languagetype).equals(strNewRow)) {// 多选
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 2;
					strBuffer = new StringBuffer();
				} else if (FileUtil.getStringByKey("java.T020.txbr3", languagetype).equals(strNewRow)) {// 填空
					// The fill-in heading has no bolRead test, so inside a passage it also starts
					// a top-level fill-in question and leaves bolRead unchanged.
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 4;
					strBuffer = new StringBuffer();
				} else if (!bolRead && FileUtil.getStringByKey("java.T020.txbr4", languagetype).equals(strNewRow)) {// 判断
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 3;
					strBuffer = new StringBuffer();
				} else if (!bolRead && FileUtil.getStringByKey("java.T020.txbr5", languagetype).equals(strNewRow)) {// 简答
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 5;
					strBuffer = new StringBuffer();
				} else if (FileUtil.getStringByKey("java.T020.txbr6", languagetype).equals(strNewRow)) {// 阅读理解
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 6;
					bolRead = true;
					strBuffer = new StringBuffer();
					// Column 0 of a passage row must equal java.T020.read in the selected bundle,
					// or importRead rejects the row.
					strBuffer.append(FileUtil.getStringByKey("java.T020.read", languagetype) + STR_SPLIT);
				} else if (FileUtil.getStringByKey("java.T020.txbr7", languagetype).equals(strNewRow)) {// 阅读结束
					// The end-of-passage heading only clears bolRead and flushes nothing, so later
					// lines keep adding to the current question until the next heading.
					bolRead = false;
				} else if (bolRead && FileUtil.getStringByKey("java.T020.txbr1", languagetype).equals(strNewRow)) {
															// 单选
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 7;
					strBuffer = new StringBuffer();
					// importRead compares this column-0 label with lable.qsn.type1–5 to choose the
					// child's kind, and both lookups use the same session bundle.
					strBuffer.append(FileUtil.getStringByKey("lable.qsn.type1", languagetype) + STR_SPLIT);
				} else if (bolRead && FileUtil.getStringByKey("java.T020.txbr2", languagetype).equals(strNewRow)) {
																// 多选
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 8;
					strBuffer = new StringBuffer();
					strBuffer.append(FileUtil.getStringByKey("lable.qsn.type2", languagetype) + STR_SPLIT);
				} else if (bolRead && FileUtil.getStringByKey("java.T020.txbr4", languagetype).equals(strNewRow)) {// 判断
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 9;
					strBuffer = new StringBuffer();
					strBuffer.append(FileUtil.getStringByKey("lable.qsn.type3", languagetype) + STR_SPLIT);
				} else if (bolRead && FileUtil.getStringByKey("java.T020.txbr5", languagetype).equals(strNewRow)) {// 简答
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
					intType = 10;
					strBuffer = new StringBuffer();
					strBuffer.append(FileUtil.getStringByKey("lable.qsn.type5", languagetype) + STR_SPLIT);
				} else if (intType == 1 || intType == 2 || intType == 7 || intType == 8) {// 单选,多选
					// Labels are matched as prefixes: the explanation label is 5 characters long,
					// the answer label 3, and the text after them is kept. A line shorter than a
					// label matches none.
					if (strNewRow.startsWith(jiexics)) {
						strBuffer.append(STR_SPLIT + strNewRow.substring(5));
						// a child's explanation ends it, so its row takes no placeholder column
						intType = intType > 6 ? 6 : intType;
					} else if (strNewRow.startsWith(daancs)) {// 答案处理
						strBuffer.append(STR_SPLIT + strNewRow.substring(3).replaceAll("<br/>", ""));
					} else if (strNewRow.length() > 1 && STR_XX.indexOf(strNewRow.substring(0, 2)) > -1) {
						strBuffer.append(STR_SPLIT + strNewRow.substring(2));
					} else {
						// A title line loses everything up to and including its first "@" when
						// something follows it, so "12@What is X" becomes "What is X"; a trailing
						// "@" is kept.
						if (strNewRow.indexOf("@") > -1 && strNewRow.length() > strNewRow.indexOf("@") + 1) {
							strNewRow = strNewRow.substring(strNewRow.indexOf("@") + 1);
						}
						// Trace: after a single-choice heading, the lines "1@Which?", "A.foo",
						// "B.bar", the answer line holding "B" and the explanation line holding
						// "why" build "Which?~#foo~#bar~#B~#why", which is the layout importRadio
						// expects.
						strBuffer.append(strNewRow);
					}
				} else if (intType == 3 || intType == 4 || intType == 9) {// 判断题,填空题
					if (strNewRow.startsWith(jiexics)) {
						strBuffer.append(STR_SPLIT + strNewRow.substring(5));
						// a child's explanation ends it, so its row takes no placeholder column
						intType = intType > 6 ? 6 : intType;
					} else if (strNewRow.startsWith(daancs)) {// 答案处理
						// For fill-in questions the answer line becomes the column that
						// importInBlank splits on "（", and for judgment questions the label that
						// importJudge compares.
						strBuffer.append(STR_SPLIT + strNewRow.substring(3).replaceAll("<br/>", ""));
					} else {
						if (strNewRow.indexOf("@") > -1 && strNewRow.length() > strNewRow.indexOf("@") + 1) {
							strNewRow = strNewRow.substring(strNewRow.indexOf("@") + 1);
						}
						strBuffer.append(strNewRow);
					}
				} else if (intType == 5 || intType == 10) {// 简答题
					if (strNewRow.startsWith(daancs)) {// 答案处理
						strBuffer.append(STR_SPLIT + strNewRow.substring(3).replaceAll("<br/>", ""));
					} else if (strNewRow.startsWith(jiexics)) {
						strBuffer.append(STR_SPLIT + strNewRow.substring(5));
						// a child's explanation ends it, so its row takes no placeholder column
						intType = intType > 6 ? 6 : intType;
					} else {
						if (strNewRow.indexOf("@") > -1 && strNewRow.length() > strNewRow.indexOf("@") + 1) {
							strNewRow = strNewRow.substring(strNewRow.indexOf("@") + 1);
						}
						// Short-answer text lines lose every <br/>, not only a trailing one.
						strBuffer.append(strNewRow.replaceAll("<br/>", ""));
					}
				} else if (intType == 6) {
					// 阅读理解
					if (strNewRow.startsWith(jiexics)) {
						strBuffer.append(STR_SPLIT + strNewRow.substring(5));
						// a child's explanation ends it, so its row takes no placeholder column
						intType = intType > 6 ? 6 : intType;
					} else {
						if (strNewRow.indexOf("@") > -1 && strNewRow.length() > strNewRow.indexOf("@") + 1) {
							strNewRow = strNewRow.substring(strNewRow.indexOf("@") + 1);
						}
						// Plain lines here extend the last column: the passage title, or, after a
						// child's explanation has set intType to 6, that explanation.
						strBuffer.append(strNewRow);
					}
				}
				// The last line also triggers a flush, so the final question is kept without a
				// closing heading; an empty file flushes nothing.
				if (i + 1 == list.size()) {
					addStList(intType, strBuffer, radioList, selectList, panduanList, tiankongList, jiandaList,
							readList);
				}
			}

			// 导入单选
			Map<String, Object> radioResMap = importRadio(radioList, 1, classifyid, levelid, knowledgeid);
			// 导入多选
			Map<String, Object> selectResMap = importRadio(selectList, 2, classifyid, levelid, knowledgeid);
			// 导入判断题
			Map<String, Object> judgeResMap = importJudge(panduanList, 3, classifyid, levelid, knowledgeid);
			// 导入填空题
			Map<String, Object> inBlankResMap = importInBlank(tiankongList, 4, classifyid, levelid, knowledgeid);
			// 导入简答题
			Map<String, Object> jiandaResMap = importJianda(jiandaList, 5, classifyid, levelid, knowledgeid);
			// 导入阅读理解
			Map<String, Object> readResMap = importRead(readList, 6, classifyid, levelid, knowledgeid);

			// The keys match the result of addQsnByExcel, so callers read both results the same
			// way.
			map.put("error", 0);
			map.put("radioRes", radioResMap);
			map.put("selectRes", selectResMap);
			map.put("judgeRes", judgeResMap);
			map.put("jiandaRes", jiandaResMap);
			map.put("tiankongRes", inBlankResMap);
			map.put("readRes", readResMap);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Splits the collected buffer into columns and adds the row to the list for intType; intType 0
	 * adds nothing, which drops any text gathered before the first heading.
	 */
	private void addStList(int intType, StringBuffer strBuffer, List<String[]> radioList, List<String[]> selectList,
			List<String[]> panduanList, List<String[]> tiankongList, List<String[]> jiandaList,
			List<String[]> readList) {
		// 多语言
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		if (intType == 1) {
			// String.split drops trailing empty strings, so a question whose last fields are empty
			// yields a shorter row, which each importer then handles by its own column rules.
			radioList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 2) {
			selectList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 3) {
			panduanList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 4) {
			tiankongList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 5) {
			jiandaList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 6) {
			readList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 7 ||intType == 8 ||intType == 9  ) { // 阅读理解中的单选、多选、判断
			// Children inside a passage without an explanation line get one more trailing column,
			// which keeps their answer second to last, where importRead reads it; a child's
			// explanation line turns it into intType 6.
			strBuffer.append(STR_SPLIT + FileUtil.getStringByKey("java.T010.none", languagetype));
			readList.add(strBuffer.toString().split(STR_SPLIT));
		} else if (intType == 10) { // 阅读理解中的简答
			// A child short answer gets the same placeholder column, because intType 10 also
			// becomes 6 only after an explanation line.
			strBuffer.append(STR_SPLIT + FileUtil.getStringByKey("java.T010.none", languagetype));
			readList.add(strBuffer.toString().split(STR_SPLIT));
		}
	}

	// 是否存在相同问题
	public boolean removalQsn(String qsnTitle) {
		// Returns true when the title is new. formatTitle turns each image into a "%" wildcard,
		// and the whole result is used as a LIKE pattern against main titles whose del flag is not
		// true. An image therefore matches any image text in a stored title, and "%" or "_" typed
		// in a title also act as wildcards.
		MtaExamShitiMainExample example = new MtaExamShitiMainExample();
		qsnTitle = formatTitle(qsnTitle);
		qsnTitle = qsnTitle.trim();
		example.createCriteria().andTitleLike(qsnTitle).andDelNotEqualTo(true);
		List<MtaExamShitiMain> list = mainMapper.selectByExample(example);
		if (list.size() > 0) {
			return false;
		}
		return true;
	}

	// 将题目中的图片标签替换为通配符
	public String formatTitle(String qsnTitle) {
		// Replaces each <img …/> tag with "%", recursing until no "<img" is left, so "See <img
		// src=a/> and <img src=b/>" becomes "See % and %". A tag runs from "<img" to the first
		// "/>" after it, and every identical copy is replaced at once. With no "/>", every "<" is
		// replaced instead, which still removes "<img" and ends the recursion.
		String resTitle = "";
		if (qsnTitle.indexOf("<img") > -1) {
			String imgStr = qsnTitle.substring(qsnTitle.indexOf("<img"));
			imgStr = imgStr.substring(0, imgStr.indexOf("/>") + 2);
			qsnTitle = qsnTitle.replace(imgStr, "%");
			resTitle = formatTitle(qsnTitle);
		} else {
			resTitle = qsnTitle;
		}
		return resTitle;
	}

	// 删除末尾换行
	public String removeLastBR(String strInfo) {
		// Removes exactly one trailing "<br/>", so "abc<br/><br/>" becomes "abc<br/>"; a string
		// shorter than five characters or not ending in it is returned unchanged.
		String res = "";
		int strLength = strInfo.length();
		if (strLength >= 5 && strInfo.lastIndexOf("<br/>") == strLength - 5) {
			res = strInfo.substring(0, strLength - 5);
		} else {
			res = strInfo;
		}
		return res;
	}

	// 删除阅读题
	public int deleteReadQsn(int qsnid) {
		// Deletes the passage detail row before its main row, both by the same qsnid, and returns
		// the summed affected counts, 2 when both rows existed. The children are removed with it
		// because they live in the passage's data field.
		int res = 0;
		res += readMapper.deleteByPrimaryKey(qsnid);
		res += mainMapper.deleteByPrimaryKey(qsnid);
		return res;
	}
	

}

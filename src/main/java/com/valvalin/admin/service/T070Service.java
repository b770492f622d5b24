/*
 * Serves the results of handed-in sittings. listExamResults and exportExamResultsExcel use
 * setScope to limit their queries to the session user and the groups cached for that user.
 * getExamPaper turns a result's daandata JSON into answer rows and attaches each question's title.
 * exportWord renders one such paper with T030ExportService's paragraph helpers, and downloadRar
 * zips several of those files. updateSorce and removeExamResults both pass through updateResults,
 * which stamps the date and user of the change. Labels come from the properties file that the
 * session attribute "language" selects.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.myself.dao.MtaExamChengjiListMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.ExportUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONArray;
import org.springframework.stereotype.Component;

/**
 * <p>Description: [考试结果]</p>
 * The sittings handed in (mta_exam_kaoshi_user, state 4): list, answered paper, score correction,
 * removal, Excel export, and the answered papers as Word documents.
 */
@Component
public class T070Service extends BaseService {

	/** The row keys of the Excel columns, in the order of the controller's titles. */
	private static final String[] EXCEL_KEYS = { "username", "realname", "groupname", "ksname", "totalsorce", "sorce",
			"ispass", "starttm", "endtm", "examcard", "positionname", "times" };

	@Resource
	private MtaExamChengjiListMapper listMapper;
	@Resource
	private MtaExamKaoshiUserMapper kuMapper;
	@Resource
	private MtaExamShitiMainListMapper stMapper;
	/**
	 * Supplies separateParagraph for the Word answer papers.
	 */
	@Resource
	private T030ExportService wordService;
	/**
	 * Gives the group ids the session user's scope is built from.
	 */
	@Resource
	private CacheService cacheService;

	/**
	 * 考试结果列表：会话用户可见的考试的结果
	 */
	public Map<String, Object> listExamResults(Map<String, Object> pageMap) {
		// The answer holds "total" from the count query and "rows" from the list query.
		Map<String, Object> map = new HashMap<String, Object>();
		// pageMap is changed in place; both queries get del = 1 and the same scope, so total
		// matches the rows' filter.
		pageMap.put("del", 1);
		setScope(pageMap);
		map.put("total", listMapper.countExamResults(pageMap));
		map.put("rows", listMapper.listExamResults(pageMap));
		return map;
	}

	/**
	 * Adds the session user id as "userid" and that user's cached groups as "idList", keys the
	 * mapper queries read.
	 */
	private void setScope(Map<String, Object> map) {
		map.put("userid", getSessionUser().getUserid());
		map.put("idList", cacheService.getUserGroup(getSessionUser().getUserid()));
	}

	/**
	 * 一条考试结果及其答卷：result 为考生、考试、试卷与成绩，rows 为各题（sid 试题、tx 题型、title 题目、
	 * daan 正确答案、ksdaan 考生答案、fen 分值、defen 得分）。没有该结果时为空。
	 */
	public Map<String, Object> getExamPaper(int id) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> result = listMapper.getExamResult(id);
		// An unknown id yields an empty map, which exportWord checks for.
		if (result == null) {
			return map;
		}
		// The raw answer JSON is taken out of result, and its parsed form is returned as rows.
		Object daandata = result.remove("daandata");
		List<Object> rows = new ArrayList<Object>();
		// A null or empty daandata gives a paper with no rows.
		if (daandata != null && !"".equals(daandata.toString())) {
			rows = new JSONArray(daandata.toString()).toList();
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (Object row : rows) {
			// Every row must carry a numeric sid, or Integer.valueOf throws.
			ids.add(Integer.valueOf(((Map<?, ?>) row).get("sid").toString()));
		}
		// The title query runs only when at least one question id was collected.
		if (ids.size() > 0) {
			Map<String, Object> queryMap = new HashMap<String, Object>();
			queryMap.put("ids", ids);
			Map<Object, Object> titles = new HashMap<Object, Object>();
			for (Map<String, Object> qsn : stMapper.listQsnInids(queryMap)) {
				// Both sides are keyed as strings, so a JSON sid 12 and a qsnid 12 both match
				// under "12" whatever their numeric types.
				titles.put(qsn.get("qsnid").toString(), qsn.get("title"));
			}
			for (Object row : rows) {
				@SuppressWarnings("unchecked")
				Map<String, Object> qsn = (Map<String, Object>) row;
				// A row whose question no longer comes back from the query gets an empty title.
				qsn.put("title", titles.getOrDefault(qsn.get("sid").toString(), ""));
			}
		}
		map.put("result", result);
		map.put("rows", rows);
		return map;
	}

	/**
	 * 修改分数：保存新的分数；是否及格由分数与试卷的及格分决定
	 */
	public int updateSorce(int ksuid, BigDecimal sorce) {
		MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
		example.createCriteria().andIdEqualTo(ksuid);
		MtaExamKaoshiUserWithBLOBs record = new MtaExamKaoshiUserWithBLOBs();
		// Only sorce is set, so the selective update leaves every other column of the row as it
		// is.
		record.setSorce(sorce);
		return updateResults(record, example);
	}

	/**
	 * 删除考试结果（逻辑删除）
	 */
	public int removeExamResults(int[] ids) {
		// The int array is boxed into a list for the IN criterion.
		List<Integer> list = new ArrayList<Integer>();
		for (int id : ids) {
			list.add(id);
		}
		MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
		example.createCriteria().andIdIn(list);
		MtaExamKaoshiUserWithBLOBs record = new MtaExamKaoshiUserWithBLOBs();
		// The rows are only flagged with del = true and are not deleted.
		record.setDel(true);
		return updateResults(record, example);
	}

	/**
	 * Both updates go through here, so each one records the time and the session user id (as a
	 * string).
	 */
	private int updateResults(MtaExamKaoshiUserWithBLOBs record, MtaExamKaoshiUserExample example) {
		record.setUpddate(new Date());
		record.setUpduser(getSessionUser().getUserid().toString());
		return kuMapper.updateByExampleSelective(record, example);
	}

	/**
	 * 导出考试结果Excel：一行一条结果，列按 titles 的顺序
	 */
	public void exportExamResultsExcel(Map<String, Object> map, String[] titles, ServletOutputStream outputStream) {
		// The whole scoped list is written, one sheet row per result below the title row.
		setScope(map);
		String languagetype = languagetype();
		List<Map<String, Object>> list = listMapper.listExamResults(map);
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet(FileUtil.getStringByKey("java.T070.fileName", languagetype));
		ExportUtil exportUtil = new ExportUtil(workBook, sheet);
		HSSFCellStyle headStyle = exportUtil.getHeadStyle();
		HSSFCellStyle bodyStyle = exportUtil.getBodyStyle();
		HSSFRow headInfoRow = sheet.createRow(0);
		for (int i = 0; i < titles.length; i++) {
			HSSFCell cell = headInfoRow.createCell(i);
			cell.setCellStyle(headStyle);
			cell.setCellValue(titles[i]);
		}
		for (int j = 0; j < list.size(); j++) {
			HSSFRow bodyRow = sheet.createRow(j + 1);
			Map<String, Object> cjMap = list.get(j);
			// ispass is replaced by its translated label: "1" gives the pass text and any other
			// value the no-pass text; the key must be present or toString throws.
			cjMap.put("ispass", FileUtil.getStringByKey("1".equals(cjMap.get("ispass").toString()) ? "java.T070.pass"
					: "java.T070.nopass", languagetype));
			for (int i = 0; i < EXCEL_KEYS.length; i++) {
				HSSFCell cell = bodyRow.createCell(i);
				cell.setCellStyle(bodyStyle);
				// A key missing from the row leaves its cell empty.
				cell.setCellValue(cjMap.containsKey(EXCEL_KEYS[i]) ? cjMap.get(EXCEL_KEYS[i]).toString() : "");
			}
		}
		// The try-with-resources closes the servlet stream; an IOException is only printed, so the
		// caller is never told of it.
		try (ServletOutputStream out = outputStream) {
			workBook.write(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 导出一份答卷为Word：folder 为空时写入响应，否则写入该文件夹（文件名：用户名_结果id.docx）
	 */
	public void exportWord(int id, String folder) throws ServletException, IOException {
		Map<String, Object> paper = getExamPaper(id);
		// For an unknown id nothing is written, either to the response or to the folder.
		if (paper.isEmpty()) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> result = (Map<String, Object>) paper.get("result");
		// The result's username joined to the result id, for example "u01_15.docx" for id 15.
		String fileName = result.get("username") + "_" + id + ".docx";
		XWPFDocument doc = paperDocument(result, paper.get("rows"));
		// An empty folder sends the document to the response; downloadRar passes its temporary
		// folder instead.
		if ("".equals(folder)) {
			HttpServletResponse resp = getResponse();
			resp.setContentType("application/octet-stream;charset=utf-8");
			resp.setHeader("Content-Disposition", "attachment; filename=" + new String(fileName.getBytes(), "ISO8859_1"));
			OutputStream out = resp.getOutputStream();
			doc.write(out);
			out.flush();
			out.close();
		} else {
			// The file stream is closed by try-with-resources even if writing fails.
			try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
				doc.write(out);
			}
		}
	}

	private XWPFDocument paperDocument(Map<String, Object> result, Object rows) {
		String languagetype = languagetype();
		XWPFDocument doc = new XWPFDocument();
		wordService.separateParagraph(String.valueOf(result.get("ksname")), doc, true, "000000", 16);
		wordService.separateParagraph(FileUtil.getStringByKey("java.title.examreal", languagetype) + "：" + result.get("realname")
				+ "（" + result.get("username") + "）", doc, false, "000000", null);
		wordService.separateParagraph(FileUtil.getStringByKey("label.T040.table.totalsorce", languagetype) + "：" + result.get("totalsorce")
				+ "　" + FileUtil.getStringByKey("java.T070.defen", languagetype) + "：" + result.get("sorce"), doc, false, "000000", null);
		// Questions are numbered from 1 in the order of the answer JSON.
		int index = 1;
		for (Object row : (List<?>) rows) {
			Map<?, ?> qsn = (Map<?, ?>) row;
			wordService.separateParagraph(index++ + ". " + T030ExportService.convert(qsn.get("title").toString()), doc, false, "000000", null);
			wordService.separateParagraph(FileUtil.getStringByKey("java.T070.ksdaan", languagetype) + qsn.get("ksdaan"), doc, false, "000000", null);
			wordService.separateParagraph(FileUtil.getStringByKey("java.T070.daan", languagetype) + qsn.get("daan"), doc, false, "000000", null);
			// Score shown as points earned over points possible, for example "5 / 10".
			wordService.separateParagraph(FileUtil.getStringByKey("java.T070.defen", languagetype) + "：" + qsn.get("defen") + " / "
					+ qsn.get("fen"), doc, false, "000000", null);
		}
		return doc;
	}

	/**
	 * 下载压缩文件：ids（逗号分隔）的各份答卷的Word文件打成一个zip写入响应
	 */
	public void downloadRar(HttpServletResponse response, String ids) throws IOException, ServletException {
		// Each call works in its own temporary folder, and the finally block deletes it even when
		// an export fails.
		File folder = Files.createTempDirectory("T070").toFile();
		try {
			// ids are split on commas and trimmed, so "3, 7" exports results 3 and 7; a piece that
			// is not a number throws before any headers are set.
			for (String id : ids.split(",")) {
				// An id with no result writes no file and so gets no zip entry; an id given twice
				// writes the same file twice, so it appears only once.
				exportWord(Integer.parseInt(id.trim()), folder.getPath());
			}
			response.setContentType("application/octet-stream;charset=utf-8");
			response.setHeader("Content-Disposition", "attachment; filename="
					+ new String(FileUtil.getStringByKey("java.T070.fileName", languagetype()).getBytes(), "ISO8859_1") + ".zip");
			try (ZipOutputStream zip = new ZipOutputStream(response.getOutputStream())) {
				// Every file in the folder becomes one entry named after the file.
				for (File file : folder.listFiles()) {
					zip.putNextEntry(new ZipEntry(file.getName()));
					// Files.copy writes into the zip stream without closing it, so the next entry
					// can follow.
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
		} finally {
			FileUtils.deleteDirectory(folder);
		}
	}

	/**
	 * Any language value that contains "CN" selects the Chinese properties file, and every other
	 * value selects the English one.
	 */
	private String languagetype() {
		String language = getSession().getAttribute("language").toString();
		if (language.indexOf("CN") > -1) {
			return "messages_zh_CN.properties";
		}
		return "messages_en_US.properties";
	}
}

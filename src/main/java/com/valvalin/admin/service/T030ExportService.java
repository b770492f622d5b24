/*
 * Builds Word documents of test papers. findSjQsnByParam merges a paper's fixed questions with the
 * questions drawn by its random rules and orders them all by question type. downloadTestPaper
 * walks that ordered list and opens a titled section each time the type changes. It writes every
 * title, option and child question as paragraphs through separateParagraph and convert, then
 * streams the document to the current response as a .docx attachment. The labels come from the
 * properties file that the session attribute "language" selects, and T070Service reuses the two
 * public helpers.
 */
package com.valvalin.admin.service;

import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * <p>Description: [试题、试卷导出Word]</p>
 *
 */
@Component
public class T030ExportService extends BaseService {

	@Resource
	private T030Service t030Service;

	/**
	 * 试卷的试题：固定试题（试卷保存时的内容）和按随机规则抽出的试题，各带分数fen，按题型排列
	 */
	public List<Map<String, Object>> findSjQsnByParam(Map<String, Object> map) {
		// sjid must be present in the map and numeric, or parseInt throws before any query runs.
		MtaExamShijuanWithBLOBs paper = t030Service.previewTestPaper(Integer.parseInt(map.get("sjid").toString()));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The fixed questions are read as keys "1" to length(); getJSONObject throws if a key in
		// that range is missing, so the keys must run consecutively from 1.
		JSONObject data = new JSONObject(paper.getdShitimix()).getJSONObject("data");
		for (int i = 1; i <= data.length(); i++) {
			list.add(data.getJSONObject(i + "").toMap());
		}
		// Each key of dXtmix is one rule group: its drawn questions sit in "data" and the score
		// given to each of them in "fen".
		JSONObject drawn = new JSONObject(paper.getdXtmix());
		for (String key : drawn.keySet()) {
			JSONArray rows = drawn.getJSONObject(key).getJSONArray("data");
			for (int i = 0; i < rows.length(); i++) {
				Map<String, Object> qsn = rows.getJSONObject(i).toMap();
				qsn.put("fen", drawn.getJSONObject(key).get("fen").toString());
				list.add(qsn);
			}
		}
		// List.sort is stable, so within one type the fixed questions stay ahead of the drawn
		// ones; types 3, 1, 3 come out as 1, 3, 3.
		list.sort(Comparator.comparingInt(qsn -> Integer.parseInt(qsn.get("shititypeid").toString())));
		return list;
	}

	/**
	 * 下载试卷：试卷名称，按题型分节的试题及其选项（阅读理解题带子题），写入响应
	 */
	public void downloadTestPaper(int sjid) throws IOException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sjid", sjid);
		List<Map<String, Object>> qsnList = findSjQsnByParam(map);
		String name = t030Service.getTestPaper(sjid).getName();
		String language = getSession().getAttribute("language").toString();
		String languagetype = language.indexOf("CN") > -1 ? "messages_zh_CN.properties" : "messages_en_US.properties";

		XWPFDocument doc = new XWPFDocument();
		separateParagraph(name, doc, true, "000000", 16);
		// type starts at 0, so the first question opens a section heading unless its own type is
		// 0.
		int type = 0;
		int index = 0;
		for (Map<String, Object> qsn : qsnList) {
			int newType = Integer.parseInt(qsn.get("shititypeid").toString());
			if (newType != type) {
				type = newType;
				// Numbering restarts at 1 in every type section.
				index = 0;
				separateParagraph("【" + FileUtil.getStringByKey("lable.qsn.type" + type, languagetype) + "】", doc, true, "000000", null);
			}
			separateParagraph(++index + "." + convert(qsn.get("title").toString()), doc, false, "000000", null);
			// A top-level xx is a JSON string that must be parsed, while a child's xx is already
			// an object.
			if (qsn.containsKey("xx")) {
				writeOptions(new JSONObject(qsn.get("xx").toString()), doc);
			}
			if (qsn.containsKey("data")) {
				JSONObject children = new JSONObject(qsn.get("data").toString());
				for (int n = 1; n <= children.length(); n++) {
					JSONObject child = children.getJSONObject(n + "");
					separateParagraph("  (" + n + ")" + convert(child.getString("title")), doc, false, "000000", null);
					if (child.has("xx")) {
						writeOptions(child.getJSONObject("xx"), doc);
					}
				}
			}
		}

		HttpServletResponse resp = getResponse();
		resp.setContentType("application/octet-stream;charset=utf-8");
		// The name is encoded as GB2312 and those bytes are read back as ISO-8859-1, so the header
		// carries the GB2312 bytes unchanged.
		String fileName = new String(name.getBytes("gb2312"), "ISO8859-1");
		resp.setHeader("Content-Disposition", "attachment; filename= " + fileName + ".docx");
		OutputStream out = resp.getOutputStream();
		doc.write(out);
		out.flush();
		out.close();
	}

	/** 选项 {"1":{"xx":..},...} 按序写成 "  A.…" */
	private void writeOptions(JSONObject xx, XWPFDocument doc) {
		for (int n = 1; n <= xx.length(); n++) {
			// Option n gets letter 'A' + n - 1, so option 1 is "A." and option 3 is "C.".
			separateParagraph("  " + (char) ('A' + n - 1) + "." + convert(xx.getJSONObject(n + "").getString("xx")), doc, false, "000000", null);
		}
	}

	/**
	 * 写入段落：文字按"\r"分成多个段落，每段使用给定的颜色（如"000000"）、字号（为空时用默认字号），bold为true时加粗
	 */
	public void separateParagraph(String text, XWPFDocument doc, boolean bold, String color, Integer fontSize) {
		// The limit -1 keeps trailing empty pieces, so "a\r" gives two paragraphs, "a" and an
		// empty one.
		for (String line : text.split("\r", -1)) {
			XWPFRun run = doc.createParagraph().createRun();
			run.setText(line);
			run.setBold(bold);
			run.setColor(color);
			if (fontSize != null) {
				run.setFontSize(fontSize);
			}
		}
	}

	/**
	 * 试题HTML转为Word文字：换行、段落结束转为"\r"，其余标签去掉，实体字符还原
	 */
	@SuppressWarnings("deprecation")
	public static String convert(String html) {
		// For example, "<p>x&lt;y</p><br/>z" becomes "<p>x&lt;y\r\rz", then "x&lt;y\r\rz", and
		// finally "x<y\r\rz"; entities are restored only after the tags are stripped, so escaped
		// markup stays as text.
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\r").replaceAll("<[^>]*>", "");
		return StringEscapeUtils.unescapeHtml4(text);
	}
}

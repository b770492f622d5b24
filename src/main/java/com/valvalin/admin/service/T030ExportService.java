package com.valvalin.admin.service;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.springframework.stereotype.Component;

/**
 * <p>Description: [试题、试卷导出Word]</p>
 *
 */
@Component
public class T030ExportService {

	/**
	 * 写入段落：文字按"\r"分成多个段落，每段使用给定的颜色（如"000000"）、字号（为空时用默认字号），bold为true时加粗
	 */
	public void separateParagraph(String text, XWPFDocument doc, boolean bold, String color, Integer fontSize) {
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
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\r").replaceAll("<[^>]*>", "");
		return StringEscapeUtils.unescapeHtml4(text);
	}
}

/*
 * Makes the cell styles of an Excel 97-2003 export. Each call adds a new style to the workbook,
 * and the head style also adds a font, so a style is best made once and set on many cells.
 */
package com.valvalin.common.util;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

/**
 * The cell styles of an exported Excel sheet: a bold, centred head row and bordered body cells.
 */
public class ExportUtil {

	private final HSSFWorkbook workBook;

	public ExportUtil(HSSFWorkbook workBook, HSSFSheet sheet) {
		this.workBook = workBook;
	}

	public HSSFCellStyle getHeadStyle() {
		// Starting from the body style keeps its thin borders; bold and centring are then added on
		// top.
		HSSFCellStyle style = getBodyStyle();
		HSSFFont font = workBook.createFont();
		font.setBold(true);
		style.setFont(font);
		style.setAlignment(HorizontalAlignment.CENTER);
		return style;
	}

	public HSSFCellStyle getBodyStyle() {
		HSSFCellStyle style = workBook.createCellStyle();
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		return style;
	}
}

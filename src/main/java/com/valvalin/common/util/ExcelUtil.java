package com.valvalin.common.util;

public class ExcelUtil {

	/** True for an Excel 97-2003 file (.xls); .xlsx and others are not. */
	public static boolean isExcel2003(String filePath) {
		return filePath.matches("(?i)^.+\\.xls$");
	}
}

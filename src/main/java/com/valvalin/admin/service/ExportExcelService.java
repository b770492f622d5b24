package com.valvalin.admin.service;

import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.SGUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.stereotype.Component;

/**
 * 导出用户列表到excel：与导入用户的格式相同
 */
@Component
public class ExportExcelService extends BaseService {

	/** The user list's columns, in the order of the titles and of the import. */
	private static final String[] COLUMNS = { "username", "pwd", "email", "realname", "nickname", "tel", "gender",
			"birthday", "idcard", "credit", "positionname", "examcard" };

	@Resource
	private U010Service userService;

	/**
	 * Writes an .xls: the first row the column notes, the second the titles, then one row a user
	 * that the user list's filter in map keeps (the password in clear, the gender 1 or 0).
	 */
	public void exportExcel(Map<String, Object> map, String[] titlesInfo, String[] titles, OutputStream out)
			throws IOException {
		List<Map<String, Object>> users = userService.listUser(map);
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		fillRow(sheet.createRow(0), titlesInfo);
		fillRow(sheet.createRow(1), titles);
		for (int i = 0; i < users.size(); i++) {
			Map<String, Object> user = users.get(i);
			String[] values = new String[COLUMNS.length];
			for (int j = 0; j < COLUMNS.length; j++) {
				Object value = user.get(COLUMNS[j]);
				if (value instanceof Boolean) {
					value = (Boolean) value ? 1 : 0;
				}
				values[j] = value == null ? "" : value.toString();
			}
			if (!values[1].isEmpty()) {
				values[1] = SGUtil.decrypt(values[1]);
			}
			fillRow(sheet.createRow(i + 2), values);
		}
		workbook.write(out);
		workbook.close();
	}

	private void fillRow(Row row, String[] values) {
		for (int i = 0; i < values.length; i++) {
			row.createCell(i).setCellValue(values[i]);
		}
	}
}

/*
 * Reads office and text files into lists of strings, formats byte counts, and caches properties
 * files by name. readExcelContent opens a workbook as HSSF or XSSF, depending on
 * ExcelUtil.isExcel2003, and turns each cell into text through getCellFormatValue. readByExtractor
 * uses WordUtil.isWord2003 to choose HWPF or XWPF. It writes each embedded picture to disk and
 * returns one HTML-like string per paragraph, with img tags pointing at the saved files.
 * getStringByKey and loadProperties share the MESSAGES cache, so each properties file is read once
 * per file name.
 */
package com.valvalin.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class FileUtil {

	/**
	 * 读取excel文档的内容
	 * @param line 起始行
	 * @param filePath 文件路径
	 * @param sheetNum 工作表序号，为空时读取第一个
	 * @return List 包含String []元素
	 */
	public static List<String[]> readExcelContent(int line, String filePath, Integer sheetNum) {

		// On a missing or unreadable file the exception is printed, not thrown, and this list
		// comes back empty.
		List<String[]> excelList = new ArrayList<String[]>();
		
		try {
			InputStream inputStream = new FileInputStream(filePath);
			Workbook wb = null;
			
			// 根据文件格式(2003或者2007)来初始化
			boolean isExcel2003 = false;
			
			if (ExcelUtil.isExcel2003(filePath)) {
				isExcel2003 = true;
			}
			
			if (isExcel2003) {
				POIFSFileSystem fs = new POIFSFileSystem(inputStream);
				wb = new HSSFWorkbook(fs);
			} else {
				wb = new XSSFWorkbook(new FileInputStream(filePath));
			}
			Sheet sheet = null;
			if(sheetNum==null){
				sheet= wb.getSheetAt(0);
			}else{
				// sheetNum is a zero-based sheet index; null selects the first sheet.
				sheet= wb.getSheetAt(sheetNum);
			}
			//获取表格共计有多个行
			int rowNum = sheet.getLastRowNum();
			//获取第一行的数据
			Row row = sheet.getRow(0);
			//获取表格一共又多少列
			int colNum = row.getPhysicalNumberOfCells();

			// 循环将Excel文档的每行存在List中
			for (int i = line; i <= rowNum; i++) {
				// line is a zero-based start row and getLastRowNum is the zero-based index of the
				// last row, so <= includes it; line = 1 skips header row 0.
				row = sheet.getRow(i);
				int j = 0;
				// Every array has colNum slots, counted from the physical cells of row 0. With 5
				// header cells, line = 1 and rowNum = 10, the result is 10 arrays of length 5, and
				// cells beyond index 4 are not read.
				String[] strArray = new String[colNum];
				// A missing row still adds an array, with every slot left null, so list positions
				// stay aligned with sheet rows.
				if (row != null) {
					for (; j < colNum; j++) {
						// trim turns the single space that getCellFormatValue returns for other
						// cell types into an empty string.
						strArray[j] = getCellFormatValue(row
								.getCell((short)j)).trim();
					}
				}
				excelList.add(strArray);
			}
			// 关闭IO流
			closeStream(inputStream);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return excelList;
	}
	
	/**
	 * 将单元格的值转换为字符串
	 */
	private static String getCellFormatValue(Cell cell) {
		String cellvalue = "";
		if (cell != null) {
			// 判断当前Cell的Type
			switch (cell.getCellType()) {
			//如果当前Cell的Type为数字或者日期
			case Cell.CELL_TYPE_NUMERIC:
			// Numeric and formula cells share this branch. A formula whose cached result is a
			// string is read as text, and any other formula falls through to the date or number
			// handling.
			case Cell.CELL_TYPE_FORMULA: {
				// a formula whose result is text is read as that text
				if (cell.getCellType() == Cell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
					cellvalue = cell.getRichStringCellValue().getString();
				}
				// 判断当前的cell是否是日期
				else if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
					// A date-formatted number becomes yyyy-MM-dd, so any time of day is dropped.
					Date date = cell.getDateCellValue();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					cellvalue = sdf.format(date);
				}
				// 数字取整
				else {
					// The cast truncates toward zero, so 3.7 gives "3" and -2.5 gives "-2". Values
					// beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
					cellvalue = String.valueOf((int)cell.getNumericCellValue());
				}
				break;
			}
			// 如果当前Cell的Type为String
			case Cell.CELL_TYPE_STRING:
				cellvalue = cell.getRichStringCellValue().getString();
				break;
			// 其他类型统一读成空格
			default:
				// Boolean, blank and error cells all end up here.
				cellvalue = " ";
				break;
			}
		} else {
			//对于空表格统一读成空字符串，而不是null
			cellvalue = "";
		}
		return cellvalue;
	}

	/**
	 * 读取以.doc或者docx结尾的word文档，返回文档内容列表
	 */
	public static List<String> readByExtractor(String filePath) throws Exception {
		List<String> list = new ArrayList<String>();
		
		// subPath names the image subfolder both on disk and in every img src built below, so the
		// two stay in step.
		String subPath = DateUtil.fmtYMDDate(null);
		String savePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/uploadMta3/questionPic/" + subPath;
		File file = new File(savePath);
		
		// mkdirs also creates any missing parent folders.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		
		// 根据文件格式(2003或者2007)来初始化
		boolean isWord2003 = false;
		if (WordUtil.isWord2003(filePath)) {
			isWord2003 = true;
		}
		
		if (isWord2003) {
			InputStream is = new FileInputStream(filePath);
			HWPFDocument extractor = new HWPFDocument(is);
			Range range = extractor.getRange(); 
			byte[] dataStream = extractor.getDataStream();
			int numChar = range.numParagraphs();
			// The pictures table works over the document's data stream to tell which character
			// runs carry an image.
			PicturesTable table = new PicturesTable(extractor,dataStream,null);
			
			// numChar holds the paragraph count; each paragraph yields exactly one list entry.
			for (int i = 0; i < numChar; i++) {
				Paragraph para = range.getParagraph(i);
				int picnum=para.numCharacterRuns();
				String contentText = "";
				
				for (int j = 0; j < picnum; j++) {
					CharacterRun run = para.getCharacterRun(j);
					// 获取每个段落中的文字
					contentText += run.text();
					// 判断是不是图片
					boolean isPic = table.hasPicture(run);
					
					if (isPic) {
						// 存储图片并获取它的存储路径
						Picture pic = table.extractPicture(run, true); 
						// A random UUID with its hyphens removed gives 32 hex characters, so each
						// saved image gets a distinct name.
						String picName = UUID.randomUUID().toString().replace("-", "");
						
						//将图片写出到指定目录 
						FileOutputStream fos = new FileOutputStream(savePath + "//" + picName + ".png");
						pic.writeImageContent(fos);
						// The src reuses the same subPath and picName as the file just written,
						// placed after the run's own text.
						contentText += "<img src='/upload/uploadMta3/questionPic/" + subPath + "/" + picName+ ".png'/>";
						fos.close();
					} 
				}
				// In this format paragraph marks are carriage returns, so each becomes a <br/>
				// line break.
				list.add(contentText.replace("\r", "<br/>"));
			}
			// 关闭IO流
			closeStream(is);
			return list;
		} else {
			InputStream is = new FileInputStream(filePath);
			XWPFDocument extractor = new XWPFDocument(is);
			// 读取文档中的段落信息
			List<XWPFParagraph> paras  = extractor.getParagraphs();
			
			for (int i = 0; i < paras.size(); i++) {
				// 获取到段落
				XWPFParagraph para = paras.get(i);
				// 获取段落中的Run
				List<XWPFRun> runs = para.getRuns();
				String contentText = "";
				
				for (XWPFRun run : runs) {
					// 根据run得到字符串
					String text = run.text();
					contentText += text;
					// 获取该字符串中的图片文件列表
					List<XWPFPicture> piclist = run.getEmbeddedPictures();
					
					// 遍历文字列表中的每个字符串中的图片文件
					for (XWPFPicture pic : piclist) {
						String picName = UUID.randomUUID().toString().replace("-", "");
						
						// 将当前字符串中包含的图片写出到指定的文件
						FileOutputStream fos = new FileOutputStream(savePath + "//" + picName + ".png");
						// 写出图片
						fos.write(pic.getPictureData().getData());
						contentText += "<img src='/upload/uploadMta3/questionPic/" + subPath + "/" + picName + ".png'/>";
						fos.close();
					}
				}
				// The XML format has no carriage-return paragraph marks, so one <br/> is appended
				// per paragraph instead.
				list.add(contentText + "<br/>");
			}
			// 关闭IO流
			closeStream(is);
			return  list;
		}
	}
	
	/**
	 * 按行读取文本文件(UTF-8)，每行末尾加上&lt;br/&gt;，与readByExtractor读出的段落相同
	 */
	public static List<String> readFileByLines(String filePath) throws IOException {
		List<String> list = new ArrayList<String>();
		// readAllLines strips line terminators and throws an IOException subclass on input that is
		// not valid UTF-8.
		for (String line : Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_8)) {
			list.add(line + "<br/>");
		}
		return list;
	}

	/**
	 * 关闭IO
	 */
	private static void closeStream(InputStream is) {
		// A null stream is ignored, and a failure on close is printed rather than thrown.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Each unit is 1024 of the one below, and above 100 units the decimal is dropped. For example,
	 * 500 gives "500 B", 1536 gives "1.5 KB" and 204800 gives "200 KB". The decimal separator
	 * follows the default locale.
	 */
	public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

	/**
	 * Keyed by file name and shared across threads. An empty Properties is cached too, so a file
	 * that appears later is not seen by this cache.
	 */
	private static final Map<String, Properties> MESSAGES = new ConcurrentHashMap<String, Properties>();

	/**
	 * The text under key in the messages file fileName (messages_zh_CN.properties or
	 * messages_en_US.properties) on the class path; the key itself when the file lacks it.
	 */
	public static String getStringByKey(String key, String fileName) {
		// computeIfAbsent on a ConcurrentHashMap loads each file at most once; a missing key
		// returns the key string itself.
		return MESSAGES.computeIfAbsent(fileName, FileUtil::loadProperties).getProperty(key, key);
	}

	/**
	 * A properties file from the class path, read as UTF-8; empty when there is no such file.
	 */
	public static Properties loadProperties(String fileName) {
		Properties properties = new Properties();
		// The name resolves from the class-path root, and try-with-resources closes the stream
		// even when loading fails.
		try (InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in != null) {
				// Reading through a UTF-8 reader avoids the ISO-8859-1 decoding that
				// Properties.load(InputStream) applies, so non-Latin text can appear in the file
				// as is.
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}

/*
 * Converts Office documents to PDF through the converter held in WebContextListener.converter.
 * openOffice2Pdf checks that the input exists and has an accepted extension, then uses the given
 * output path or derives one with generateDefaultOutputFilePath. It hands both paths to
 * converterFile, which creates missing folders and runs the conversion. It returns a map with the
 * output path, a derived file name and a success flag. getPostfix supplies the extension used both
 * for the format check and for building names.
 */
package com.valvalin.admin.service;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.artofsolving.jodconverter.OfficeDocumentConverter;

public class Office2PDF {

    private static final String[] OFFICE_POSTFIXS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx"};
    /**
     * Filled from OFFICE_POSTFIXS inside openOffice2Pdf; the match is exact and case-sensitive, so
     * "DOC" is not accepted.
     */
    private ArrayList<String> Office_Formats = new ArrayList<String>();
    private static final String PDF_POSTFIX = "pdf";

    /**
     * 获取OFFICE_HOME环境变量(手动设置)
     */
    public String getOfficeHome() {
        String osName = System.getProperty("os.name");
        // Pattern.matches must match the whole property value, hence the ".*" suffix: "Windows 10"
        // matches "Windows.*". Any other system yields null.
        if (Pattern.matches("Linux.*", osName)) {
            return "/opt/openoffice.org4";
        } else if (Pattern.matches("Windows.*", osName)) {
            return "D:/OpenOffice4/";
        }
        return null;
    }

    /**
     * 转换文件 
     * @param inputFilePath  待转换文件的路径
     * @param outputFilePath  转换保存的路径
     * @param converter  文档转换器
     */
    public void converterFile(String inputFilePath, String outputFilePath, OfficeDocumentConverter converter) {
        File inputFile = new File(inputFilePath);
        File outputFile = new File(outputFilePath);
        // Creates the folders the output file sits in, so that convert has a directory to write
        // into.
        if( !outputFile.getParentFile().exists() ){
            outputFile.getParentFile().mkdirs();
        }
        converter.convert(inputFile, outputFile);

        System.out.println("文件：" + inputFilePath + "\n转换为\n目标文件：" + outputFile + "\n成功！");
    }

    /**
     * 将Office文件转换为PDF
     * @param inputFilePath        
     * @param outputFilePath        
     * @return
     */
    public HashMap<String, Object> openOffice2Pdf(String inputFilePath, String outputFilePath) {

        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        long begin_time = new Date().getTime();
        File inputFile = new File(inputFilePath);
        Collections.addAll(Office_Formats, OFFICE_POSTFIXS);
        // A missing input sets flag to false, but an existing file with an unsupported extension
        // returns an empty map with no flag at all.
        if (inputFilePath != null && inputFile.exists()) {
            if (Office_Formats.contains(getPostfix(inputFilePath))) {
                if (outputFilePath == null) { // 未传入目标地址，自动获取
                    String outputFilePath_new = generateDefaultOutputFilePath(inputFilePath); // 生成默认的目标地址
                    converterFile(inputFilePath, outputFilePath_new, WebContextListener.converter);

                    resultMap.put("FilePath", outputFilePath_new);
                    resultMap.put("FileName", getNewFileName(inputFilePath));
                    resultMap.put("flag", true);

                } // 存在目标地址，按传入的目标地址保存
                else {
                    converterFile(inputFilePath, outputFilePath, WebContextListener.converter);

                    resultMap.put("FilePath", outputFilePath);
                    resultMap.put("FileName", getNewFileName(inputFilePath));
                    resultMap.put("flag", true);
                }
            }
        }else{
            System.out.println("con't find the resource");
            resultMap.put("flag", false);
        }

        long end_time = new Date().getTime();
        System.out.println("文件转换耗时：[" + (end_time - begin_time) + "]ms");

        return resultMap;
    }

    /**
     * 获取默认预览文件路径
     * @param inputFilePath
     * @return 默认预览路径
     */
    public String generateDefaultOutputFilePath(String inputFilePath) {
        String outputFilePath;

        String inputFileName = getPostfix(inputFilePath);
        // Example: "D:/a/report.docx" has postfix "docx", so ".docx" becomes "_docx.pdf", giving
        // "D:/a/report_docx.pdf". Pattern.quote keeps the dot literal, and replaceAll changes
        // every match in the path, not only the last one.
        outputFilePath = inputFilePath.replaceAll(Pattern.quote("." + inputFileName), "_" + inputFileName + "." + PDF_POSTFIX);

        return outputFilePath;

    }

    /**
     * @Description: 获取文件的后缀名
     */
    public String getPostfix(String inputFilePath) {
        // Splitting on a literal dot takes the last piece, so "a.b.xls" gives "xls" and a name
        // without a dot returns itself whole.
        String[] p = inputFilePath.split("\\.");
        if (p.length > 0) {
            return p[p.length - 1];
        } else {

            return null;
        }

    }

    /**
     * 获取新文件名字
     * 
     * @param inputFilePath        
     * @return
     */
    public String getNewFileName(String inputFilePath) {
        // Splits on a single backslash, so only Windows-style separators are stripped: "D:/x.doc"
        // stays whole and becomes "D:/x_doc.pdf".
        String[] p = inputFilePath.split("\\\\");
        if (p.length > 0) {
            String fileName = p[p.length - 1];
            String suffix = getPostfix(fileName);
            return fileName.replaceAll(Pattern.quote("." + suffix), "_" + suffix + "." + PDF_POSTFIX);
        } else {
            return null;
        }
    }

    /**
     * 调用此函数进行测试。
     * @param args
     */
    public static void main(String[] args) {

        Office2PDF office2pdf = new Office2PDF();
        // The first call passes an explicit timestamped target; the second passes null to exercise
        // the derived default path.
        office2pdf.openOffice2Pdf("D:/国家知识产权局第二届运动会拔河及田进比赛的通知.doc", "D:/国家知识产权局第二届运动会拔河及田进比赛的通知_" + 
                        new Date().getTime() + "." + PDF_POSTFIX);
        office2pdf.openOffice2Pdf("D:/函件自定义调用字段_20130220_GC.xls",null);
    }
}

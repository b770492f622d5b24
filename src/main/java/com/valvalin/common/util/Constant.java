/*
 * Shared constants for session attribute names, page size, character set, fixed storage paths and
 * exam and course status codes, plus a string lookup through get backed by the static conMap.
 */
package com.valvalin.common.util;

import java.util.HashMap;
import java.util.Map;

public class Constant {

	/**
	 * Protected and static, so subclasses and classes in this package can fill it; get only reads
	 * from it.
	 */
	protected static Map<String, String> conMap = new HashMap<String, String>();

	/**
	 * session中存放用户对象属性名
	 */
	public static final String SESSION_USER = "user";
	
	/**
	 * 存放登录用户的map
	 */
	public static final String LOGIN_USER_MAP = "userMap";
	
	/**
	 * 异常提示信息
	 */
	public static final String MESSAGE = "message";
	
	/**
	 * 每页显示数量
	 */
	public static final int PAGE_SIZE = 15;
	
	/**
	 * 字符集
	 */
	public static final String ENCODING = "UTF-8";
	
	/**
	 * session中保存来源url的键名
	 */
	public static final String REFER_URL = "_REFER_URL_";
	
	/**
	 * session中保存来源url的默认键名
	 */
	public static final String REFER_URL_DEFAULT_KEY = "_REFER_URL_DEFAULT_KEY_";
	
	/**
	 * 虚拟路径
	 */
	public static final String VIRTUAL_PATH = "/upload/uploadMta3";
	
	/**
	 * 实际路径
	 */
	public static final String ABSOLUTE_PATH = "D:\\llisoftMta3\\upload\\uploadMta3";
	
	/**
	 * ffmpeg路径，用于视频转码
	 */
	public static final String FFMPEG_PATH = "D:\\zhuanma\\";
	
	/**
	 * 备份数据库
	 */
	public static final String DB_BACKUP_PATH = "D:\\Program Files\\MySQL\\MySQL Server 5.0\\bin";
	
	/**
	 * Returns the value stored under key in conMap, or null when no entry exists for that key.
	 */
	public static String get(String key){
		return conMap.get(key);
	}
	
	/**
	 * Unlike the final constants here, this field and CONCURRENT_NUMBER are plain static ints, so
	 * any code can change them at run time and every later reader sees the new value.
	 */
	public static int USER_COUNT = 20;

	public static int CONCURRENT_NUMBER = 20;

	public static final String LOCAL_MAC = "B8-97-5A-86-60-FF";
	
	public static final String MAX_USE_DATE = "2016-03-01 08:00";
    
    /**
     * 管理员操作权限
     */
    public static int ROLE_FLAG_1 = 1;
    /**
     * Also a mutable static, like ROLE_FLAG_1 above.
     */
    public static int ROLE_FLAG_2 = 2;
    
    /**
     * 未开考
     */
    public static final byte EXAM_STATUS_2 = 2;
    
    /**
     * 正在考试中
     */
    public static final byte EXAM_STATUS_3 = 3;
    
    /**
     * 已经完成考试
     */
    public static final byte EXAM_STATUS_4 = 4;
    
    /**
     * 未开考(课程)
     */
    public static final byte COURSE_EXAM_STATUS_3 = 3;
    
    /**
     * 正在进行中(课程)
     */
    public static final byte COURSE_EXAM_STATUS_4 = 4;
    
    /**
     * 已经完成(课程)
     */
    public static final byte COURSE_EXAM_STATUS_5 = 5;
}

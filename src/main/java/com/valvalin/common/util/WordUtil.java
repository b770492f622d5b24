package com.valvalin.common.util;

public class WordUtil {

	/** True for a Word 97-2003 file (.doc); .docx and others are not. */
	public static boolean isWord2003(String filePath) {
		return filePath.matches("(?i)^.+\\.doc$");
	}
}

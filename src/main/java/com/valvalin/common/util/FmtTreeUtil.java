package com.valvalin.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Turns the flat department list (rows keyed groupid, grouppid, groupname) and the flat classify
 * lists (rows keyed classifyid, upid, name, insuser) into the nodes of the screens' trees. The
 * administrator sees every department; any other user only the departments in his own list, a
 * hidden department's shown children taking its place. Classifies likewise: the administrator
 * (no user list) sees all, any other user those made by the users he looks after, or by no one.
 */
public class FmtTreeUtil {

	private static final String[] GROUP = { "groupid", "grouppid", "groupname" };
	private static final String[] CLASSIFY = { "classifyid", "upid", "name" };

	/** zTree nodes (id, pId, name) of all departments under pid. */
	public static List<Map<String, Object>> fmtZTreeGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, int pid) {
		return zTree(groupList, GROUP, groupVisible(groupIdList, adminType), pid);
	}

	/** EasyUI tree nodes (id, text, children) of the departments under pid. */
	public static List<Map<String, Object>> fmtEasyUiGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, int pid) {
		return easyUi(groupList, GROUP, groupVisible(groupIdList, adminType), pid);
	}

	/** The EasyUI tree of all departments under one root node "all" (id 0), named in the language. */
	public static List<Map<String, Object>> fmtEasyUiGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, String language) {
		return underRoot(fmtEasyUiGroupTreeList(groupList, groupIdList, adminType, 0), language);
	}

	/** zTree nodes (id, pId, name) of all classifies under pid. */
	public static List<Map<String, Object>> fmtZTreeClassifyTreeList(List<Map<String, Object>> classifyList,
			List<Integer> userIdList, int pid) {
		return zTree(classifyList, CLASSIFY, classifyVisible(userIdList), pid);
	}

	/** EasyUI tree nodes (id, text, children) of the classifies under pid. */
	public static List<Map<String, Object>> fmtEasyUiClassifyTreeList(List<Map<String, Object>> classifyList,
			List<Integer> userIdList, int pid) {
		return easyUi(classifyList, CLASSIFY, classifyVisible(userIdList), pid);
	}

	/** The EasyUI tree of all classifies under one root node "all" (id 0), named in the language. */
	public static List<Map<String, Object>> fmtEasyUiClassifyTreeList(List<Map<String, Object>> classifyList,
			List<Integer> userIdList, String language) {
		return underRoot(fmtEasyUiClassifyTreeList(classifyList, userIdList, 0), language);
	}

	private static List<Map<String, Object>> zTree(List<Map<String, Object>> rows, String[] keys,
			Predicate<Map<String, Object>> visible, int pid) {
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : children(rows, keys, pid)) {
			int id = Integer.parseInt(row.get(keys[0]).toString());
			if (visible.test(row)) {
				Map<String, Object> node = new HashMap<String, Object>();
				node.put("id", id);
				node.put("pId", pid);
				node.put("name", row.get(keys[2]));
				treeList.add(node);
			}
			treeList.addAll(zTree(rows, keys, visible, id));
		}
		return treeList;
	}

	private static List<Map<String, Object>> easyUi(List<Map<String, Object>> rows, String[] keys,
			Predicate<Map<String, Object>> visible, int pid) {
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : children(rows, keys, pid)) {
			int id = Integer.parseInt(row.get(keys[0]).toString());
			List<Map<String, Object>> childList = easyUi(rows, keys, visible, id);
			if (visible.test(row)) {
				Map<String, Object> node = new HashMap<String, Object>();
				node.put("id", id);
				node.put("text", row.get(keys[2]));
				if (!childList.isEmpty()) {
					node.put("children", childList);
				}
				treeList.add(node);
			} else {
				treeList.addAll(childList);
			}
		}
		return treeList;
	}

	private static List<Map<String, Object>> underRoot(List<Map<String, Object>> children, String language) {
		Map<String, Object> root = new HashMap<String, Object>();
		root.put("id", 0);
		root.put("text", PropertiesUtil.getStringByKey(language.indexOf("CN") > -1 ? "CLASSIFY_NAME" : "CLASSIFY_NAME_EN"));
		root.put("children", children);
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		treeList.add(root);
		return treeList;
	}

	private static List<Map<String, Object>> children(List<Map<String, Object>> rows, String[] keys, int pid) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (Integer.parseInt(row.get(keys[1]).toString()) == pid) {
				list.add(row);
			}
		}
		return list;
	}

	private static Predicate<Map<String, Object>> groupVisible(List<Integer> groupIdList, boolean adminType) {
		return row -> adminType
				|| (groupIdList != null && groupIdList.contains(Integer.parseInt(row.get("groupid").toString())));
	}

	private static Predicate<Map<String, Object>> classifyVisible(List<Integer> userIdList) {
		return row -> userIdList == null || row.get("insuser") == null
				|| userIdList.contains(Integer.parseInt(row.get("insuser").toString()));
	}
}

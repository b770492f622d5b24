package com.valvalin.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the flat department list (rows keyed groupid, grouppid, groupname) into the nodes of the
 * screens' trees. The administrator sees every department; any other user only the departments
 * in his own list, a hidden department's shown children taking its place.
 */
public class FmtTreeUtil {

	/** zTree nodes (id, pId, name) of all departments under pid. */
	public static List<Map<String, Object>> fmtZTreeGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, int pid) {
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> group : children(groupList, pid)) {
			int id = Integer.parseInt(group.get("groupid").toString());
			if (visible(id, groupIdList, adminType)) {
				Map<String, Object> node = new HashMap<String, Object>();
				node.put("id", id);
				node.put("pId", pid);
				node.put("name", group.get("groupname"));
				treeList.add(node);
			}
			treeList.addAll(fmtZTreeGroupTreeList(groupList, groupIdList, adminType, id));
		}
		return treeList;
	}

	/** EasyUI tree nodes (id, text, children) of the departments under pid. */
	public static List<Map<String, Object>> fmtEasyUiGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, int pid) {
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> group : children(groupList, pid)) {
			int id = Integer.parseInt(group.get("groupid").toString());
			List<Map<String, Object>> childList = fmtEasyUiGroupTreeList(groupList, groupIdList, adminType, id);
			if (visible(id, groupIdList, adminType)) {
				Map<String, Object> node = new HashMap<String, Object>();
				node.put("id", id);
				node.put("text", group.get("groupname"));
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

	/** The EasyUI tree of all departments under one root node "all" (id 0), named in the language. */
	public static List<Map<String, Object>> fmtEasyUiGroupTreeList(List<Map<String, Object>> groupList,
			List<Integer> groupIdList, boolean adminType, String language) {
		Map<String, Object> root = new HashMap<String, Object>();
		root.put("id", 0);
		root.put("text", PropertiesUtil.getStringByKey(language.indexOf("CN") > -1 ? "CLASSIFY_NAME" : "CLASSIFY_NAME_EN"));
		root.put("children", fmtEasyUiGroupTreeList(groupList, groupIdList, adminType, 0));
		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		treeList.add(root);
		return treeList;
	}

	private static List<Map<String, Object>> children(List<Map<String, Object>> groupList, int pid) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> group : groupList) {
			if (Integer.parseInt(group.get("grouppid").toString()) == pid) {
				list.add(group);
			}
		}
		return list;
	}

	private static boolean visible(int id, List<Integer> groupIdList, boolean adminType) {
		return adminType || (groupIdList != null && groupIdList.contains(id));
	}
}

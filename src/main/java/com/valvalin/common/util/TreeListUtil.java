package com.valvalin.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects the ids of a subtree from a flat tree list whose rows name their parent.
 */
public class TreeListUtil {

	/** The classify id and the ids of all classifies under it (rows keyed classifyid, upid). */
	public static List<Integer> getClassifyIdList(List<Map<String, Object>> list, int classifyId) {
		return getIdList(list, classifyId, "classifyid", "upid");
	}

	/** The group id and the ids of all groups under it (rows keyed groupid, grouppid). */
	public static List<Integer> getGroupIdList(List<Map<String, Object>> list, int groupId) {
		return getIdList(list, groupId, "groupid", "grouppid");
	}

	private static List<Integer> getIdList(List<Map<String, Object>> list, int rootId, String idKey, String parentKey) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(rootId);
		// breadth first: every id added is searched for children in its turn
		for (int i = 0; i < ids.size(); i++) {
			int parent = ids.get(i);
			for (Map<String, Object> row : list) {
				int id = Integer.parseInt(row.get(idKey).toString());
				if (Integer.parseInt(row.get(parentKey).toString()) == parent && !ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		return ids;
	}
}

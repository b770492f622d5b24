package com.valvalin.admin.myself.dao;

import java.util.Map;

/**
 * Lookups of the question, level, knowledge, paper and exam classify nodes (B010). The get methods
 * answer the node's row (its id, upid, name, sort), or null; the count methods how many other nodes
 * under the map's upid carry the map's name.
 */
public interface NewStLevelMapper {

	Map<String, Object> getQuestionsUpid(int classifyid);

	Map<String, Object> getLevelUpid(int levelid);

	Map<String, Object> getKnowledgeUpid(int knowledgeid);

	Map<String, Object> getPaperclassifyUpid(int sjclassifyid);

	Map<String, Object> getExamclassifyUpid(int sjclassifyid);

	int countQuestionsName(Map<String, Object> map);// classifyid, name, upid

	int countLevelName(Map<String, Object> map);// levelid, name, upid

	int countKnowledgeName(Map<String, Object> map);// knowledgeid, name, upid

	int countPaperClassifyName(Map<String, Object> map);// sjclassifyid, name, upid

	int countExamClassifyName(Map<String, Object> map);// sjclassifyid, name, upid
}

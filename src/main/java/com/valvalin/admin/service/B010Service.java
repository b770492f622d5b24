/*
 * Keeps six parallel category trees: question categories, levels, knowledge points, paper
 * categories, exam categories and exercise categories. In each table a row points to its parent
 * through upid. Read methods take a flat list from cacheService and turn it into zTree or EasyUI
 * tree data with FmtTreeUtil, passing the user ids from U010Service. Write methods (create,
 * rename, subtree delete, reorder) go straight to the matching mapper and clear all entries of the
 * named Spring cache before the method body runs, so the cache is cleared even when the write
 * fails. The session language and the session user come from BaseService and shape names and
 * insuser.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaExamExerciseClassifyMapper;
import com.valvalin.admin.dao.MtaExamKsClassifyMapper;
import com.valvalin.admin.dao.MtaExamShitiMainMapper;
import com.valvalin.admin.dao.MtaExamSjClassifyMapper;
import com.valvalin.admin.dao.MtaExamStClassifyMapper;
import com.valvalin.admin.dao.MtaExamStKnowledgeMapper;
import com.valvalin.admin.dao.MtaExamStLevelMapper;
import com.valvalin.admin.dao.MtaExamStTypeMapper;
import com.valvalin.admin.dao.MtaSysUserGroupMapper;
import com.valvalin.admin.myself.dao.ConfigMapper;
import com.valvalin.admin.myself.dao.NewStLevelMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.FmtTreeUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.entity.MtaExamExerciseClassify;
import com.valvalin.entity.MtaExamExerciseClassifyExample;
import com.valvalin.entity.MtaExamKsClassify;
import com.valvalin.entity.MtaExamKsClassifyExample;
import com.valvalin.entity.MtaExamShitiMainExample;
import com.valvalin.entity.MtaExamSjClassify;
import com.valvalin.entity.MtaExamSjClassifyExample;
import com.valvalin.entity.MtaExamStClassify;
import com.valvalin.entity.MtaExamStClassifyExample;
import com.valvalin.entity.MtaExamStKnowledge;
import com.valvalin.entity.MtaExamStKnowledgeExample;
import com.valvalin.entity.MtaExamStLevel;
import com.valvalin.entity.MtaExamStLevelExample;
import com.valvalin.entity.MtaExamStType;
import com.valvalin.entity.MtaExamStTypeExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;

/**
 * 分类管理
 */
@Component
public class B010Service extends BaseService {

	/**
	 * Exam category rows: their key is read and written through getSjclassifyid and
	 * setSjclassifyid, the same accessor names the paper category entity uses.
	 */
	@Resource
	private MtaExamKsClassifyMapper ksclassifyMapper;
	@Resource
	private MtaExamSjClassifyMapper sjclassifyMapper;
	@Resource
	private MtaExamStClassifyMapper stclassifyMapper;
	@Resource
	private MtaExamStKnowledgeMapper stKnowledgeMapper;
	@Resource
	private MtaExamStLevelMapper stLevelMapper;
	@Resource
	private MtaSysUserGroupMapper mapper;
	@Resource
	private MtaExamStTypeMapper stTypeMapper;
	@Resource
	private MtaCourseClassifyMapper mtaCourseClassifyMapper;
	@Resource
	private ConfigMapper listMapper;
	/**
	 * Backs the single-node lookups and duplicate-name counts for the question, level, knowledge,
	 * paper and exam trees. The exercise tree has no such methods in this class.
	 */
	@Resource
	private NewStLevelMapper newStLevelMapper;
	/**
	 * Source of the flat category lists that every tree and list method formats. This class only
	 * reads from it.
	 */
	@Resource
	private CacheService cacheService;
	/**
	 * Supplies getMyChildrenUserID. Both the zTree and the EasyUI formatting paths hand the
	 * resulting id list to FmtTreeUtil.
	 */
	@Resource
	private U010Service u010Service;
	/**
	 * Read only by removeQuestionsClassify, which counts questions still filed under a category
	 * before allowing the delete.
	 */
	@Resource
	private MtaExamShitiMainMapper shitiMapper;
	@Resource
	private MtaExamExerciseClassifyMapper exclassifyMapper;

	/*
	 * 树
	 */
	public List<Map<String, Object>> getZTreeClassify(List<Map<String, Object>> classifylist) {

		// The result is a synthetic root node followed by whatever FmtTreeUtil builds from
		// classifylist. FmtTreeUtil starts from parent 0 and is given the user ids fetched here.
		List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();

		List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		Map<String, Object> treeMap = new HashMap<String, Object>();
		treeMap.put("id", 0);

		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();

		// 判断语言
		if (language.indexOf("CN") > -1) {
			// Any language value containing "CN", such as "zh_CN", selects the Chinese root name;
			// every other value, "en_US" included, gets the English one. The test is
			// case-sensitive. A session without a language attribute fails with
			// NullPointerException at the toString call above.
			treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME"));
		} else {
			treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME_EN"));

		}

		treeMap.put("open", true);
		// The root's id and pId are both 0. This is the same value passed to FmtTreeUtil as the
		// starting parent and the upid the move methods store for top-level entries.
		treeMap.put("pId", 0);
		treeList.add(treeMap);
		// The root is added first, so it is always element 0 of the returned list, even when
		// classifylist is empty.
		treeList.addAll(FmtTreeUtil.fmtZTreeClassifyTreeList(classifylist, myChildrenUserIds, 0));

		return treeList;
	}

	/*
	 * 试题分类树
	 */
	public List<Map<String, Object>> listQuestionsClassify() {

		// Every zTree reader in this class has the same shape: fetch the flat list from
		// cacheService, then wrap it with the root node.
		List<Map<String, Object>> listQuestionsClassify = cacheService.listQuestionsClassify();

		return getZTreeClassify(listQuestionsClassify);
	}

	/*
	 * 试题难度树
	 */
	public List<Map<String, Object>> listLevelClassify() {
		// Level tree, built the same way from the cached level list.
		List<Map<String, Object>> listLevelClassify = cacheService.listLevelClassify();

		return getZTreeClassify(listLevelClassify);
	}

	/*
	 * 试题知识点树
	 */
	public List<Map<String, Object>> listKnowledgeClassify() {

		// Knowledge-point tree, built the same way from the cached knowledge list.
		List<Map<String, Object>> listKnowledgeClassify = cacheService.listKnowledgeClassify();
		return getZTreeClassify(listKnowledgeClassify);
	}

	/*
	 * 试卷分类树
	 */
	public List<Map<String, Object>> listPapersClassify() {
		// Paper category tree, built the same way from the cached paper list.
		List<Map<String, Object>> listPapersClassify = cacheService.listPapersClassify();

		return getZTreeClassify(listPapersClassify);
	}

	/*
	 * 考试分类树
	 */
	public List<Map<String, Object>> listExamClassify() {

		// Exam category tree, built the same way from the cached exam list.
		List<Map<String, Object>> listExamClassify = cacheService.listExamClassify();
		return getZTreeClassify(listExamClassify);
	}

	// 试题分类递归子节点
	private void findChildren(MtaExamStClassify father) {
		// Depth-first loading: one select per node for rows whose upid equals this node's
		// classifyid, then the same for each child, so a subtree of n nodes costs n queries.
		// children is set only when rows come back, so a leaf's children value is never touched
		// here; the remove methods treat a null children value as a leaf.
		MtaExamStClassifyExample example = new MtaExamStClassifyExample();
		MtaExamStClassifyExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getClassifyid());

		List<MtaExamStClassify> children = stclassifyMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	// 试题难度递归子节点
	private void findChildren(MtaExamStLevel father) {
		// Same recursion as the question-category overload, matching upid against levelid.
		MtaExamStLevelExample example = new MtaExamStLevelExample();
		MtaExamStLevelExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getLevelid());

		List<MtaExamStLevel> children = stLevelMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	// 试题知识点递归子节点
	private void findChildren(MtaExamStKnowledge father) {
		// Same recursion, matching upid against knowledgeid.
		MtaExamStKnowledgeExample example = new MtaExamStKnowledgeExample();
		MtaExamStKnowledgeExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getKnowledgeid());

		List<MtaExamStKnowledge> children = stKnowledgeMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	// 试卷分类递归子节点
	private void findChildren(MtaExamSjClassify father) {
		// Same recursion, matching upid against sjclassifyid.
		MtaExamSjClassifyExample example = new MtaExamSjClassifyExample();
		MtaExamSjClassifyExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getSjclassifyid());

		List<MtaExamSjClassify> children = sjclassifyMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	// 考试分类递归子节点
	private void findChildren(MtaExamKsClassify father) {
		// Same recursion for exam categories, whose key is read with getSjclassifyid.
		MtaExamKsClassifyExample example = new MtaExamKsClassifyExample();
		MtaExamKsClassifyExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getSjclassifyid());

		List<MtaExamKsClassify> children = ksclassifyMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	/**
	 * 添加试题分类
	 */
	@CacheEvict(value = "pxShiTiClassifyCache", allEntries = true, beforeInvocation = true)
	public int saveQuestionsClassify(int classifyid, int num) {
		// The new row becomes a child of the node classifyid. Its name is the localized
		// "java.U030.newGroup" text with num appended, so num 3 gives that text followed by "3".
		MtaExamStClassify record = new MtaExamStClassify();
		record.setUpid(classifyid);
		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		// 判断语言
		if (language.indexOf("CN") > -1) {
			// The properties file is chosen with the same "CN" substring test used for the tree
			// root, so any other language falls back to the US English file.
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}

		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype) + num);
		// insuser is the logged-in user's id. The tree formatters later receive user ids from
		// U010Service alongside these rows.
		record.setInsuser(this.getSessionUser().getUserid());
		// The count spans the whole table because the example has no criteria. Only when the table
		// is empty does the row get sort 1 through insertSelective. Otherwise the plain insert
		// writes every column, including sort, which this branch never sets.
		int count = stclassifyMapper.countByExample(new MtaExamStClassifyExample());
		if (count > 0) {
			stclassifyMapper.insert(record);
		} else {
			record.setSort(1);
			stclassifyMapper.insertSelective(record);
		}

		// classifyid is never set in this method, so the returned value is whatever the mapper's
		// insert left in record.
		return record.getClassifyid();
	}

	/**
	 * 添加试题难度
	 */
	@CacheEvict(value = "pxShiTiLevelClassifyCache", allEntries = true, beforeInvocation = true)
	public int saveLevelClassify(int levelid, int num) {
		// Same steps as saveQuestionsClassify, for a level row whose parent is levelid.
		MtaExamStLevel record = new MtaExamStLevel();
		record.setUpid(levelid);
		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";

		// 判断语言
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype) + num);

		record.setInsuser(this.getSessionUser().getUserid());
		// Sort 1 is given only to the first row of an empty level table; later inserts go in
		// without a sort value set here.
		int count = stLevelMapper.countByExample(new MtaExamStLevelExample());
		if (count > 0) {
			stLevelMapper.insert(record);
		} else {
			record.setSort(1);
			stLevelMapper.insertSelective(record);
		}

		return record.getLevelid();
	}

	/**
	 * 添加试题知识点
	 */
	@CacheEvict(value = "pxShiTiKnowledgeClassifyCache", allEntries = true, beforeInvocation = true)
	public int saveKnowledgeClassify(int knowledgeid, int num) {
		// Same steps as saveQuestionsClassify, for a knowledge-point row under knowledgeid.
		MtaExamStKnowledge record = new MtaExamStKnowledge();
		record.setUpid(knowledgeid);
		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		// 判断语言
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype) + num);

		record.setInsuser(this.getSessionUser().getUserid());
		int count = stKnowledgeMapper.countByExample(new MtaExamStKnowledgeExample());
		if (count > 0) {
			stKnowledgeMapper.insert(record);
		} else {
			record.setSort(1);
			stKnowledgeMapper.insertSelective(record);
		}

		return record.getKnowledgeid();
	}

	/**
	 * 添加试卷分类
	 */
	@CacheEvict(value = "pxShiJuanClassifyCache", allEntries = true, beforeInvocation = true)
	public int savePaperClassify(int sjclassifyid, int num) {
		// Same steps as saveQuestionsClassify, for a paper category under sjclassifyid.
		MtaExamSjClassify record = new MtaExamSjClassify();
		record.setUpid(sjclassifyid);
		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		// 判断语言
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype) + num);

		record.setInsuser(this.getSessionUser().getUserid());
		int count = sjclassifyMapper.countByExample(new MtaExamSjClassifyExample());
		if (count > 0) {
			sjclassifyMapper.insert(record);
		} else {
			record.setSort(1);
			sjclassifyMapper.insertSelective(record);
		}

		return record.getSjclassifyid();
	}

	/**
	 * 添加考试分类
	 */
	@CacheEvict(value = "pxExamClassifyCache", allEntries = true, beforeInvocation = true)
	public int saveExamClassify(int sjclassifyid, int num) {
		// Same steps as saveQuestionsClassify, for an exam category. The parameter sjclassifyid is
		// the parent id, not the new row's id.
		MtaExamKsClassify record = new MtaExamKsClassify();
		record.setUpid(sjclassifyid);

		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		// 判断语言
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype) + num);

		record.setInsuser(this.getSessionUser().getUserid());
		int count = ksclassifyMapper.countByExample(new MtaExamKsClassifyExample());
		if (count > 0) {
			ksclassifyMapper.insert(record);
		} else {
			record.setSort(1);
			ksclassifyMapper.insertSelective(record);
		}

		// The exam category key is read with getSjclassifyid, so this is the new row's id as
		// filled in by the insert.
		return record.getSjclassifyid();
	}

	/*
	 * 获取该节点实体
	 */
	public Map<String, Object> getQuestionsUpid(int classifyid) {
		// Returns the one-row map the mapper produces for classifyid. Its keys are defined by the
		// mapper's query, not here.
		Map<String, Object> map = newStLevelMapper.getQuestionsUpid(classifyid);
		return map;
	}

	/*
	 * 获取该节点实体
	 */
	public Map<String, Object> getLevelUpid(int levelid) {
		// Level counterpart of getQuestionsUpid, answered by the same custom mapper.
		Map<String, Object> map = newStLevelMapper.getLevelUpid(levelid);
		return map;
	}

	/*
	 * 获取该节点实体
	 */
	public Map<String, Object> getKnowledgeUpid(int knowledgeid) {
		Map<String, Object> map = newStLevelMapper.getKnowledgeUpid(knowledgeid);
		return map;
	}

	/*
	 * 获取该节点实体
	 */
	public Map<String, Object> getPaperclassifyUpid(int sjclassifyid) {
		Map<String, Object> map = newStLevelMapper.getPaperclassifyUpid(sjclassifyid);
		return map;
	}

	/*
	 * 获取该节点实体
	 */
	public Map<String, Object> getExamclassifyUpid(int sjclassifyid) {
		// Exam counterpart. The id is an exam category id despite the parameter name.
		Map<String, Object> map = newStLevelMapper.getExamclassifyUpid(sjclassifyid);
		return map;
	}

	/*
	 * 试题分类该节点是否重名
	 */
	public int countQuestionsName(int classifyid, String name, String upid) {
		// The keys classifyid, name and upid are handed to the mapper as its named parameters.
		// upid stays a String and is not parsed here. The caller treats the returned count as the
		// duplicate test.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("classifyid", classifyid);
		map.put("name", name);
		map.put("upid", upid);
		int res = newStLevelMapper.countQuestionsName(map);
		return res;
	}

	/*
	 * 试题难度该节点是否重名
	 */
	public int countLevelName(int levelid, String name, String upid) {
		// Same map shape as countQuestionsName, with the node's own id under the key levelid.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("levelid", levelid);
		map.put("name", name);
		map.put("upid", upid);
		int res = newStLevelMapper.countLevelName(map);
		return res;
	}

	/*
	 * 试题知识点该节点是否重名
	 */
	public int countKnowledgeName(int knowledgeid, String name, String upid) {
		// Same map shape, with the node's own id under the key knowledgeid.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("knowledgeid", knowledgeid);
		map.put("name", name);
		map.put("upid", upid);
		int res = newStLevelMapper.countKnowledgeName(map);
		return res;
	}

	/*
	 * 试卷分类该节点是否重名
	 */
	public int countPaperClassifyName(int sjclassifyid, String name, String upid) {
		// Same map shape, with the node's own id under the key sjclassifyid.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sjclassifyid", sjclassifyid);
		map.put("name", name);
		map.put("upid", upid);
		int res = newStLevelMapper.countPaperClassifyName(map);
		return res;
	}

	/*
	 * 考试分类该节点是否重名
	 */
	public int countExamClassifyName(int sjclassifyid, String name, String upid) {
		// Exam categories use the key sjclassifyid as well, matching the entity's key accessor.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sjclassifyid", sjclassifyid);
		map.put("name", name);
		map.put("upid", upid);
		int res = newStLevelMapper.countExamClassifyName(map);
		return res;
	}

	/*
	 * 修改试题分类
	 */
	@CacheEvict(value = "pxShiTiClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStClassify updateQuestionsClassify(int classifyid, String name) {
		// Only id, name and insuser are set, so the selective update changes name and insuser and
		// leaves upid and sort as stored. The returned object is this partial bean, not the
		// reloaded row.
		MtaExamStClassify temp = new MtaExamStClassify();
		temp.setClassifyid(classifyid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		stclassifyMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 修改试题难度
	 */
	@CacheEvict(value = "pxShiTiLevelClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStLevel updateLevelClassify(int levelid, String name) {
		// Same partial update for a level: name and insuser change, everything else keeps its
		// stored value.
		MtaExamStLevel temp = new MtaExamStLevel();
		temp.setLevelid(levelid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		stLevelMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 修改试题知识点
	 */
	@CacheEvict(value = "pxShiTiKnowledgeClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStKnowledge updateKnowledgeClassify(int knowledgeid, String name) {
		// Same partial update for a knowledge point.
		MtaExamStKnowledge temp = new MtaExamStKnowledge();
		temp.setKnowledgeid(knowledgeid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		stKnowledgeMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 修改试卷分类
	 */
	@CacheEvict(value = "pxShiJuanClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamSjClassify updatePaperClassify(int sjclassifyid, String name) {
		// Same partial update for a paper category.
		MtaExamSjClassify temp = new MtaExamSjClassify();
		temp.setSjclassifyid(sjclassifyid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		sjclassifyMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 修改考试分类
	 */
	@CacheEvict(value = "pxExamClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamKsClassify updateExamClassify(int sjclassifyid, String name) {
		// Same partial update for an exam category, keyed through setSjclassifyid.
		MtaExamKsClassify temp = new MtaExamKsClassify();
		temp.setSjclassifyid(sjclassifyid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		ksclassifyMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 删除试题分类
	 */
	@CacheEvict(value = "pxShiTiClassifyCache", allEntries = true, beforeInvocation = true)
	public int removeQuestionsClassify(int id) {
		// The criteria object is created first but filled only after the question check, so on the
		// -1 path it is never used.
		MtaExamStClassifyExample stexample = new MtaExamStClassifyExample();
		MtaExamStClassifyExample.Criteria criteria = stexample.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamStClassify groupBean = new MtaExamStClassify();
		List<MtaExamStClassify> fathers = new ArrayList<MtaExamStClassify>();
		// The stub carries only the id. It exists so findChildren can query its children; it is
		// never written back.
		groupBean.setClassifyid(id);
		fathers.add(groupBean);

		// fathers holds only the stub at this point, so this loop makes one call, and the
		// recursion inside findChildren loads the whole subtree under it.
		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamStClassify temp : fathers.get(i).getChildren()) {
					idList.add(temp.getClassifyid());
					fathers.add(temp);
				}
			}
		}
		// The root id goes in last, giving 7, 8, 9, 5 in that example. A node with no children
		// yields just its own id.
		idList.add(id);

		MtaExamShitiMainExample shitiMainExample = new MtaExamShitiMainExample();
		// Questions with del false filed under any collected category block the whole delete: the
		// method returns -1 and removes nothing. Rows with del true do not count.
		shitiMainExample.createCriteria().andClassifyidIn(idList).andDelEqualTo(false);
		int dy = shitiMapper.countByExample(shitiMainExample);
		if (dy > 0) {
			return -1;
		}

		criteria.andClassifyidIn(idList);

		// Returns the number of category rows deleted. This is 0 when id matches no row, because
		// the stub itself is never checked against the table.
		return stclassifyMapper.deleteByExample(stexample);
	}

	/*
	 * 删除试题难度
	 */
	@CacheEvict(value = "pxShiTiLevelClassifyCache", allEntries = true, beforeInvocation = true)
	public int removeLevelClassify(int id) {
		// Same subtree collection as removeQuestionsClassify, but with no question check: every
		// collected level row is deleted.
		MtaExamStLevelExample stnexample = new MtaExamStLevelExample();
		MtaExamStLevelExample.Criteria criteria = stnexample.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamStLevel groupBean = new MtaExamStLevel();
		List<MtaExamStLevel> fathers = new ArrayList<MtaExamStLevel>();
		groupBean.setLevelid(id);
		fathers.add(groupBean);

		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamStLevel temp : fathers.get(i).getChildren()) {
					idList.add(temp.getLevelid());
					fathers.add(temp);
				}
			}
		}
		// The root level id is added after all of its descendants, so a single IN query removes
		// the whole branch.
		idList.add(id);

		criteria.andLevelidIn(idList);
		return stLevelMapper.deleteByExample(stnexample);
	}

	/*
	 * 删除试题知识点
	 */
	@CacheEvict(value = "pxShiTiKnowledgeClassifyCache", allEntries = true, beforeInvocation = true)
	public int removeKnowledgeClassify(int id) {
		// Same subtree delete for knowledge points, again without checking questions that
		// reference them.
		MtaExamStKnowledgeExample stzexample = new MtaExamStKnowledgeExample();
		MtaExamStKnowledgeExample.Criteria criteria = stzexample.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamStKnowledge groupBean = new MtaExamStKnowledge();
		List<MtaExamStKnowledge> fathers = new ArrayList<MtaExamStKnowledge>();
		groupBean.setKnowledgeid(id);
		fathers.add(groupBean);

		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamStKnowledge temp : fathers.get(i).getChildren()) {
					idList.add(temp.getKnowledgeid());
					fathers.add(temp);
				}
			}
		}
		idList.add(id);

		criteria.andKnowledgeidIn(idList);
		return stKnowledgeMapper.deleteByExample(stzexample);
	}

	/*
	 * 删除试卷分类
	 */
	@CacheEvict(value = "pxShiJuanClassifyCache", allEntries = true, beforeInvocation = true)
	public int removePaperClassify(int id) {
		// Same subtree delete for paper categories, with no check on papers filed under them.
		MtaExamSjClassifyExample sjexample = new MtaExamSjClassifyExample();
		MtaExamSjClassifyExample.Criteria criteria = sjexample.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamSjClassify groupBean = new MtaExamSjClassify();
		List<MtaExamSjClassify> fathers = new ArrayList<MtaExamSjClassify>();
		groupBean.setSjclassifyid(id);
		fathers.add(groupBean);

		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamSjClassify temp : fathers.get(i).getChildren()) {
					idList.add(temp.getSjclassifyid());
					fathers.add(temp);
				}
			}
		}
		idList.add(id);

		criteria.andSjclassifyidIn(idList);
		return sjclassifyMapper.deleteByExample(sjexample);
	}

	/*
	 * 删除考试分类
	 */
	@CacheEvict(value = "pxExamClassifyCache", allEntries = true, beforeInvocation = true)
	public int removeExamClassify(int id) {
		// Same subtree delete for exam categories; ids are collected through getSjclassifyid.
		MtaExamKsClassifyExample example = new MtaExamKsClassifyExample();
		MtaExamKsClassifyExample.Criteria criteria = example.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamKsClassify groupBean = new MtaExamKsClassify();
		List<MtaExamKsClassify> fathers = new ArrayList<MtaExamKsClassify>();
		groupBean.setSjclassifyid(id);
		fathers.add(groupBean);

		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamKsClassify temp : fathers.get(i).getChildren()) {
					idList.add(temp.getSjclassifyid());
					fathers.add(temp);
				}
			}
		}
		idList.add(id);

		criteria.andSjclassifyidIn(idList);
		return ksclassifyMapper.deleteByExample(example);
	}

	/*
	 * 移动试题分类
	 */
	@CacheEvict(value = "pxShiTiClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStClassify moveQuestionsClassify(String groupsStr) {
		// group and parent are reused for every entry. Each pass sets id, upid, sort and name
		// again, so no value carries over from the previous entry into the next update.
		MtaExamStClassify group = new MtaExamStClassify();
		MtaExamStClassify parent = new MtaExamStClassify();
		// groupsStr is a list of "id*parentId*name" entries joined by "#", with parentId written
		// as "null" for no parent, which is stored as upid 0 like the top nodes that save makes.
		// Entry order becomes sort: "4*1*A#6*1*B" gives node 4 sort 1 and node 6 sort 2, both
		// under 1. Names must be non-empty and must not contain "#" or "*".
		// split drops a trailing empty field, so a missing name throws
		// ArrayIndexOutOfBoundsException. A non-numeric id throws NumberFormatException.
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setClassifyid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setClassifyid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getClassifyid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			// Like the rename methods, this writes only the non-null columns of group, so insuser
			// keeps its stored value.
			stclassifyMapper.updateByPrimaryKeySelective(group);
		}
		// Returns the bean as left by the last entry, not a summary of all entries.
		return group;
	}

	/*
	 * 移动试题难度
	 */
	@CacheEvict(value = "pxShiTiLevelClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStLevel moveLevelClassify(String groupsStr) {
		// Same groupsStr format and sort numbering as moveQuestionsClassify, applied to level
		// rows; the selective update leaves insuser untouched.
		MtaExamStLevel group = new MtaExamStLevel();
		MtaExamStLevel parent = new MtaExamStLevel();
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setLevelid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setLevelid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getLevelid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			stLevelMapper.updateByPrimaryKeySelective(group);
		}
		return group;
	}

	/*
	 * 移动试题知识点
	 */
	@CacheEvict(value = "pxShiTiKnowledgeClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamStKnowledge moveKnowledgeClassify(String groupsStr) {
		// Same parsing for knowledge points. An entry whose parent is "null" is stored with upid
		// 0.
		MtaExamStKnowledge group = new MtaExamStKnowledge();
		MtaExamStKnowledge parent = new MtaExamStKnowledge();
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setKnowledgeid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setKnowledgeid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getKnowledgeid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			stKnowledgeMapper.updateByPrimaryKeySelective(group);
		}
		return group;
	}

	/*
	 * 移动试卷分类
	 */
	@CacheEvict(value = "pxShiJuanClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamSjClassify movePaperClassify(String groupsStr) {
		// Same parsing for paper categories. Sort restarts at 1 for each call, whatever parents
		// the entries have.
		MtaExamSjClassify group = new MtaExamSjClassify();
		MtaExamSjClassify parent = new MtaExamSjClassify();
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setSjclassifyid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setSjclassifyid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getSjclassifyid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			sjclassifyMapper.updateByPrimaryKeySelective(group);
		}
		return group;

	}

	/*
	 * 移动考试分类
	 */
	@CacheEvict(value = "pxExamClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamKsClassify moveExamClassify(String groupsStr) {
		// Same parsing for exam categories, with the key and the parent id both set through
		// setSjclassifyid.
		MtaExamKsClassify group = new MtaExamKsClassify();
		MtaExamKsClassify parent = new MtaExamKsClassify();
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setSjclassifyid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setSjclassifyid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getSjclassifyid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			ksclassifyMapper.updateByPrimaryKeySelective(group);
		}
		return group;

	}

	/*
	 * 题型
	 */
	public List<MtaExamStType> findQsnType() {
		// The example carries no criteria, so every question type row is returned.
		MtaExamStTypeExample myExample = new MtaExamStTypeExample();

		List<MtaExamStType> list = stTypeMapper.selectByExample(myExample);
		return list;
	}

	/**
	 * Builds a list headed by an unsaved type with id 0, named "全部" for a language containing "CN"
	 * and "ALL" otherwise, followed by every stored type in the order the mapper returns them.
	 */
	public List<MtaExamStType> listFindQuestionsTypeAddAll() {
		MtaExamStTypeExample myExample = new MtaExamStTypeExample();
		MtaExamStType type = new MtaExamStType();
		type.setSttypeid(0);
		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();
		// 判断语言
		if (language.indexOf("CN") > -1) {
			type.setName("全部");
		} else {
			type.setName("ALL");
		}
		List<MtaExamStType> typelist = new ArrayList<MtaExamStType>();
		List<MtaExamStType> list = stTypeMapper.selectByExample(myExample);

		typelist.add(type);

		for (MtaExamStType stType : list) {
			typelist.add(stType);
		}

		return typelist;
	}

	/*
	 * 列表
	 */
	public List<Map<String, Object>> getEasyUIClassifyList(List<Map<String, Object>> classifylist, int id) {
		// Passes id to FmtTreeUtil along with the user ids. The overload below passes the session
		// language in that position instead.
		List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();

		List<Map<String, Object>> treeList = FmtTreeUtil.fmtEasyUiClassifyTreeList(classifylist, myChildrenUserIds,
				id);

		return treeList;
	}

	// 列表
	public List<Map<String, Object>> getEasyUIClassifyList(List<Map<String, Object>> classifylist) {

		// 获得子拥有的分组ID
		List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();

		// 获取本地语言
		String language = this.getSession().getAttribute("language").toString();

		// Unlike the id overload, this one reads the session language and hands it to FmtTreeUtil.
		// Every list method ending in AddALL routes here.
		List<Map<String, Object>> treeList = FmtTreeUtil.fmtEasyUiClassifyTreeList(classifylist, myChildrenUserIds,
				language);

		return treeList;
	}

	/*
	 * 预置试题分类列表
	 */
	public List<Map<String, Object>> listFindQuestionsClassify(int id) {

		// Non-AddALL list readers pass their id to the id overload; the AddALL variants call the
		// language overload instead.
		List<Map<String, Object>> questionsClassify = cacheService.listQuestionsClassify();

		return getEasyUIClassifyList(questionsClassify, id);
	}

	/**
	 * 预置试题分类列表ADdALL
	 */
	public List<Map<String, Object>> listFindQsnClassifyAddALL() {
		List<Map<String, Object>> classifylist = cacheService.listQuestionsClassify();

		return getEasyUIClassifyList(classifylist);
	}

	/*
	 * 预置试题难度列表
	 */
	public List<Map<String, Object>> listFindQuestionsLevel(int id) {

		// Level list with an id for the formatter, drawn from the cached level list.
		List<Map<String, Object>> classifylist = cacheService.listLevelClassify();

		return getEasyUIClassifyList(classifylist, id);
	}

	/*
	 * 预置试题难度列表ADDALL
	 */
	public List<Map<String, Object>> listFindQuestionsLevelAddALL() {
		// Level list through the language overload.
		List<Map<String, Object>> classifylist = cacheService.listLevelClassify();

		return getEasyUIClassifyList(classifylist);
	}

	/*
	 * 预置试题知识点列表
	 */
	public List<Map<String, Object>> listFindQuestionsKnowledge(int id) {

		// Knowledge-point list with an id for the formatter.
		List<Map<String, Object>> classifylist = cacheService.listKnowledgeClassify();

		return getEasyUIClassifyList(classifylist, id);
	}

	/*
	 * 预置试题知识点列表addALL
	 */
	public List<Map<String, Object>> listFindQuestionsKnowledgeAddALL() {

		List<Map<String, Object>> classifylist = cacheService.listKnowledgeClassify();

		return getEasyUIClassifyList(classifylist);
	}

	/**
	 * 试卷分类列表
	 */
	public List<Map<String, Object>> listPaperClassify(int id) {

		// Paper category list with an id for the formatter.
		List<Map<String, Object>> classifylist = cacheService.listPapersClassify();

		return getEasyUIClassifyList(classifylist, id);
	}

	/**
	 * 试卷分类列表addALL
	 */
	public List<Map<String, Object>> listPaperClassifyAddALL() {

		List<Map<String, Object>> classifylist = cacheService.listPapersClassify();

		return getEasyUIClassifyList(classifylist);
	}

	/**
	 * 考试分类列表
	 */
	public List<Map<String, Object>> listExamClass(int id) {

		// Exam category list with an id for the formatter.
		List<Map<String, Object>> classifylist = cacheService.listExamClassify();

		return getEasyUIClassifyList(classifylist, id);
	}

	/**
	 * 考试分类列表addALL
	 * 
	 */
	public List<Map<String, Object>> listExamClassAddALL() {

		List<Map<String, Object>> classifylist = cacheService.listExamClassify();

		return getEasyUIClassifyList(classifylist);
	}

	/*
	 * 题库分类树
	 */
	public List<Map<String, Object>> listExerciseClassify() {

		// Exercise category tree, wrapped with the same root node as the other zTree readers.
		List<Map<String, Object>> listExerciseClassify = cacheService.listExerciseClassify();

		return getZTreeClassify(listExerciseClassify);
	}

	// 题库分类递归子节点
	private void findChildren(MtaExamExerciseClassify father) {
		// Same depth-first loading as the other overloads, matching upid against exclassifyid.
		MtaExamExerciseClassifyExample example = new MtaExamExerciseClassifyExample();
		MtaExamExerciseClassifyExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(father.getExclassifyid());

		List<MtaExamExerciseClassify> children = exclassifyMapper.selectByExample(example);
		if (children.size() > 0) {
			father.setChildren(children);
			for (int i = 0; i < children.size(); i++) {
				findChildren(children.get(i));
			}
		}
	}

	/**
	 * 添加题库分类
	 */
	@CacheEvict(value = "pxExerciseClassifyCache", allEntries = true, beforeInvocation = true)
	public int saveExerciseClassify(int sjclassifyid, int num) {
		MtaExamExerciseClassify record = new MtaExamExerciseClassify();
		record.setUpid(sjclassifyid);
		// Unlike the other save methods, the name here is fixed Chinese text with num appended,
		// whatever the session language.
		record.setName("新建组" + num);
		record.setInsuser(this.getSessionUser().getUserid());
		// As in the other save methods, sort 1 is set only when the exercise category table is
		// empty.
		int count = exclassifyMapper.countByExample(new MtaExamExerciseClassifyExample());
		if (count > 0) {
			exclassifyMapper.insert(record);
		} else {
			record.setSort(1);
			exclassifyMapper.insertSelective(record);
		}

		return record.getExclassifyid();
	}

	/*
	 * 修改题库分类
	 */
	@CacheEvict(value = "pxExerciseClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamExerciseClassify updateExerciseClassify(int sjclassifyid, String name) {
		MtaExamExerciseClassify temp = new MtaExamExerciseClassify();
		// The parameter named sjclassifyid is used as the exercise category key exclassifyid.
		temp.setExclassifyid(sjclassifyid);
		temp.setName(name);
		temp.setInsuser(this.getSessionUser().getUserid());
		exclassifyMapper.updateByPrimaryKeySelective(temp);
		return temp;
	}

	/*
	 * 删除题库分类
	 */
	@CacheEvict(value = "pxExerciseClassifyCache", allEntries = true, beforeInvocation = true)
	public int removeExerciseClassify(int id) {
		// Same subtree collection and single IN delete as the other removes, with no check on rows
		// that reference these categories.
		MtaExamExerciseClassifyExample example = new MtaExamExerciseClassifyExample();
		MtaExamExerciseClassifyExample.Criteria criteria = example.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		MtaExamExerciseClassify groupBean = new MtaExamExerciseClassify();
		List<MtaExamExerciseClassify> fathers = new ArrayList<MtaExamExerciseClassify>();
		groupBean.setExclassifyid(id);
		fathers.add(groupBean);

		for (int i = 0; i < fathers.size(); i++) {
			findChildren(fathers.get(i));
		}
		/* 获得全部子节点集合总类 */
		for (int i = 0; i < fathers.size(); i++) {
			if (fathers.get(i).getChildren() != null) {
				for (MtaExamExerciseClassify temp : fathers.get(i).getChildren()) {
					idList.add(temp.getExclassifyid());
					fathers.add(temp);
				}
			}
		}
		idList.add(id);

		criteria.andExclassifyidIn(idList);
		return exclassifyMapper.deleteByExample(example);
	}

	/*
	 * 移动题库分类
	 */
	@CacheEvict(value = "pxExerciseClassifyCache", allEntries = true, beforeInvocation = true)
	public MtaExamExerciseClassify moveExerciseClassify(String groupsStr) {
		MtaExamExerciseClassify group = new MtaExamExerciseClassify();
		MtaExamExerciseClassify parent = new MtaExamExerciseClassify();
		// Same groupsStr format as moveQuestionsClassify: "id*parentId*name" entries joined by
		// "#", with list position becoming sort.
		String st1[] = groupsStr.split("#");
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setExclassifyid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setExclassifyid(Integer.valueOf(st2[1]));
				group.setUpid(parent.getExclassifyid());
			} else {
				group.setUpid(0);
			}
			group.setSort(i + 1);
			group.setName(st2[2]);
			exclassifyMapper.updateByPrimaryKeySelective(group);
		}
		return group;

	}

	/**
	 * 题库分类列表
	 */
	public List<Map<String, Object>> listExerciseClass(int id) {
		// Exercise category list with an id for the formatter.
		List<Map<String, Object>> classifylist = cacheService.listExerciseClassify();

		return getEasyUIClassifyList(classifylist, id);
	}

	/*
	 * 题库分类 all
	 */
	public List<Map<String, Object>> listExerciseClassAddALL() {
		// Exercise category list through the language overload.
		List<Map<String, Object>> classifylist = cacheService.listExerciseClassify();

		return getEasyUIClassifyList(classifylist);
	}

}

/*
 * Serves the logged-in user's exercise pages: it lists exercises, loads one by uuid, expands a
 * stored exam paper into actual questions, and builds and updates the wrong-question review. All
 * user-scoped queries take the user id from the session through BaseService. findUserWrongQsn
 * reads the user's wrong-question records, merges their pending ids (stids) and history ids
 * (htids), and fetches the questions as JSON strings for the page. updUserWrongQsn later moves one
 * answered question from stids to htids in the same records. countExamKaoshiUser gates the review:
 * while it is above zero, findUserWrongQsn refuses with res -2.
 */
package com.valvalin.mta.service;

import com.valvalin.admin.dao.MtaExamExerciseMapper;
import com.valvalin.admin.dao.MtaExamExerciseUserMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaExamWrongUserMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaExamExercise;
import com.valvalin.entity.MtaExamExerciseExample;
import com.valvalin.entity.MtaExamExerciseUserExample;
import com.valvalin.entity.MtaExamExerciseUserWithBLOBs;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;
import com.valvalin.entity.MtaExamWrongUserExample;
import com.valvalin.entity.MtaExamWrongUserWithBLOBs;
import com.valvalin.mta.dao.P100MyExerciseMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class P100Service extends BaseService {

	@Resource
	private P100MyExerciseMapper		mapper;
	@Resource
	private MtaExamExerciseMapper		exMapper;
	@Resource
	private MtaExamExerciseUserMapper	exuMapper;
	@Resource
	private MtaExamShijuanMapper		mainMapper;
	@Resource
	private MtaExamWrongUserMapper		wUserMapper;
	@Resource
	private MtaExamShitiMainListMapper	stMapper;
	@Resource
	private CacheService				cacheService;

	/**
	 * 练习一览
	 * 
	 * @param pageMap
	 * @return
	 */
	public Map<String, Object> getExamByExample(Map<String, Object> pageMap) {
		// Both the list query and the count query get this same map, so the total and the rows are
		// filtered alike.
		pageMap.put("del", 1);
		pageMap.put("userid", getSessionUser().getUserid());
		Map<String, Object> examMap = new HashMap<String, Object>();
		// The session must hold a "language" attribute; any value containing "CN" selects
		// languagetype 1, so "zh_CN" gives 1 and "en_US" gives 0.
		String language = this.getSession().getAttribute("language").toString();
		if (language.indexOf("CN") > -1) {
			pageMap.put("languagetype", 1);// 1中文版
		}else{
			pageMap.put("languagetype", 0);// 0英文版
		}
		if (pageMap.get("ksClassifyId") != null) {
			// The classify id is parsed as an int and expanded through the cache into a list of
			// ids, passed to the queries as idList.
			List<Integer> idList = cacheService.getExerciseClassify(Integer.parseInt(pageMap.get("ksClassifyId").toString()));
			pageMap.put("idList", idList);
		}
		// Rows come from the paged list query, and total from a separate count over the same
		// filters.
		List<Map<String, Object>> examList = mapper.findExerciseList(pageMap);
		int total = mapper.findExerciseCount(pageMap);
		examMap.put("total", total);
		examMap.put("rows", examList);
		return examMap;
	}

	/**
	 * 真题详细内容
	 * 
	 * @param uuid 真题uuid
	 * @return
	 */
	public MtaExamExercise getExerciseByUuid(String uuid) {
		MtaExamExerciseExample example = new MtaExamExerciseExample();
		example.createCriteria().andUuidEqualTo(uuid);
		List<MtaExamExercise> list = exMapper.selectByExample(example);
		// Only the first match is returned; null means no exercise has this uuid.
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 真题试卷预览
	 * 
	 * @param sid
	 * @return
	 */
	public MtaExamShijuanWithBLOBs previewTestPaper(int sid) {
		MtaExamShijuanWithBLOBs msj = this.mainMapper.selectByPrimaryKey(sid);
		// dXtmix holds a JSON object keyed by section; each value carries num, shititypeid,
		// levelid, classifyid, knowledgeid, fen and did.
		JSONObject json = new JSONObject(msj.getdXtmix());

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		Iterator<?> iter = json.keys();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			JSONObject xtInfoJson = (JSONObject) json.get(key);
			// Sections asking for zero or fewer questions are left out of the result entirely.
			if (xtInfoJson.getInt("num") > 0) {
				Map<String, Object> sjQueryMap = new HashMap<String, Object>();
				sjQueryMap.put("shititypeid", xtInfoJson.get("shititypeid"));
				sjQueryMap.put("levelid", xtInfoJson.get("levelid"));
				int num = xtInfoJson.getInt("num");
				// Both fields are comma-separated integer lists, e.g. "3,7" becomes [3, 7]; a
				// non-numeric piece throws NumberFormatException.
				String[] classifyidsStr = xtInfoJson.get("classifyid").toString().split(",");
				String[] knowledgeidsStr = xtInfoJson.get("knowledgeid").toString().split(",");

				List<Integer> classifyidList = new ArrayList<Integer>();
				List<Integer> knowledgeidList = new ArrayList<Integer>();
				for (String classifyidStr : classifyidsStr) {
					classifyidList.add(Integer.parseInt(classifyidStr));
				}
				for (String knowledgeidStr : knowledgeidsStr) {
					knowledgeidList.add(Integer.parseInt(knowledgeidStr));
				}

				sjQueryMap.put("randnum", num);
				sjQueryMap.put("classifyid", classifyidList);
				sjQueryMap.put("knowledgeid", knowledgeidList);

				// The mapper receives num as randnum along with the type, level, classify and
				// knowledge filters, and returns that section's questions.
				List<Map<String, Object>> sjQsnlist = stMapper.listQsnInidsForSj(sjQueryMap);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("fen", xtInfoJson.get("fen"));
				dataMap.put("did", xtInfoJson.get("did"));
				dataMap.put("data", sjQsnlist);
				jsonMap.put(key, dataMap);
			}
		}

		JSONObject sjjson = new JSONObject(jsonMap);
		// The returned entity carries the expanded mix in place of the stored template; this
		// method writes nothing back.
		msj.setdXtmix(sjjson.toString());
		return msj;
	}

	/**
	 * 设置读取状态
	 * 
	 * @return
	 */
	public int updReadFlag() {
		MtaExamExerciseUserExample example = new MtaExamExerciseUserExample();
		// Every unread (state 0) exercise-user row of the current user is set to state 1; the
		// return value is the number of rows changed.
		example.createCriteria().andUseridEqualTo(getSessionUser().getUserid()).andStateEqualTo((byte) 0);
		MtaExamExerciseUserWithBLOBs euser = new MtaExamExerciseUserWithBLOBs();
		euser.setState((byte) 1);
		return this.exuMapper.updateByExampleSelective(euser, example);
	}

	/**
	 * res is -2 while an exam or exercise is running, -1 when there are no records or no ids, and
	 * 1 with dXtmix, hdXtmix and dDlmix. ksid 0 means all records published before now; any other
	 * value means that one exam.
	 */
	public Map<String, Object> findUserWrongQsn(int ksid) {
		Map<String, Object> resMap = new HashMap<String, Object>();
		// 在考试或者练习中 点击错题按钮 提示考试中或者练习中不可操作
		if (this.countExamKaoshiUser() > 0) {
			resMap.put("res", -2);
			return resMap;
		}
		MtaExamWrongUserExample example = new MtaExamWrongUserExample();
		if (ksid == 0) {
			// 所有错题
			example.createCriteria().andUseridEqualTo(getSessionUser().getUserid()).andPublishdateLessThan(new Date());
		}else{
			// 单次错题
			example.createCriteria().andUseridEqualTo(getSessionUser().getUserid()).andKsidEqualTo(ksid);
		}
		List<MtaExamWrongUserWithBLOBs> list = wUserMapper.selectByExampleWithBLOBs(example);
		if (list.size() > 0) {
			Set<Integer> idstr = new HashSet<Integer>();
			Set<Integer> hidstr = new HashSet<Integer>();
			List<Integer> idlist = new ArrayList<Integer>();
			List<Integer> htidlist = new ArrayList<Integer>();
			Map<String, Object> sjQueryMap = new HashMap<String, Object>();

			if (ksid == 0) {
				// Each record's stids is a JSON array string. The buffers start at "[0]" and every
				// "][" seam is turned into a comma, so "[0]" plus "[5,9]" becomes "[0,5,9]". The
				// seed 0 therefore always ends up in the id set.
				StringBuffer str = new StringBuffer("[0]");
				StringBuffer hstr = new StringBuffer("[0]");
				for (MtaExamWrongUserWithBLOBs record : list) {
					String sids = record.getStids();
					String hids = record.getHtids();
					// Records with an empty list "[]" are skipped, so they add no empty element to
					// the merged array.
					if (!sids.equals("[]")) {
						str.append(sids);
					}
					if (!hids.equals("[]")) {
						hstr.append(hids);
					}
					// 格式化sids
					if (str.indexOf("][") > 0) {
						str.replace(str.indexOf("]["), str.indexOf("][") + 2, ",");
					}
					// 格式化htids
					if (hstr.indexOf("][") > 0) {
						hstr.replace(hstr.indexOf("]["), hstr.indexOf("][") + 2, ",");
					}
				}
				JSONArray sidArray = new JSONArray(str.toString());
				JSONArray hidArray = new JSONArray(hstr.toString());
				// The sets drop ids repeated across records, so the final lists follow set order,
				// not record order.
				for (int i = 0; i < sidArray.length(); i++) {
					idstr.add(sidArray.getInt(i));
				}
				for (int i = 0; i < hidArray.length(); i++) {
					hidstr.add(hidArray.getInt(i));
				}
				idlist = new ArrayList<Integer>(idstr);
				htidlist = new ArrayList<Integer>(hidstr);
			} else {
				// For a single exam only the first matching record is read, and its ids keep their
				// stored order.
				MtaExamWrongUserWithBLOBs wrong = list.get(0);
				String sids = wrong.getStids();
				String chids = wrong.getHtids();
				JSONArray sidArray = new JSONArray(sids);
				JSONArray hidArray = new JSONArray(chids);
				idlist = new ArrayList<Integer>();
				for (int i = 0; i < sidArray.length(); i++) {
					idlist.add(sidArray.getInt(i));
				}
				htidlist = new ArrayList<Integer>();
				for (int i = 0; i < hidArray.length(); i++) {
					htidlist.add(hidArray.getInt(i));
				}
			}
			// In the all-records branch idlist always holds at least the seed 0, so this test
			// passes there.
			if (idlist.size() > 0 || htidlist.size() > 0) {
				Map<String, Object> hqsnMap = new HashMap<String, Object>();
				Map<String, Object> qsnMap = new HashMap<String, Object>();
				// History questions are fetched first; "ids" is removed so the pending-question
				// query sees only idlist.
				if (htidlist.size() > 0) {
					sjQueryMap.put("ids", htidlist);
					hqsnMap = getUsersQsn(sjQueryMap);
					JSONObject hsjjson = new JSONObject(hqsnMap);
					resMap.put("hdXtmix", hsjjson.toString());
					sjQueryMap.remove("ids");
				}
				if (idlist.size() > 0) {
					sjQueryMap.put("ids", idlist);
					qsnMap = getUsersQsn(sjQueryMap);
				}
				if (qsnMap == null && hqsnMap == null) {
					resMap.put("res", -1);
				} else {
					// dXtmix is written even when no pending question was found, in which case it
					// is "{}". dDlmix is a fixed skeleton with empty ids, t and allids.
					JSONObject sjjson = new JSONObject(qsnMap);
					resMap.put("dXtmix", sjjson.toString());
					Map<String, Object> dlMap = new HashMap<String, Object>();
					Map<String, Object> dlInfoMap = new HashMap<String, Object>();
					dlInfoMap.put("ids", "");
					dlInfoMap.put("t", "");
					dlMap.put("1", dlInfoMap);
					dlMap.put("allids", "");
					JSONObject dlJson = new JSONObject(dlMap);
					resMap.put("dDlmix", dlJson.toString());
					resMap.put("res", 1);
				}
			} else {
				resMap.put("res", -1);
			}
		} else {
			resMap.put("res", -1);
		}

		return resMap;
	}

	/**
	 * Puts every question found for the given ids into one section "1" with did "1"; if none is
	 * found the map stays empty.
	 */
	public Map<String, Object> getUsersQsn(Map<String, Object> sjQueryMap) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		List<Map<String, Object>> sjQsnlist = stMapper.listQsnInids(sjQueryMap);
		if (sjQsnlist.size() > 0) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("did", "1");
			dataMap.put("data", sjQsnlist);
			jsonMap.put("1", dataMap);
		}
		return jsonMap;
	}

	/**
	 * Returns the total number of wrong-question rows written back, or 0 when the user has no
	 * matching records.
	 */
	public int updUserWrongQsn(int qsnId, int ksid) {
		int res = 0;
		MtaExamWrongUserExample example = new MtaExamWrongUserExample();
		//更改一次错题练习，若果所有错题则更改全部。
		if (ksid == 0) {
			// 所有错题
			example.createCriteria().andUseridEqualTo(getSessionUser().getUserid()).andPublishdateLessThan(new Date());
		}else{
			// 单次错题
			example.createCriteria().andUseridEqualTo(getSessionUser().getUserid()).andKsidEqualTo(ksid);
		}
		List<MtaExamWrongUserWithBLOBs> list = wUserMapper.selectByExampleWithBLOBs(example);
		if (list.size() > 0) {
			for (MtaExamWrongUserWithBLOBs wrong : list) {
				String oldSids = wrong.getStids();
				//若存在改题就编做过的题放入历史题库
				if(oldSids.replace("[", ",").replace("]", ",").indexOf("," + qsnId + ",")>=0){
					String oldHtids = wrong.getHtids();
					JSONArray json = new JSONArray(oldHtids);
					// The id is appended to the history array without checking whether it is
					// already there.
					json.put(qsnId);
					wrong.setHtids(json.toString());	//列表转化为json
				}
				//去除做过的试题
				String newSids = oldSids.replace("[" + qsnId + "]", "[]").replace("," + qsnId + ",", ",").replace("[" + qsnId + ",", "[").replace("," + qsnId + "]", "]");
				wrong.setStids(newSids);
				if (!newSids.equals(oldSids)) {
					// cnt drops by one only when this record's pending list actually changed.
					wrong.setCnt(wrong.getCnt() - 1);
				}
				// Every matching record is written back, whether or not it changed.
				res += wUserMapper.updateByPrimaryKeySelective(wrong);
			}
			return res;
		}
		return res;
	}

	/**
	 * 判断当前用户是否有进行中的考试或练习
	 * 
	 * @return
	 */
	public int countExamKaoshiUser() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", getSessionUser().getUserid());
		// findUserWrongQsn treats any count above zero as an exam or exercise in progress and
		// refuses to open the review.
		return mapper.countExamKaoshiUser(map);
	}

	public int countwrongCnt() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", getSessionUser().getUserid());
		// Only the session user id is passed to the mapper's count query.
		return mapper.countwrongCnt(map);
	}

}

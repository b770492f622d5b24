/*
 * Manages exam papers: listing limited to the user's groups, soft deletion that skips papers still
 * in use, saving with derived JSON columns, previews that draw questions per question type, and
 * random draws of question ids. saveTestPaper relies on fmtTestPaperjson to turn the client's
 * dlInfo JSON into the three stored strings d_dlmix, d_xtmix and d_shitimix. getGdsjQsn joins ids
 * with a leading comma, the same form that fmtTestPaperjson expects in each section's ids.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaBaseConfigMapper;
import com.valvalin.admin.dao.MtaExamShijuanKaoshiMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.myself.dao.MtaExamShijuanListMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaExamShijuanExample;
import com.valvalin.entity.MtaExamShijuanKaoshiExample;
import com.valvalin.entity.MtaExamShijuanKaoshiKey;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONObject;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;

@Component
public class T030Service extends BaseService {
	@Resource
	private MtaExamShijuanListMapper listMapper;
	@Resource
	private MtaExamShijuanMapper mainMapper;
	@Resource
	private MtaExamShitiMainListMapper stMapper;
	@Resource
	private MtaExamShijuanKaoshiMapper ksMapper;
	@Resource
	private CacheService cacheService;
	@Resource
	private MtaBaseConfigMapper baseConfigMapper;
	
	/**
	 * 取得试卷列表
	 * */
	public Map<String, Object> listTestPaper(Map<String, Object> map) {
		// Adds userid and the user's cached group ids to the caller's map, so the list and count
		// queries get the same filters.
		Map<String, Object> resMap = new HashMap<String, Object>();
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		
		// sjclassifyid arrives as comma-separated text, e.g. "3,5" becomes [3, 5]; a missing, null
		// or empty value becomes null.
		if( map.containsKey("sjclassifyid") && map.get("sjclassifyid")!=null && !map.get("sjclassifyid").toString().equals("")) {
			List<Integer> clist=new ArrayList<Integer>();
			String[] cArray = map.get("sjclassifyid").toString().split(",");
			if( cArray.length>0 ) {
				for(int i =0 ;i<cArray.length; i++) {
					clist.add(Integer.parseInt(cArray[i]));
				}
				map.put("sjclassifyid", clist);
			}else {
				map.put("sjclassifyid", null);
			}
		}else {
			map.put("sjclassifyid", null);
		}
		List<Map<String, Object>> list =listMapper.listAllPapers(map);
		int total =listMapper.countAllPapers(map);
		resMap.put("total", total);
		resMap.put("rows", list);
		return resMap;
	}
	
	/**
	 * 删除试卷
	 * int[] sids:试卷的id数组
	 * 返回Map<String, Object>:res:1 删除成功; res:-1 有选中试卷被占用,被占用的试卷未删除
	 * */
	public Map<String, Object> removeTestPaper(int[] sids) {
		// res starts at 1 and becomes -1 if any requested paper is in use.
		Map<String, Object> map = new HashMap<String, Object>();
		List<Integer> list = new ArrayList<Integer>();
		map.put("res",1);
		for(int sid:sids) {
			// Papers with CheckSjUsed above 0 are skipped, but the rest are still deleted; e.g.
			// sids [4, 7] with 7 in use removes 4 and returns res -1.
			int ret = listMapper.CheckSjUsed(sid);
			if(ret > 0) {
				map.put("res", -1);
			}else {
				list.add(sid);
			}
		}
		// This is a soft delete: one update sets del true, the update time and the update user on
		// all remaining ids. No update runs when every paper was in use.
		if( list.size()>0 ) {
			MtaExamShijuanExample example = new MtaExamShijuanExample();
			example.createCriteria().andSjidIn(list);
			MtaExamShijuanWithBLOBs shijuan = new MtaExamShijuanWithBLOBs();
			shijuan.setDel(true);
			shijuan.setUpddate(new Date());
			shijuan.setUpduser(getSessionUser().getUserid().toString());
			mainMapper.updateByExampleSelective(shijuan, example);
		}
		return map;
	}
	
	/**
	 * allEntries with beforeInvocation clears the whole pxShiJuanCache before the save runs, even
	 * if the save then throws. Returns res, the mapper's result, and sjid.
	 */
	@CacheEvict(value = "pxShiJuanCache", key = "#sjId", allEntries = true, beforeInvocation = true)
	public Map<String, Integer> saveTestPaper(MtaExamShijuanWithBLOBs testPaper,String dlInfo) {
		Map<String, Integer> resMap = new HashMap<String, Integer>();
		int res = 0;
		int sjid = 0;
		
		/**
		 * 更新试卷
		 * */
		if( testPaper.getSjid()!=null && testPaper.getSjid() > 0) {
			// Update path: a selective update matched on sjid, so null fields in testPaper leave
			// the stored columns unchanged. The three mix columns are always recomputed from
			// dlInfo.
			MtaExamShijuanExample example = new MtaExamShijuanExample();
			example.createCriteria().andSjidEqualTo(testPaper.getSjid());
			testPaper.setUpddate(new Date());
			testPaper.setUpduser(getSessionUser().getUserid().toString());
			
			Map<String, String> map = fmtTestPaperjson(dlInfo);
			testPaper.setdDlmix(map.get("d_dlmix").toString());
			testPaper.setdXtmix(map.get("d_xtmix").toString());
			testPaper.setdShitimix(map.get("d_shitimix").toString());
			
			res = mainMapper.updateByExampleSelective(testPaper, example);
			sjid = testPaper.getSjid();
		}else {
		/**
		 * 添加试卷
		 * */
			testPaper.setInsdate(new Date());
			testPaper.setInsuserid(getSessionUser().getUserid().toString());
			testPaper.setUpddate(new Date());
			testPaper.setUpduser(getSessionUser().getUserid().toString());
			// New papers take their review flag from the base config row with key 7.
			boolean reviewFlag = baseConfigMapper.selectByPrimaryKey(7).getFlag();
			testPaper.setReview(reviewFlag);
			
			Map<String, String> map = fmtTestPaperjson(dlInfo);
			
			testPaper.setdDlmix(map.get("d_dlmix").toString());
			testPaper.setdXtmix(map.get("d_xtmix").toString());
			testPaper.setdShitimix(map.get("d_shitimix").toString());
			
			res = mainMapper.insertSelective(testPaper);
			// sjid is read back from testPaper after insertSelective.
			sjid = testPaper.getSjid();
		}
		resMap.put("res", res);
		resMap.put("sjid", sjid);
		return resMap;
	}
	
	/**
	 * 试卷json字符串格式化
	 * */
	public Map<String, String> fmtTestPaperjson(String dlInfo) {
		// Copies d_dlmix and d_xtmix out as JSON text and builds d_shitimix as {index, data}.
		// index holds one key "section_questionId" per fixed question. data numbers the fetched
		// question rows from 1, and each row carries its section's fen.
		Map<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject(dlInfo);
		String dlmix = json.get("d_dlmix").toString();
		map.put("d_dlmix", dlmix);
		
		String xtmix = json.get("d_xtmix").toString();
		
		map.put("d_xtmix", xtmix);
		
		JSONObject dljson = json.getJSONObject("d_dlmix");
		int dlLength = dljson.length();
		
		Map<String, Object> shitiMap = new HashMap<String, Object>();
		Map<String, String> indexMap = new HashMap<String, String>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		List<Integer> list = null;
		
		List<Map<String, Object>> allQsnList=new ArrayList<Map<String, Object>>();
		// Sections are read under string keys "1" up to one less than the number of keys in
		// d_dlmix; a missing key in that range makes getJSONObject throw.
		for(int i = 1;i < dlLength;i++) {
			JSONObject childJson = dljson.getJSONObject(i+"");
			String[] ids = childJson.get("ids").toString().split(",");
			
			// ids is comma-led, e.g. ",12,15" splits to ["", "12", "15"]. j starts at 1 to skip
			// the empty first element, and a section whose ids is "" or "," gives length 1 or less
			// and is skipped.
			if (ids.length > 1) {
				list = new ArrayList<Integer>();
				for(int j = 1;j < ids.length;j++) {
					// For section 2 with question 15, this gives the index key "2_15".
					indexMap.put(i+"_"+ids[j], "");
					list.add(Integer.parseInt(ids[j]));
				}
				
				Map<String, Object> queryMap = new HashMap<String, Object>();
				queryMap.put("ids", list);
				// One query per section; the section's fen (score) is stamped on every returned
				// row.
				List<Map<String, Object>> qsnlist = stMapper.listQsnInids(queryMap);
				for( Map<String, Object> qsnMap :qsnlist) {
					qsnMap.put("fen", childJson.get("fen").toString());
				}
				allQsnList.addAll(qsnlist);
			}
		}
		for(int n=0 ;n<allQsnList.size(); n++ ) {
			// Keys follow section order and then the order the mapper returns rows; e.g. three
			// rows in total get keys "1", "2" and "3".
			dataMap.put(n+1+"", allQsnList.get(n));
		}
		shitiMap.put("index", indexMap);
		shitiMap.put("data", dataMap);
		JSONObject shitiJson = new JSONObject(shitiMap);
		map.put("d_shitimix", shitiJson.toString());
		return map;
	}
	
	/**
	 * 获取试卷信息
	 * */
	public MtaExamShijuanWithBLOBs getTestPaper(int sid) {
		MtaExamShijuanWithBLOBs msj = mainMapper.selectByPrimaryKey(sid);
		return msj;
	}
	
	/**
	 * 查询试卷是否关联考试
	 * */
	public int getTestRelatedPapers(int sid) {
		// Returns how many exam links point at the paper; 0 means it is not linked to any exam.
		MtaExamShijuanKaoshiExample example = new MtaExamShijuanKaoshiExample();
		example.createCriteria().andSjidEqualTo(sid);
		List<MtaExamShijuanKaoshiKey> kssj = ksMapper.selectByExample(example);
		return kssj.size();
	}
	
	/**
	 * 预览试卷
	 * */
	public MtaExamShijuanWithBLOBs previewTestPaper(int sid) {
		// Rewrites d_xtmix on the returned object only; nothing is saved. Each question-type entry
		// with num above 0 becomes {fen, did, data}, where data holds the rows drawn with randnum
		// = num. Entries with num 0 or less are dropped.
		MtaExamShijuanWithBLOBs msj = mainMapper.selectByPrimaryKey(sid);
		
		JSONObject json = new JSONObject(msj.getdXtmix());
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		
		Iterator<?> iter = json.keys();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			JSONObject xtInfoJson = (JSONObject)json.get(key);
			if( xtInfoJson.getInt("num") > 0 ) {
				Map<String, Object> sjQueryMap = new HashMap<String, Object>();
				sjQueryMap.put("shititypeid", xtInfoJson.get("shititypeid"));
				sjQueryMap.put("levelid", xtInfoJson.get("levelid"));
				int num = xtInfoJson.getInt("num");
				// classifyid and knowledgeid are comma lists of numbers, e.g. "1,4" gives [1, 4];
				// an empty value makes parseInt throw NumberFormatException.
				String[] classifyidsStr = xtInfoJson.get("classifyid").toString().split(",");
				String[] knowledgeidsStr = xtInfoJson.get("knowledgeid").toString().split(",");
				List<Integer> classifyidList = new ArrayList<Integer>();
				List<Integer> knowledgeidList=new ArrayList<Integer>();
				for( String classifyidStr : classifyidsStr) {
					classifyidList.add(Integer.parseInt(classifyidStr));
				}
				for( String knowledgeidStr : knowledgeidsStr) {
					knowledgeidList.add(Integer.parseInt(knowledgeidStr));
				}
				sjQueryMap.put("randnum", num);
				sjQueryMap.put("classifyid",classifyidList);
				sjQueryMap.put("knowledgeid",knowledgeidList);
				// Unlike getGdsjQsn, the preview query also carries the session user id.
				sjQueryMap.put("userid",getSessionUser().getUserid());
				List<Map<String, Object>> sjQsnlist = stMapper.listQsnInidsForSj(sjQueryMap);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("fen", xtInfoJson.get("fen"));
				dataMap.put("did", xtInfoJson.get("did"));
				dataMap.put("data", sjQsnlist);
				jsonMap.put(key, dataMap);
			}
		}

		JSONObject sjjson = new JSONObject(jsonMap);
		
		msj.setdXtmix(sjjson.toString());
		return msj;
	}
	
	public List<Map<String, Object>> getPracticeTestPaper(Map<String,Object> map){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Wraps the single practice paper map returned by the mapper in a one-element list.
		Map<String,Object> resMap = listMapper.getPracticeTestPaper(map);
		list.add(resMap);
		return list;
	}
	
	/**
	 * 随机抽取试题,返回以逗号开头拼接的试题id
	 * */
	public String getGdsjQsn(Map<String,Object> map) {
		
		// num is required; when it is 0 or less, no query runs and the empty string is returned.
		int num = Integer.valueOf(map.get("num").toString());
		String gdQsnids="";
		if (num>0){
		Map<String, Object> sjQueryMap = new HashMap<String, Object>();
		sjQueryMap.put("shititypeid", Integer.valueOf(map.get("shititypeid").toString()));
		sjQueryMap.put("levelid", Integer.valueOf(map.get("levelid").toString()));
		String[] classifyidsStr = map.get("classifyid").toString().split(",");
		String[] knowledgeidsStr = map.get("knowledgeid").toString().split(",");
		List<Integer> classifyidList = new ArrayList<Integer>();
		List<Integer> knowledgeidList=new ArrayList<Integer>();
		for( String classifyidStr : classifyidsStr) {
			classifyidList.add(Integer.parseInt(classifyidStr));
		}
		for( String knowledgeidStr : knowledgeidsStr) {
			knowledgeidList.add(Integer.parseInt(knowledgeidStr));
		}
		sjQueryMap.put("randnum", num);
		sjQueryMap.put("classifyid",classifyidList);
		sjQueryMap.put("knowledgeid",knowledgeidList);
		List<Map<String, Object>> sjQsnlist = stMapper.listQsnInidsForSj(sjQueryMap);
		
		for(int i = 0; i < sjQsnlist.size();i++) {
			// Each id is prefixed with a comma, e.g. qsnid 4 and 9 give ",4,9".
			gdQsnids=gdQsnids+","+sjQsnlist.get(i).get("qsnid").toString();
		}
		}
		
		return gdQsnids;
	}
}

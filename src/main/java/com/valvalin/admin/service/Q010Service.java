/*
 * Lists and deletes question-and-answer rows. The list method filters by the session user and that
 * user's cached group ids, and returns a count together with the rows. Both delete methods first
 * remove the rows whose upid points at the targeted ids, then the targeted rows themselves.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaAskanswerMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoShiListMapper;
import com.valvalin.admin.myself.dao.NewAskAndAnswerMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaAskanswerExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class Q010Service extends BaseService{
	@Resource
	private MtaAskanswerMapper mtaAskanswerMapper;
	@Resource
	private MtaExamKaoShiListMapper examListMapper;
	@Resource
	private NewAskAndAnswerMapper newAskAndAnswerMapper;
	@Resource
	private CacheService cacheService;
	
	public Map<String, Object> listAskanswer(Map<String, Object> pageMap) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// The caller's map is changed in place, and the count and the list share it, so "total"
		// matches "rows".
		pageMap.put("userid", this.getSessionUser().getUserid());
		
		List<Integer> idList = this.cacheService.getUserGroup(this.getSessionUser().getUserid());

		pageMap.put("idList", idList);
		
		int count = this.newAskAndAnswerMapper.countQuestion(pageMap);
		List<Map<String, Object>> list = this.newAskAndAnswerMapper.listQuestion(pageMap);
		
		map.put("total", count);
		map.put("rows", list);
		
		return map;
	}

	public int deleteAskanswer(int id) {
		MtaAskanswerExample example = new MtaAskanswerExample();

		
		MtaAskanswerExample.Criteria criteria = example.createCriteria();
		criteria.andUpidEqualTo(id);

		
		// Rows that refer to this id through upid are deleted first. Only the count from deleting
		// the row itself (0 or 1) is returned.
		this.mtaAskanswerMapper.deleteByExample(example);
		int result = this.mtaAskanswerMapper.deleteByPrimaryKey(id);
		return result;
	}

	public int deleteq010Askanswer(int[] idAttr) {
		List<Integer> idList = new ArrayList<Integer>();
		for (int i = 0; i < idAttr.length; i++) {
			idList.add(idAttr[i]);
		}
		
		MtaAskanswerExample example = new MtaAskanswerExample();

		MtaAskanswerExample.Criteria criteria = example.createCriteria();
		criteria.andUpidIn(idList);

		// The same id list drives both deletes: first the rows whose upid is in it, then the rows
		// whose id is in it.
		int result = this.mtaAskanswerMapper.deleteByExample(example);
		
		MtaAskanswerExample example1 = new MtaAskanswerExample();

		
		MtaAskanswerExample.Criteria criteria1 = example1.createCriteria();
		criteria1.andIdIn(idList);
		
		// The returned count comes only from the second delete. For example, deleting ids [4, 9],
		// where 4 has two rows pointing at it, returns 2.
		result = this.mtaAskanswerMapper.deleteByExample(example1);
		
		return result;
	}

	public List<Map<String, Object>> findAskanswerByID(Map<String, Object> map) {
		

		// The filter map goes to the mapper as given, without adding the session user.
		List<Map<String, Object>> askanswer = this.newAskAndAnswerMapper.showSelectedAskAns(map);

		return askanswer;
	}
	
	
}

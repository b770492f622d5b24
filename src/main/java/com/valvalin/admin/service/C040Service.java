package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseAppraiseMapper;
import com.valvalin.admin.myself.dao.MtaCourseAppraiseListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaCourseAppraise;
import com.valvalin.entity.MtaCourseAppraiseExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * C040Service
 */
@Component
public class C040Service extends BaseService{

	@Resource
	//注入mtaCourseAppraiseListMapper:课程评论List
	private MtaCourseAppraiseListMapper mtaCourseAppraiseListMapper;
	
	@Resource
	//注入MtaCourseAppraiseMapper用于修改课程评论
	private MtaCourseAppraiseMapper mtaCourseAppraiseMapper;
	
	@Resource
	private CacheService cacheService;
	
	/**
	 * listAppraise 课程评论List
	 * @param pageMap 前台传递的分页查询参数
	 * @return map 返回课程评论List信息集合
	 */
	public Map<String,Object> listAppraise(Map<String, Object> pageMap) {
		//返回结果集Map
		Map<String,Object> map = new HashMap<>();
		//传递当前用户id
		pageMap.put("userid", getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		//获取总数
		int total = mtaCourseAppraiseListMapper.countCourseAppraise(pageMap);
		//获取课程评论List集合
		List<Map<String, Object>> list = mtaCourseAppraiseListMapper.listCourseAppraise(pageMap);
		//总数
		map.put("total", total);
		//课程评论List集合
		map.put("rows", list);
		//返回
		return map;
	}
	
	/**
	 * getUpdApp 根据ID查询课程评论
	 * @param id 前台传递的课程评论id
	 * @return map 返回课程评论信息集合
	 */
	public Map<String, Object> getUpdApp(int id) {
		//课程评论集合
		//根据id查询
		Map<String, Object> map =  mtaCourseAppraiseListMapper.getUpdApp(id);
		//返回
		return map;
	}
	
	/**
	 * removeAppById 根据ID删除课程评论
	 * @param id 前台传递的课程评论id
	 * @return
	 */
	public int removeAppById(int id) {
		//删除行数
		int result = mtaCourseAppraiseMapper.deleteByPrimaryKey(id);
		return result;
	}
	
	/**
	 *  updCourseAppraise 根据评论id修改课程评论
	 * @param CouApp 前台传递的课程评论实体
	 * @return
	 */
	public int updCourseAppraise(MtaCourseAppraise CouApp) {
		//课程评论过滤器
		MtaCourseAppraiseExample example = new MtaCourseAppraiseExample();
		//创建条件
		example.createCriteria().andIdEqualTo(CouApp.getId());
		//设置最新回复日期
		CouApp.setInterpretationdate(new Date());
		//根据评论id修改课程评论
		int res = mtaCourseAppraiseMapper.updateByExampleSelective(CouApp, example);
		return res;
	}
	
	/**
	 * removeBySelected 批量删除
	 * @param idAttr 要批量删除的ID
	 * @return
	 */
	public int removeBySelected(int[] idAttr) {
		//创建List存放数组ID
		List<Integer> idList = new ArrayList<>();
		//遍历ID数组放到集合中
		for (int i = 0; i < idAttr.length; i++){
			idList.add(idAttr[i]);
		}
		//根据list集合查到要删除的行进行批量删除
		MtaCourseAppraiseExample example = new MtaCourseAppraiseExample();
		//创建条件
		example.createCriteria().andIdIn(idList);
		//删除
		int result = mtaCourseAppraiseMapper.deleteByExample(example);
		//返回删除的行数
		return result;
	}
}

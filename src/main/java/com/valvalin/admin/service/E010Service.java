/*
 * Backs the admin review screens for users, papers, exams and courses. Each list method writes the
 * session user's group ids from CacheService into the caller's parameter map as "idList" before
 * calling the mapper. A page's count and rows therefore see the same filters. The update methods
 * parse an "id" and a "review" flag from the request map, then write only the review flag, the
 * modifier and the modification time to the matching record. Every method reads the session user,
 * so each one needs a logged-in request.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseMapper;
import com.valvalin.admin.dao.MtaExamKaoshiMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaSysUserGroupMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.dao.MtaUserListMapper;
import com.valvalin.admin.myself.dao.MtaCourseMapperNew;
import com.valvalin.admin.myself.dao.MtaExamKaoShiListMapper;
import com.valvalin.admin.myself.dao.MtaExamShijuanListMapper;
import com.valvalin.admin.myself.dao.MtaSysUserAudit;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaCourseWithBLOBs;
import com.valvalin.entity.MtaExamKaoshiWithBLOBs;
import com.valvalin.entity.MtaExamShijuanExample;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 系统设置service
 *
 */
@Component
public class E010Service extends BaseService {
	
	@Resource
	private MtaSysUserMapper userMapper;
	@Resource
	private MtaUserListMapper userListMapper;
	@Resource
	private MtaSysUserGroupMapper userGroupMapper;
	@Resource
	private MtaExamShijuanMapper mtaExamShijuanMapper;
	@Resource
	private MtaExamKaoshiMapper mtaExamKaoshiMapper;
	@Resource
	private MtaCourseMapperNew mtaCourseMapperNew;
	@Resource
	private MtaCourseMapper mtaCourseMapper;
	@Resource
	private MtaExamShijuanListMapper sjlistMapper;
	@Resource
	private MtaExamKaoShiListMapper mtaExamKaoShiListMapper;
	@Resource
	private MtaSysUserAudit mtaSysUserAudit;
	@Resource
	private CacheService cacheService;
	
	/**
	 * 用户-审核
	 * @param map
	 * @return
	 */
	public List<Map<String,Object>> listAllUserForManager(Map<String,Object> map){
		// The caller's map is changed: "idList" replaces any value it held, and the same list has
		// to reach countAllUserForManager so that totals and rows agree.
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		List<Map<String,Object>> list = mtaSysUserAudit.listAllUserForManager(map);
		return list;
	}
	
	/**
	 * 用户-审核
	 * @param map
	 * @return
	 */
	public int countAllUserForManager(Map<String,Object> map){
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		int res = mtaSysUserAudit.countAllUserForManager(map);
		return res;
	}
	
	/**
	 * 用户-审核状态
	 * @param map
	 * @return
	 */
	public int updateMtaSysUserReview(Map<String,Object> map){
		// Both "id" and "review" must be present: a missing key throws NullPointerException, and a
		// non-numeric id throws NumberFormatException.
		String uid = map.get("id").toString();
		int userid = Integer.parseInt(uid);
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a value such as
		// "1" or "yes" clears the review flag.
		boolean review = Boolean.parseBoolean(map.get("review").toString());
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andUseridEqualTo(userid);
		
		MtaSysUser sysUser = new MtaSysUser();
		sysUser.setReview(review);
		sysUser.setUpddate(new Date());
		sysUser.setUpduser(getSessionUser().getUserid().toString());
		// The selective update writes only the non-null fields set above and returns the number of
		// matched rows, which is 0 when no user has that id.
		int res = userMapper.updateByExampleSelective(sysUser, userExample);
		return res;
	}
	
	/**
	 * 试卷-审核
	 * @param pageMap
	 * @return
	 */
	public Map<String,Object> listAllPapers(Map<String,Object> pageMap){
		Map<String,Object> map = new HashMap<>();
		// These are put after the caller's values, so "del" and "userid" always override anything
		// the request supplied.
		pageMap.put("del", 1);
		pageMap.put("userid", getSessionUser().getUserid());
		// A comma list such as "3,5" becomes the integer list [3, 5], while an absent, null or
		// empty value becomes null. Any element that is not a plain integer, including one with a
		// space as in "3, 5", throws NumberFormatException.
		if(pageMap.containsKey("sjclassifyid") && pageMap.get("sjclassifyid")!=null && !pageMap.get("sjclassifyid").toString().equals("")){
			List<Integer> clist = new ArrayList<Integer>();
			String [] cArray = pageMap.get("sjclassifyid").toString().split(",");
			if(cArray.length>0){
				for(int i = 0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("sjclassifyid", clist);
			}else{
				pageMap.put("sjclassifyid", null);
			}
		}else{
			pageMap.put("sjclassifyid", null);
		}
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		// Count and rows read the same pageMap, so total reflects exactly the filters used for the
		// rows.
		map.put("total", sjlistMapper.countAllPapers(pageMap));
		map.put("rows", sjlistMapper.listAllPapers(pageMap));
		return map;
	}
	
	/**
	 * 试卷-审核
	 * @param map
	 * @return
	 */
	public int updateMtaPaperReview(Map<String,Object> map){
		String uid = map.get("id").toString();
		int paperId = Integer.parseInt(uid);
		// Parsing follows updateMtaSysUserReview: only "true", in any letter case, sets the flag.
		boolean review = Boolean.parseBoolean(map.get("review").toString());
		
		MtaExamShijuanExample sjExample = new MtaExamShijuanExample();
		sjExample.createCriteria().andSjidEqualTo(paperId);
		
		MtaExamShijuanWithBLOBs paper = new MtaExamShijuanWithBLOBs();
		paper.setReview(review);
		paper.setUpddate(new Date());
		paper.setUpduser(getSessionUser().getUserid().toString());
		int res = mtaExamShijuanMapper.updateByExampleSelective(paper, sjExample);
		return res;
	}
	
	/**
	 * 考试-审核
	 * @param pageMap
	 * @return
	 */
	public Map<String,Object> listAllExam(Map<String,Object> pageMap){
		Map<String,Object> map = new HashMap<>();
		pageMap.put("del", 1);
		pageMap.put("userid", getSessionUser().getUserid());
		// The classification handling matches listAllPapers but uses the key "ksClassifyId": "4,9"
		// becomes [4, 9], and a blank value becomes null.
		if(pageMap.containsKey("ksClassifyId") && pageMap.get("ksClassifyId")!=null && !pageMap.get("ksClassifyId").toString().equals("")){
			List<Integer> clist = new ArrayList<Integer>();
			String [] cArray = pageMap.get("ksClassifyId").toString().split(",");
			if(cArray.length>0){
				for(int i = 0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("ksClassifyId", clist);
			}else{
				pageMap.put("ksClassifyId", null);
			}
		}else{
			pageMap.put("ksClassifyId", null);
		}
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		map.put("total", mtaExamKaoShiListMapper.countAllExam(pageMap));
		map.put("rows", mtaExamKaoShiListMapper.listAllExam(pageMap));
		return map;
	}
	
	/**
	 * Updates the exam by primary key rather than by example. The review flag is stored as byte 1
	 * or 0, and the modifier is taken from the session user's username instead of the user id.
	 */
	public int updateMtaExamReview(Map<String,Object> map){
		String uid = map.get("id").toString();
		int examId = Integer.parseInt(uid);
		int res = 0;
		
		MtaExamKaoshiWithBLOBs exam = new MtaExamKaoshiWithBLOBs();
		exam.setKsid(examId);
		boolean review = Boolean.parseBoolean(map.get("review").toString());
		
		if(review == false){
			exam.setReview(((byte)0));
		}else if(review == true){
			exam.setReview(((byte)1));
		}
		exam.setUpddate(new Date());
		exam.setUpduser(getSessionUser().getUsername().toString());
		// Only the row for ksid is touched, and only the fields set on exam are written. Returns 0
		// if the id matches no exam.
		res = mtaExamKaoshiMapper.updateByPrimaryKeySelective(exam);
		return res;
	}
	
	/**
	 * 课程-审核
	 * @param pageMap
	 * @return
	 */
	public Map<String,Object> listAllCourse(Map<String,Object> pageMap){
		Map<String,Object> map = new HashMap<>();
		pageMap.put("del", 1);
		pageMap.put("userid", getSessionUser().getUserid());
		// The key here is "kcclassifyId"; parsing and the null rule match the paper and exam
		// lists.
		if(pageMap.containsKey("kcclassifyId") && pageMap.get("kcclassifyId")!=null && !pageMap.get("kcclassifyId").toString().equals("")){
			List<Integer> clist = new ArrayList<Integer>();
			String [] cArray = pageMap.get("kcclassifyId").toString().split(",");
			if(cArray.length>0){
				for(int i = 0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				pageMap.put("kcclassifyId", clist);
			}else{
				pageMap.put("kcclassifyId", null);
			}
		}else{
			pageMap.put("kcclassifyId", null);
		}
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		map.put("total", mtaCourseMapperNew.countAllCourse(pageMap));
		map.put("rows", mtaCourseMapperNew.listAllCourse(pageMap));
		return map;
	}
	
	/**
	 * Writes the course's review flag, modifier id and modification time by primary key. Any
	 * review value other than "true" (in any case) stores false.
	 */
	public int updateMtaCourseReview(Map<String,Object> map){
		String uid = map.get("id").toString();
		int courseid= Integer.parseInt(uid);
		
		MtaCourseWithBLOBs course = new MtaCourseWithBLOBs(); 
		boolean review = Boolean.parseBoolean(map.get("review").toString());
		
		course.setCourseid(courseid);
		course.setReview(review);
		course.setUpddate(new Date());
		course.setUpduser(getSessionUser().getUserid().toString());
		
		int res = mtaCourseMapper.updateByPrimaryKeySelective(course);
		return res;
	}
	
}

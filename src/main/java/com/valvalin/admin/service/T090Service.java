/*
 * Backs the registration-review screen. It pages review rows for the session user, optionally
 * narrowed by a comma-separated class selection, and sets exam-user records to one of two review
 * outcomes by primary key. Pass writes state Constant.EXAM_STATUS_2 with signupflag 1, and fail
 * writes state 1 with signupflag 2. The batch variants apply the same values to each id in turn.
 * Every write goes through updateByPrimaryKeySelective, so only the id, state and flag set on a
 * fresh entity take part in the update.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoShiAuditsMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.Constant;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class T090Service extends BaseService{

    @Resource
    private MtaExamKaoShiAuditsMapper examAuditsMapper;

    @Resource
    private MtaExamKaoshiUserMapper kaoshiUserMapper;

    @Resource
    private CacheService cacheService;

    /**
     * 审核报名的条件分页检索功能
     * @param pageMap 条件查询参数
     * @return
     */
    public Map<String, Object> listTestRegistrationReview(Map<String, Object> pageMap ) {
    	Map<String,Object> map = new HashMap<>();
    	// The session user id goes into the caller's own map, so the caller sees the added keys,
    	// and both mapper queries below filter by that user.
    	pageMap.put("userid", getSessionUser().getUserid());
    	String[] cArray;
    	// 判断班级是否选中
    	if (pageMap.containsKey("mkscname") && !"".equals(pageMap.get("mkscname"))) {
    		List<String> clist = new ArrayList<>();
    		cArray = pageMap.get("mkscname").toString().split(",");
    		// A value made only of commas, such as ",", splits to a zero-length array, so the else
    		// branch stores null instead of an empty list.
    		if(cArray.length > 0){
    			clist = Arrays.asList(cArray);
    			pageMap.put("sjClassifyIds", clist);
    		}else{
    			pageMap.put("sjClassifyIds", null);
    		}
    	}
    	
        // The count and the page query read the same map, so total and rows are built from
        // identical filters.
        int total = examAuditsMapper.listTestRegistrationReviewCount(pageMap);
        List<Map<String, Object>> rows = examAuditsMapper.listTestRegistrationReview(pageMap);
        map.put("total", total);
        map.put("rows", rows);
        return map;
    }

    /**
     * 修改成功操作
     * @return
     */
    public int updateAuditsPass(int id) {
    	MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
    	kaoshiUser.setId(id);
    	kaoshiUser.setState(Constant.EXAM_STATUS_2);
    	kaoshiUser.setSignupflag((byte) 1);
    	int res = kaoshiUserMapper.updateByPrimaryKeySelective(kaoshiUser);
        return res;
    }


    /**
     * 修改失败操作
     * @return
     */
    public int updateAuditsFail(int id) {
    	MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
    	kaoshiUser.setId(id);
    	kaoshiUser.setState((byte) 1);
    	kaoshiUser.setSignupflag((byte) 2);
    	int res = kaoshiUserMapper.updateByPrimaryKeySelective(kaoshiUser);
        return res;
    }
    
    /**
     * 同时修改成功操作
     * @return
     */
    public int updateAuditsSomePass(int[] midAttr) {
    	// One entity is reused for every id; id, state and flag are overwritten on each pass
    	// before the update, so no value carries over between iterations.
    	MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
    	int count = 0;
        for (int i = 0; i < midAttr.length; i++) {
        	kaoshiUser.setId(midAttr[i]);
        	kaoshiUser.setState(Constant.EXAM_STATUS_2);
        	kaoshiUser.setSignupflag((byte) 1);
        	kaoshiUserMapper.updateByPrimaryKeySelective(kaoshiUser);
        	// The count grows once per id visited, so the result equals midAttr.length whatever
        	// row counts the mapper reports.
        	count++;
		}
        return count;
    }


    /**
     * 同时修改失败操作
     * @return
     */
    public int updateAuditsSomeFail(int[] midAttr) {
    	// Same loop shape as the batch pass above, but each id gets the fail values of state 1 and
    	// signupflag 2.
    	MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
    	int count = 0;
        for (int i = 0; i < midAttr.length; i++) {
        	kaoshiUser.setId(midAttr[i]);
        	kaoshiUser.setState((byte) 1);
        	kaoshiUser.setSignupflag((byte) 2);
        	kaoshiUserMapper.updateByPrimaryKeySelective(kaoshiUser);
        	count++;
		}
        return count;
    }


	/**
	 * 删除记录
	 * @param id
	 * @return
	 */
	public int removeAudit(int id) {
		// This is a physical delete by primary key, and the mapper's affected-row count is
		// returned unchanged.
		int result=  kaoshiUserMapper.deleteByPrimaryKey(id);
		return result;
	}
}

/*
 * Spring service that backs exam grading: it lists exams, lists user attempts and fetches one
 * attempt, and it records a manual score. Each list method passes a caller-built parameter map to
 * T060Mapper and returns the count as "total" and the page as "rows". updateTestUser compares the
 * submitted score with a pass threshold. On a pass it issues a certificate and adds credit only
 * when the mapper reports none yet, then it writes the score back.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamKaoshiMapper;
import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.myself.dao.T060Mapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaExamKaoshi;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;
import com.valvalin.mta.dao.F020ExamMapper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class T060Service extends BaseService{
	@Resource
    private T060Mapper mapper;
	@Resource
	private MtaExamKaoshiUserMapper ksMapper;
	@Resource
	private F020ExamMapper f020ExamMapper;
	@Resource
	private MtaExamKaoshiMapper  kMapper;
	@Resource
	public LoginService service;
	@Resource
	private CacheService cacheService;
	
	public Map<String,Object> listEvaluation(Map<String,Object> pageMap){
		Map<String, Object> map = new HashMap<String, Object>();
		// Puts the session user's id and cached group ids into pageMap, so the caller's map is
		// changed and the queries can filter by them.
		pageMap.put("loginuser", this.getSessionUser().getUserid());
		List<Integer> idList = cacheService.getUserGroup(this.getSessionUser().getUserid());
		pageMap.put("idList", idList);
		int total = mapper.listEvaluationCount(pageMap);
		List<Map<String,Object>> rows = mapper.listEvaluation(pageMap);
		map.put("total", total);
		map.put("rows",rows);
		return map;
	}
	
	public Map<String,Object> listEvaluationUser(Map<String,Object> pageMap){
		Map<String, Object> map = new HashMap<String, Object>();
		int total = mapper.listEvaluationUserCount(pageMap);
		List<Map<String,Object>> rows = mapper.listEvaluationUser(pageMap);
		map.put("total", total);
		map.put("rows", rows);
		return map;
	}
	
	/**
	 * Returns the first matching row, or an empty map when nothing matches; any further rows are
	 * ignored.
	 */
	public Map<String,Object> getEvaluationUserByParam(Map<String,Object> pageMap){
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String,Object>> rows = mapper.getEvaluationUserByParam(pageMap);
		if(rows.size()>0){
			map = rows.get(0);
		}
		return map;
	}
	/**
	 * 用户评卷
	 * @param ksuser
	 * @param userSorce
	 * @param okrate
	 * @return
	 */
	public int updateTestUser(MtaExamKaoshiUserWithBLOBs ksuser,String userSorce,String okrate) {
		// The user and exam ids for the certificate and credit checks come from the stored record,
		// not from ksuser.
		MtaExamKaoshiUserWithBLOBs kaoshi=ksMapper.selectByPrimaryKey(ksuser.getId());
		// Both strings are parsed as BigDecimal, so non-numeric input throws before anything is
		// written.
		BigDecimal ksokrate=new BigDecimal(okrate);
		BigDecimal totalSorce=new BigDecimal(userSorce);
		Map<String,Object> certParam=new HashMap<>();
		// A pass means score >= threshold: "60" against "60" passes, while "59.5" does not.
		if(totalSorce.compareTo(ksokrate)>=0) {
			certParam.put("userId", kaoshi.getUserid());
			certParam.put("ksid", kaoshi.getKsid());
			boolean certType=getCertType(certParam);
			boolean creditType=getCreditType(certParam);
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("userId", kaoshi.getUserid());
			dataMap.put("readFlag", 0);
			MtaExamKaoshi ks = kMapper.selectByPrimaryKey(kaoshi.getKsid());
			dataMap.put("uuid", ks.getUuid());
			// Issues a certificate only when getCertType finds none, so re-grading a passing paper
			// issues no second one.
			if(!certType) {
				f020ExamMapper.IssuingCerts(dataMap);
			}
			if(!creditType) {
				int credit = ks.getCredit();
				// An exam worth zero credit adds nothing.
				if (credit != 0) {
					dataMap.put("credit", credit);
					f020ExamMapper.updUserCredit(dataMap);
				}
			}
		}
		MtaExamKaoshiUserExample example=new MtaExamKaoshiUserExample();
		example.createCriteria().andIdEqualTo(ksuser.getId());
		ksuser.setExammanual((byte)0);
		ksuser.setSorce(new BigDecimal(userSorce));
		// Selective update writes only non-null fields of ksuser to the row with that id, and
		// returns the affected-row count.
		int res=ksMapper.updateByExampleSelective(ksuser, example);
		
		return res;
	}
	
	/**
	 * Returns true when the mapper returns a positive number; getCreditType below works the same
	 * way.
	 */
	public boolean getCertType(Map<String,Object> paramMap) {
		int type=f020ExamMapper.getCertType(paramMap);
		if(type>0) {
			return true;
		}
		return false;
	}
	public boolean getCreditType(Map<String,Object> paramMap) {
		int type=f020ExamMapper.getCreditType(paramMap);
		if(type>0) {
			return true;
		}
		return false;
	}
	
}

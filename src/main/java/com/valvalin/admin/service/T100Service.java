/*
 * Administers daily practices and their results. Listing methods scope their queries by the
 * session user id and that user's group ids from CacheService. They return a map holding total and
 * rows for paging. Deletes are soft: the matching rows get del set to true with update user and
 * date stamped. Inserts and updates stamp the session user and the current time. checkTestPaper
 * screens a paper by searching its stored question-type text before it is used.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamDailyPracticeMapper;
import com.valvalin.admin.dao.MtaExamDailyPracticeUserMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaSysGroupMapper;
import com.valvalin.admin.myself.dao.T100DailyPracticeMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaExamDailyPractice;
import com.valvalin.entity.MtaExamDailyPracticeExample;
import com.valvalin.entity.MtaExamDailyPracticeUserExample;
import com.valvalin.entity.MtaExamDailyPracticeUserWithBLOBs;
import com.valvalin.entity.MtaSysGroup;
import com.valvalin.entity.MtaSysGroupExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class T100Service extends BaseService {

	@Resource
	private MtaExamDailyPracticeMapper dailyPracticeMapper;

	@Resource
	private MtaExamDailyPracticeUserMapper dailyPracticeUserMapper;
	
	@Resource
	private MtaExamShijuanMapper shijuanMapper;
	
    @Resource
    private T100DailyPracticeMapper listMapper;
	
	@Resource
	private MtaSysGroupMapper sysGroupMapper;
	
	 @Resource
	 private CacheService cacheService;
		
	/**
	 * 查询每日一练列表分页的数据总数和列表数据
	 * @param pageMap 查询参数
	 * @return
	 */
	public Map<String, Object> listDailyPractice(Map<String, Object> pageMap) {
		// The caller's map gets userid, del=1 and idList (the session user's cached group ids);
		// the list and the count below both use these same filters.
		pageMap.put("userid", getSessionUser().getUserid());
		pageMap.put("del", 1);
		Map<String, Object> map = new HashMap<>();
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		List<Map<String, Object>> examList = listMapper.listDailyPractice(pageMap);
		String groupNameS = "";//班级名字
		String ids = "";//所有班级id;
		MtaSysGroupExample example = new MtaSysGroupExample();
    	// An empty example loads every group once, so group names are resolved in memory instead
    	// of with one query per practice row.
    	List<MtaSysGroup> sysGroupList = sysGroupMapper.selectByExample(example);
		for (int i=0; i < examList.size(); i++){
			// Rows flagged "0" get names built from their comma-separated groupId. Any other row
			// gets a localized public label instead.
			if("0".equals(examList.get(i).get("userSignupFlg").toString())){
				ids = examList.get(i).get("groupId").toString();
				if(!"".equals(ids)){
					String[] id = ids.split(",");
					// The name buffer is reset for each row, so names from an earlier row never
					// leak in. Ids with no matching group are skipped, for example groupId "2,9"
					// where only group 2 ("A") exists gives ",A" and then "A". A row whose groupId
					// is empty gets no groupName key.
					groupNameS = "";
					for(String s : id){
						for(int j = 0; j < sysGroupList.size(); j++){
							if(s.equals(sysGroupList.get(j).getGroupid().toString())){
								groupNameS = groupNameS + "," + sysGroupList.get(j).getGroupname();
								// Group ids are unique, so the scan stops at the first match.
								break;
							}
						}
					}
					// 去掉开头的逗号；没有匹配到班级时为空
					examList.get(i).put("groupName", groupNameS.isEmpty() ? "" : groupNameS.substring(1));
				}
			}else{
				// A session language containing "CN" selects the Chinese message file; any other
				// value falls back to English for the label.kept key label.T100.public.
				String language = getSession().getAttribute("language").toString();
				String languagetype = "";
				if (language.indexOf("CN") > -1) {
					languagetype = "messages_zh_CN.properties";
				} else {
					languagetype = "messages_en_US.properties";
				}
				examList.get(i).put("groupName", FileUtil.getStringByKey("label.T100.public",languagetype));
			}
		}
		// The count runs after the rows are listed and reuses the same filled map.
		int total = listMapper.countDailyPractice(pageMap);
		map.put("total", total);
		map.put("rows", examList);
		return map;
	}

	/**
	 * 批量删除
	 * @return
	 */
	public int removeDailyPractice(Integer[] ids) {
		int res = 0;
		try{
			// The ids become an IN criterion. The update sets only del, upddate and upduser on the
			// matching practices.
			MtaExamDailyPracticeExample examExample = new MtaExamDailyPracticeExample();
			List<Integer> list = new ArrayList<>();
			for(int i = 0; i < ids.length; i++){
				list.add(ids[i]);
			}
			MtaExamDailyPracticeExample.Criteria cri = examExample.createCriteria();
			cri.andDailyidIn(list);
			MtaExamDailyPractice record = new MtaExamDailyPractice();
			record.setDel(true);
			record.setUpddate(new Date());
			record.setUpduser(getSessionUser().getUserid().toString());
			res = dailyPracticeMapper.updateByExampleSelective(record, examExample);
		} catch(Exception e){
			// Any exception, including a missing session user, is turned into 0, the same value as
			// when no row matched.
			res = 0;
		}
		return res;
	}

	/**
	 * 验证试卷是否合法
	 * @param sjid
	 * @return
	 */
	public boolean checkTestPaper(int sjid) {
		// 试卷中不能包含题型4、5、6，选题中不能包含题型0、4、5、6
		String dShitimix = shijuanMapper.selectByPrimaryKey(sjid).getdShitimix();
		// The mixes are read as text, and the question-type JSON is matched as a plain substring
		// with no spaces, as in "shititypeid":4.
		String dXtmix = shijuanMapper.selectByPrimaryKey(sjid).getdXtmix();
		// The paper passes only if the paper mix holds none of types 4, 5 and 6, and the selection
		// mix holds none of types 0, 4, 5 and 6.
		if(dShitimix.indexOf("\"shititypeid\":4") < 0 && 
				dShitimix.indexOf("\"shititypeid\":5") < 0 && 
				dShitimix.indexOf("\"shititypeid\":6") < 0 &&
				dXtmix.indexOf("\"shititypeid\":0") < 0 && 
				dXtmix.indexOf("\"shititypeid\":4") < 0 && 
				dXtmix.indexOf("\"shititypeid\":5") < 0 && 
				dXtmix.indexOf("\"shititypeid\":6") < 0){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 新增每日一练
	 * @param record
	 * @return
	 */
	public int saveDailyPractice(MtaExamDailyPractice record) {
		// 默认为uuid
		record.setUuid(UUIDUtil.getID());
		// A new record always starts undeleted, and its insert and update stamps are the same user
		// and nearly the same time.
		record.setDel(false);
		record.setInsuser(getSessionUser().getUserid().toString());
		record.setInsdate(new Date());
		record.setUpddate(new Date());
		record.setUpduser(getSessionUser().getUserid().toString());
		return dailyPracticeMapper.insertSelective(record);
	}

	/**
	 * 查询单条记录的详细数据
	 * @param dailyid
	 * @return
	 */
	public MtaExamDailyPractice getDailyPractice(int dailyid) {
		return dailyPracticeMapper.selectByPrimaryKey(dailyid);
	}

	/**
	 * 更新每日一练试卷
	 * @param daily
	 * @return
	 */
	public int updateDailyPractice(MtaExamDailyPractice daily) {
		// Del is forced back to false, so saving a soft-deleted practice through this method makes
		// it undeleted again. The row is matched by dailyid, and only fields set on daily are
		// written.
		daily.setDel(false);
		daily.setUpddate(new Date());
		daily.setUpduser(getSessionUser().getUserid().toString());
		MtaExamDailyPracticeExample example = new MtaExamDailyPracticeExample();
		MtaExamDailyPracticeExample.Criteria criteria = example.createCriteria();
		criteria.andDailyidEqualTo(daily.getDailyid());
		return dailyPracticeMapper.updateByExampleSelective(daily, example);
	}

	/**
	 * 查询每日一练结果
	 * @param pageMap 查询参数
	 * @return
	 */
	public Map<String, Object> listDailyPracticeResult(Map<String, Object> pageMap) {
		// Result listing adds userid and idList but no del filter, unlike the practice list.
		pageMap.put("userid", getSessionUser().getUserid());
		Map<String, Object> map = new HashMap<>();
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		List<Map<String, Object>> list = listMapper.listDailyPracticeResult(pageMap);
		int total = listMapper.countDailyPracticeResult(pageMap);
		map.put("total", total);
		map.put("rows", list);
		return map;
	}
	
	/**
	 * 每日一练结果删除
	 * @param ids
	 * 
	 * @return
	 */
	public int removeDailyPracticeResult(Integer[] ids){
		// Same soft-delete pattern as removeDailyPractice, applied to practice-user result rows
		// matched by id. Any exception gives 0.
		int res = 0;
		try{
			MtaExamDailyPracticeUserExample examExample = new MtaExamDailyPracticeUserExample();
			List<Integer> idlist = new ArrayList<>();
			for(int i = 0; i < ids.length; i++){
				idlist.add(ids[i]);
			}
			MtaExamDailyPracticeUserExample.Criteria cri = examExample.createCriteria();
			cri.andIdIn(idlist);
			
			MtaExamDailyPracticeUserWithBLOBs record = new MtaExamDailyPracticeUserWithBLOBs();
			record.setDel(true);
			record.setUpddate(new Date());
			record.setUpduser(getSessionUser().getUserid().toString());
			res = dailyPracticeUserMapper.updateByExampleSelective(record, examExample);
		} catch(Exception e){
			res = 0;
		}
		return res;
	}

}

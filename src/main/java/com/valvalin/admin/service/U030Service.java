/*
 * Manages the class (group) tree. It builds tree views for the session user from cached group
 * data, and adds, renames, moves and deletes groups. When base config record 10 has flag false, a
 * group name must be unique under its parent for add, rename and move. Each mutating method evicts
 * its caches before it runs, so the next CacheService read reloads the data. User id 1 is treated
 * as admin when the tree is built and is not given new groups in a user-group row. Deletion
 * gathers a group's whole subtree and refuses while any undeleted user belongs to it.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaBaseConfigMapper;
import com.valvalin.admin.dao.MtaSysGroupMapper;
import com.valvalin.admin.dao.MtaSysUserGroupMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.myself.dao.RemoveMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.FmtTreeUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.entity.MtaBaseConfig;
import com.valvalin.entity.MtaSysGroup;
import com.valvalin.entity.MtaSysGroupExample;
import com.valvalin.entity.MtaSysUserExample;
import com.valvalin.entity.MtaSysUserGroup;
import com.valvalin.entity.MtaSysUserGroupExample;
import com.valvalin.entity.StClassifyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;

@Component
public class U030Service extends BaseService {

	@Resource
	private MtaSysGroupMapper groupMapper;
	
	@Resource
	private MtaSysUserGroupMapper mapper;
	
	/**
	 * The component holds this field and results as shared instance state. Only findChildren
	 * writes them, and nothing in this class clears results, so entries pile up across calls.
	 */
	private StClassifyBean classify;
	
	private List<StClassifyBean> results = new ArrayList<>();
	
	@Resource
	private RemoveMapper removeMapper;
	
	/**
	 * 配置记录Dao
	 */
	@Resource
	private MtaBaseConfigMapper mtaBaseConfigMapper;
	
	 @Resource
	 private CacheService cacheService;
	 
	 @Resource
	 private MtaSysUserMapper userMapper;
	/**
	 * 查询班级的所有节点，封装为树节点列表
	 * 
	 * @return 班级树节点列表
	 */
	public List<Map<String, Object>> findAll() {
		// The tree is a synthetic root with id 0, pId 0, open and a localized name, followed by
		// the formatted nodes that start from parent 0.
		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		int userid = getSessionUser().getUserid();
		List<Integer> groupIdlist = cacheService.getUserGroup(userid);
		// Only user id 1 counts as admin for tree formatting.
		boolean adminType = userid == 1;
		List<Map<String, Object>> treeList = new ArrayList<>();
		Map<String, Object> treeMap = new HashMap<>();
		treeMap.put("id", 0);
		
		String language = getSession().getAttribute("language").toString();
        if(language.indexOf("CN")>-1){
        	treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME"));
        }else{
        	treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME_EN"));
        }
		
		treeMap.put("open", true);
		treeMap.put("pId", 0);
		treeList.add(treeMap);
		treeList.addAll(FmtTreeUtil.fmtZTreeGroupTreeList(groupList, groupIdlist, adminType, 0));
		return treeList;
	}

	/**
	 * 递归收集下级班级到results
	 * 
	 * @param father
	 * @param list
	 */
	private void findChildren(MtaSysGroup father, List<StClassifyBean> list) {
		// Each call scans the whole cached group list for rows whose grouppid equals the father's
		// id.
		List<MtaSysGroup> children = new ArrayList<MtaSysGroup>();
		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		MtaSysGroup sysGroup = new MtaSysGroup();
        for(int i=0;i<groupList.size();i++){
            // Integer.equals compares the boxed values, so ids match by value.
            if(father.getGroupid().equals(Integer.valueOf(groupList.get(i).get("grouppid").toString()))){
                sysGroup = new MtaSysGroup();
                sysGroup.setGroupid(Integer.valueOf(groupList.get(i).get("groupid").toString()));
                sysGroup.setGroupname(groupList.get(i).get("groupname").toString());
                sysGroup.setGrouppid((Integer.valueOf(groupList.get(i).get("grouppid").toString())));
                children.add(sysGroup);
            }
        }
		// The walk is depth-first. Each child is appended to the results field before its own
		// children, and the recursion always passes results whatever list was given.
		for (MtaSysGroup temp : children) {
			classify = new StClassifyBean();
			classify.setId(temp.getGroupid());
			classify.setName(temp.getGroupname());
			classify.setpId(temp.getGrouppid());
			results.add(classify);
			findChildren(temp, results);
		}

	}

	/**
	 * 增加班级（树的节点）
	 * 
	 * @param groupid
	 *            父节点id
	 * @param num
	 *            新班级名称的序号
	 */
	@CacheEvict(value = {"pxSysGroupCache", "pxUserGroupCache"}, allEntries = true, beforeInvocation = true)
	public int addClassify(int groupid, int num) {

		// The new group goes under parent groupid. Its name is the localized "java.U030.newGroup"
		// text followed by num, for example that label plus "3" when num is 3.
		MtaSysGroup record = new MtaSysGroup();
		record.setGrouppid(groupid);
		String language = getSession().getAttribute("language").toString();
		String languagetype = "";
    	if(language.indexOf("CN")>-1){
    		languagetype = "messages_zh_CN.properties";
    	}else{
    		languagetype = "messages_en_US.properties";
    	}
		record.setGroupname(FileUtil.getStringByKey("java.U030.newGroup",languagetype) + num);
		// The total row count is read before inserting. An empty table makes the first group an
		// insertSelective with sort 1; otherwise a plain insert is used.
		int count = groupMapper.countByExample(new MtaSysGroupExample());
		// 获取当前记录
		MtaBaseConfig mtaBaseConfig = mtaBaseConfigMapper.selectByPrimaryKey(10);
		// 不可重复添加
		if(!mtaBaseConfig.getFlag()) {
		// With config flag false, an existing group of the same name under the same parent makes
		// the method return -1 without inserting.
		MtaSysGroupExample groupExample = new MtaSysGroupExample();
		groupExample.createCriteria().andGroupnameEqualTo(record.getGroupname()).andGrouppidEqualTo(groupid);
		List<MtaSysGroup> group = groupMapper.selectByExample(groupExample);
		if(group.size() > 0) {
			return -1;
		}
		}
		if (count > 0) {
			groupMapper.insert(record);
		} else {
			record.setSort(1);
			groupMapper.insertSelective(record);
		}
		if(getSessionUser().getUserid()!=1){
		// For non-admins, the new id is appended to the comma-separated groupid of the user's
		// first user-group row, for example "2,5" becomes "2,5,12". That is why pxUserGroupCache
		// is evicted too.
		int groupid1 = record.getGroupid();
		MtaSysUserGroupExample example = new MtaSysUserGroupExample();
		MtaSysUserGroupExample.Criteria criteria = example.createCriteria();
		criteria.andUseridEqualTo(getSessionUser().getUserid());
		MtaSysUserGroup userGroup = mapper.selectByExample(example).get(0);
		userGroup.setGroupid(userGroup.getGroupid().toString() + "," + String.valueOf(groupid1));
		removeMapper.updateByAdminId(userGroup);
		}
		return record.getGroupid();
	}

	/**
	 * 修改班级（树的节点）
	 * 
	 * @param groupid
	 *            , groupname
	 */
	@CacheEvict(value = {"pxSysGroupCache"}, allEntries = true, beforeInvocation = true)
	public MtaSysGroup updateClassify(int groupid, String groupname) {

		// The object built here is replaced by the stored row two steps later, so only the stored
		// fields plus the new name are written.
		MtaSysGroup temp = new MtaSysGroup();
		int num = 0;
		// 传参设置id号
		temp.setGroupid(groupid);
		// 通过id号查询获得对象
		temp = groupMapper.selectByPrimaryKey(groupid);
		temp.setGroupname(groupname);
		// 修改获取当前记录
		MtaBaseConfig mtaBaseConfig = mtaBaseConfigMapper.selectByPrimaryKey(10);
		// 不可重复修改
		if(!mtaBaseConfig.getFlag()) {
		// Matches are groups under the same parent with the new name. The rename is refused (null)
		// only when none of them is this group itself. Renaming group 5 to "A" while sibling 8 is
		// "A" returns null, while keeping group 5's own name passes.
		MtaSysGroupExample groupExample = new MtaSysGroupExample();
		groupExample.createCriteria().andGroupnameEqualTo(temp.getGroupname()).andGrouppidEqualTo(temp.getGrouppid());
		List<MtaSysGroup> group = groupMapper.selectByExample(groupExample);
		if(group.size() > 0) {
			// 传入的班级与原班级名相同时去除判断
			for (int i = 0 ; i < group.size(); i++) {
				// Comparing the Integer with an int unboxes it, so this is a value comparison.
				if(group.get(i).getGroupid() == groupid) {
					num ++;
				}
			}
			if(num == 0) {
				return null;
			}
		}
		}
		groupMapper.updateByPrimaryKeySelective(temp);

		return temp;
	}

	/**
	 * 移动班级
	 * 
	 * @param groupsStr
	 * @return
	 */
	@CacheEvict(value = {"pxSysGroupCache"}, allEntries = true, beforeInvocation = true)
	public MtaSysGroup moveClassify(String groupsStr) {

		MtaSysGroup group = new MtaSysGroup();
		MtaSysGroup parent = new MtaSysGroup();
		// The input is "#"-separated entries of the form id*parentId*name, with parent "null"
		// meaning root (0). The entry position sets the sort, so "5*2*A#6*null*B" puts 5 under 2
		// with sort 1 and 6 at root with sort 2.
		String[] st1 = groupsStr.split("#");
		// 移动获取当前记录
		MtaBaseConfig mtaBaseConfig = mtaBaseConfigMapper.selectByPrimaryKey(10);
		for (int i = 0; i < st1.length; i++) {
			String[] st2 = st1[i].split("\\*");
			group.setGroupid(Integer.valueOf(st2[0]));
			if (!"null".equals(st2[1])) {
				parent.setGroupid(Integer.valueOf(st2[1]));
				group.setGrouppid(parent.getGroupid());
			} else {
				group.setGrouppid(0);
			}
			// 判断移动时是否有重名数据
			MtaSysGroupExample groupExample = new MtaSysGroupExample();
			// The duplicate check looks for the same name under the target parent and excludes the
			// moved group itself.
			groupExample.createCriteria().andGroupnameEqualTo(st2[2]).andGrouppidEqualTo(group.getGrouppid()).andGroupidNotEqualTo(Integer.valueOf(st2[0]));
			List<MtaSysGroup> list = groupMapper.selectByExample(groupExample);
			int res = list.size();
			// A duplicate while flag is false stops the loop and returns null. Entries earlier in
			// the string have already been written and stay updated.
			if(res > 0 && !mtaBaseConfig.getFlag()) {
				group = null;
				break;
			}
			group.setSort(i+1);
			group.setGroupname(st2[2]);
			// One group object is reused for every entry, and it is written by primary key with
			// the id, parent, sort and name parsed from that entry.
			groupMapper.updateByPrimaryKey(group);
		}

		return group;
	}

	/**
	 * 删除班级
	 * 
	 * @param id 要删除的班级（可能携带下级班级）
	 * @return
	 */
	@CacheEvict(value = {"pxSysGroupCache"}, allEntries = true, beforeInvocation = true)
	public int deleteClassify(int id) {

		// The target id plus all its descendants are collected. For example id 3 with children 4
		// and 7, where 4 has child 9, gives [3, 4, 9, 7].
		MtaSysGroupExample example = new MtaSysGroupExample();
		MtaSysGroupExample.Criteria criteria = example.createCriteria();
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(id);
		getALLDelGroupId(id, idList);
		criteria.andGroupidIn(idList);
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andDelEqualTo(false).andGroupidIn(idList);
		int countGroupUser = userMapper.countByExample(userExample);
		// If any undeleted user belongs to a group in the subtree, -2 is returned and nothing is
		// deleted; otherwise one delete removes the whole subtree.
		if(countGroupUser > 0){
			return -2;
		}
		int res = groupMapper.deleteByExample(example);

		return res;
	}

	
	
	
	/**
	 * 递归收集所有下级班级id
	 */
	public void getALLDelGroupId(int id, List<Integer> idList){
		// Unlike findChildren, this walks the tree with database queries, not the cache, and
		// appends each child's id before recursing into it.
		MtaSysGroupExample example = new MtaSysGroupExample();
		MtaSysGroupExample.Criteria criteria = example.createCriteria();
		criteria.andGrouppidEqualTo(id);
		List<MtaSysGroup> children = groupMapper.selectByExample(example);
		for(MtaSysGroup temp : children) {
			idList.add(temp.getGroupid());
			getALLDelGroupId(temp.getGroupid(), idList);
		}
		
	}
	

	/**
	 * Same inputs as findAllGroup, except the session language string is passed to the formatter
	 * in place of the root id 0.
	 */
	public List<Map<String, Object>> findGroupAddALL() {
		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		int userid = getSessionUser().getUserid();
		List<Integer> groupIdlist = cacheService.getUserGroup(userid);
		boolean adminType = userid == 1;
		String language = getSession().getAttribute("language").toString();
		List<Map<String, Object>> myGroupList = FmtTreeUtil.fmtEasyUiGroupTreeList(groupList, groupIdlist, adminType, language);
		return myGroupList;
	}

	public List<Map<String, Object>> findAllGroup() {

		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		int userid = getSessionUser().getUserid();
		List<Integer> groupIdlist = cacheService.getUserGroup(userid);
		boolean adminType = userid == 1;
		List<Map<String, Object>> myGroupList = FmtTreeUtil.fmtEasyUiGroupTreeList(groupList, groupIdlist, adminType, 0);
		return myGroupList;
	}

}

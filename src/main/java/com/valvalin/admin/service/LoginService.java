/*
 * Handles registration and login. It looks users up by name, or by name plus encrypted password,
 * and creates users with default counters and the client address. A successful login is recorded
 * with a log row. It also builds an indented group list from cached groups and checks whether the
 * online-user limit allows another connection. Users with del set to true are left out of the
 * name, password and phone-user lookups.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaProjectLogMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.dao.MtaUserListMapper;
import com.valvalin.admin.myself.dao.RegistMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.MacUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.common.util.SessionListener;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaProjectLog;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 首页logSerivce
 *
 */
@Component
public class LoginService extends BaseService{

	@Resource
	private MtaSysUserMapper userMapper;
	@Resource
	private RegistMapper registMapper;
	@Resource
	private MtaUserListMapper userListMapper;
	@Resource
	private MtaProjectLogMapper logMapper;
	@Resource
	private CacheService cacheService;
	
	/**
	 * L110-首页自定义
	 */
	public MtaSysUser findUserByName(String username){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria = userExample.createCriteria();
		// If several users share the name, the first row returned wins; null means no match.
		criteria.andUsernameEqualTo(username);criteria.andDelEqualTo(false);
		List<MtaSysUser> userList = userMapper.selectByExample(userExample);
		if(userList.size() > 0){
			return userList.get(0);
		}
		return null;
	}
	
	/**
	 * L110-注册
	 */
	public void addUser(MtaSysUser user){
		// pwd must be non-null or trim throws NullPointerException. Only a non-blank password is
		// replaced by its SGUtil.encrypt form.
		if(StringUtils.isNotEmpty(user.getPwd().trim()))
			user.setPwd(SGUtil.encrypt(user.getPwd()));
		// New users start with zero status, credit, points, login count and failed-login count,
		// and get the role Constant.ROLE_FLAG_2. The client address is stored as both the
		// registration IP and the last-login IP.
		user.setStatus(0);user.setCredit(0);user.setPoint(0);user.setLogincount(0);
		user.setRoleid(Constant.ROLE_FLAG_2);user.setLoginfailednum(0);user.setDel(false);
		user.setInsdate(new Date());user.setRegip(getClientAddress());user.setUuid(UUIDUtil.getID());
		user.setUpddate(new Date());user.setLastlogindate(new Date());user.setLastloginip(getClientAddress());
		userMapper.insert(user);
	}
	
	/**
     * L110-用户登录
     */
	public MtaSysUser getUserByNameAndPassword(MtaSysUser user){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria = userExample.createCriteria();
		criteria.andUsernameEqualTo(user.getUsername());
		// The passed user's pwd is overwritten with the encrypted value, so the caller's object no
		// longer holds the plain text. A match needs encrypt to return the same value that addUser
		// stored.
		if(StringUtils.isNotEmpty(user.getPwd().trim()))
			user.setPwd(SGUtil.encrypt(user.getPwd()));
		criteria.andPwdEqualTo(user.getPwd());criteria.andDelEqualTo(false);
		List<MtaSysUser> userList = userMapper.selectByExample(userExample);
		if(userList.size() > 0){
			return userList.get(0);
		}
		return null;
	}
	
	/**
	 * L110-登录后更新
	 */
	public void updateLoginUser(MtaSysUser user) throws UnknownHostException, SocketException{
		MtaSysUser updateUser = new MtaSysUser();
		updateUser.setUserid(user.getUserid());
		// The count is taken from the passed object, not reloaded, so that object should be the
		// freshly loaded user; a null count throws NullPointerException on unboxing.
		updateUser.setLogincount(user.getLogincount()+1);
		updateUser.setLoginfailednum(0);
		updateUser.setLastlogindate(new Date());
		updateUser.setLastloginip(user.getLastloginip());
		userMapper.updateByPrimaryKeySelective(updateUser);
		
		// After the user update, inserts a log row of type 1 with the MAC address from MacUtil, a
		// formatted timestamp, the username and a stop time of 0.
		MtaProjectLog record = new MtaProjectLog();
		record.setMac(MacUtil.getMACAddress());
		record.setOperationdate(DateUtil.fmtLongDate(new Date()));
		record.setType((byte)1);record.setModulename("登录");
		record.setStoptime(0);
		record.setUsername(user.getUsername());
		logMapper.insert(record);
	}
	
	/**
	 * 根据userid获取用户
	 * @param userid
	 * @return
	 */
	public MtaSysUser getUserById(int userid){
		return userMapper.selectByPrimaryKey(userid);
	}
	
	/**
	 * 获取当前用户人数
	 * @return
	 */
	public int getCountAllUser(){
		return userListMapper.countAllUser();
	}
	/**
	 * L110-所有组
	 * @return
	 */
	public List<Map<String, Object>> findGroupList(){
		List<Map<String, Object>> father = new ArrayList<>();
		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		for(int i=0;i<groupList.size();i++){
			// Roots are groups whose "grouppid" is 0, and they go into the result unchanged,
			// without indentation.
			if(Integer.valueOf(groupList.get(i).get("grouppid").toString())==0){
				father.add(groupList.get(i));
			}
		}
		groupList = new ArrayList<>();
		// Each root is followed depth-first by its descendants. For example, root 1 with child 2
		// and grandchild 3 gives [1, 2, 3], with 2 and 3 indented.
		for (Map<String, Object> map : father) {
			String i = "&nbsp;&nbsp;";
			groupList.add(map);
			getChildList(map, groupList, i);
		}
		return groupList;
	}
	
	/**
	 * Adds every descendant of map depth-first. Each added entry is a new map holding only
	 * "groupid" as a string and the prefixed "groupname". The whole cached group list is scanned
	 * again at every node.
	 */
	public void getChildList(Map<String, Object> map,List<Map<String, Object>> resultList,String i) {
		// Each level adds two &nbsp; entities: a child of a root gets four, and a grandchild gets
		// six. A parent loop in the group data recurses until StackOverflowError.
		i += "&nbsp;&nbsp;";
		int pid = Integer.parseInt(map.get("groupid").toString());
		List<Map<String, Object>> groupList = cacheService.getSysGroup();
		List<Map<String, Object>> child = new ArrayList<Map<String,Object>>();
		for (int j = 0; j < groupList.size(); j++) {
			if (pid == Integer.valueOf(groupList.get(j).get("grouppid").toString())) {
				child.add(groupList.get(j));
			}
		}
		for (Map<String, Object> childMap : child) {
			Map<String, Object> resMap = new HashMap<>();		
			resMap.put("groupid", childMap.get("groupid").toString());
			resMap.put("groupname", i + childMap.get("groupname").toString());
			resultList.add(resMap);
			getChildList(childMap, resultList, i);
		}
	}
	
	/**
	 * L110-所有职位
	 * @return
	 */
	public List<Map<String,Object>> findPositionList(){
		List<Map<String,Object>> positionList = registMapper.findPositionList();
		return positionList;
	}
	
	/**
	 * L110-电话用户
	 * @return
	 */
	public List<MtaSysUser> findTelUser(){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria = userExample.createCriteria();
		criteria.andTelconfirmEqualTo(true);
		criteria.andDelEqualTo(false);
		return userMapper.selectByExample(userExample);
	}
	
	public List<String> listPermission(String username){
		return userListMapper.listPermission(username);
	}
	
	/**
	 * 是否建立连接
	 */
	public String loginPermission(){
		String message = "";
		int onLineCount;
		Set<HttpSession> keys = SessionListener.loginUser.keySet();
		List<MtaSysUser> telUserList = findTelUser();
		Map<Integer,String> userMap = new HashMap<Integer,String>();
		for(HttpSession key : keys){
			if(!userMap.containsKey(SessionListener.loginUser.get(key))){
				userMap.put(SessionListener.loginUser.get(key),SessionListener.loginUser.get(key).toString());
			}
		}
		// Counts distinct logged-in user ids, so several sessions of one user count once, and adds
		// all phone-confirmed users.
		onLineCount= userMap.size()+telUserList.size();
		// 已登录的电话用户只计一次
		for(Map.Entry<Integer,String> entry: userMap.entrySet()){
			for(MtaSysUser telUser : telUserList){
				if(entry.getKey().equals(telUser.getUserid())){
					onLineCount--;
					break;
				}
			}
		}
		try {
			// Example: sessions for users 5, 5 and 7 give 2 ids, phone users 7 and 9 add 2, and
			// the shared 7 is subtracted, giving 3. With a concurrent number of 2 the limit is 3,
			// and 3 > 3 is false, so no message is set.
			if(onLineCount > SGUtil.getConcurrentNumber()+1){
				message = "并发人数已达上限，请您登录www.support.example和服务人员取得联系。";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	
}

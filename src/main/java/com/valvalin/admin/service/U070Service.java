/*
 * Reports and controls the users who are logged in, using the static map SessionListener.loginUser
 * from session to user id. onlineUser joins those ids into a comma string. listOnlineUser parses
 * that string, drops the caller's own id, and queries user details and a count only when others
 * remain. forcedOffline removes and invalidates every session of a given user, then pushes a
 * message to that user through the Pushlet dispatcher.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.myself.dao.U070OnlineUserMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.SessionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import nl.justobjects.pushlet.core.Dispatcher;
import nl.justobjects.pushlet.core.Event;

import org.springframework.stereotype.Component;

/**
 * Service - 在线用户管理
 */
@Component
public class U070Service extends BaseService{
	@Resource
	private U070OnlineUserMapper mapper;

	/**
	 * 获取在线用户
	 * @return
	 */
	public String onlineUser() {
		String userIds = "";
		Set<HttpSession> keys = SessionListener.loginUser.keySet();
		for (HttpSession key : keys) {
			int userId = SessionListener.loginUser.get(key);
			// Each id is followed by a comma, so users 3 and 7 give "3,7," in key-set iteration
			// order.
			userIds += userId + ",";
		}
		return userIds;
	}

	/**
	 * 加载在线用户列表
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> listOnlineUser(Map<String, Object> paramMap) {
		int userId = getSessionUser().getUserid();
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<Integer> userIdList = new ArrayList<Integer>();
		String userIds = onlineUser();
		if (!"".equals(userIds)) {
			// The trailing comma is removed before splitting: "3,7," becomes "3,7".
			userIds = userIds.substring(0, userIds.length() - 1);
		}
		if(!"".equals(userIds) && userIds != null ){
			String[] userIdArray = userIds.split(",");
			for ( int i = 0; i < userIdArray.length; i++) {
				// 不是登录用户查出
				if (userId != Integer.valueOf(userIdArray[i])) {
					userIdList.add( Integer.valueOf(userIdArray[i]) );
				}
			}
		}
		//获得语言类
		String language = getSession().getAttribute("language").toString();
		if(language.indexOf("CN")>-1){
			// The mapper receives 1 for a language containing "CN" and 0 otherwise.
			paramMap.put("languagetype", 1);
		}else{
			paramMap.put("languagetype", 0);
		}
		paramMap.put("userIdList",userIdList);

		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		int total = 0;
		// With no other user online, both queries are skipped and the result is total 0 with empty
		// rows.
		if( userIdList != null && userIdList.size()>0 ){
			resultList = mapper.findAllOnlineUser(paramMap);
			total = mapper.findOnlineUserCount(paramMap);
		}

		resultMap.put("total", total);// 返回记录总数
		resultMap.put("rows", resultList);// 数据

		return resultMap;
	}

	/**
	 * 强制下线
	 * @param paramMap
	 * @return
	 */
	public boolean forcedOffline(Map<String, Object> paramMap) {
		boolean result = false; 
		String userId = paramMap.get("userId").toString();
		Set<HttpSession> keys = SessionListener.loginUser.keySet();
		Iterator<HttpSession> it = keys.iterator();
		while (it.hasNext()) {
			HttpSession key = it.next();
			int loginUserId = SessionListener.loginUser.get(key);
			// Comparing Integer with int unboxes, so the check is numeric; a user can hold several
			// sessions, and every match is removed.
			if (Integer.valueOf(userId) == loginUserId) {
				// Removing through the iterator takes the entry out of the map during iteration,
				// before the session is invalidated.
				it.remove();
				key.invalidate();
				result = true;
			}
		}

		String msg = paramMap.get("msg").toString();

		// The message is pushed even if no session matched, and the field is keyed "user_" plus
		// the id.
		Event event = Event.createDataEvent("/getNewMessage");
		event.setField("user_" + userId, msg);
	    Dispatcher.getInstance().unicast(event, userId);
		return result;
	}
}

/*
 * Stores, lists and deletes messages for the user in the session, and lists the log of messages
 * that user sent. Each list method adds the session user's id and that user's group ids (from the
 * cache service) to the caller's parameter map, then runs a count query and a row query with that
 * same map and returns them as "total" and "rows". Messages that were sent out are grouped by
 * equal title and content, so deleting a sent message and listing its recipients both look up the
 * stored row first and then match on those two fields.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaMessageMapper;
import com.valvalin.admin.dao.MtaMsgLogMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoShiListMapper;
import com.valvalin.admin.myself.dao.NewMessageMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaMessage;
import com.valvalin.entity.MtaMessageExample;
import com.valvalin.entity.MtaSysUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class N010Service extends BaseService {
	@Resource
	private MtaMessageMapper messageMapper;
	@Resource
	private MtaMsgLogMapper msgLogMapper;
	@Resource
	private MtaExamKaoShiListMapper examListMapper;
	@Resource
	private CacheService cacheService;
	@Resource
	private NewMessageMapper newMessageMapper;

	public int addMessage(MtaMessage message) {
		// The inserting user is stored as a string. A session user must exist, or the call fails
		// here.
		message.setInsUser(this.getSessionUser().getUserid().toString());

		// Type 0 marks a message saved directly, unlike the type 1 that saveSendMessage sets.
		message.setMsgtype(0);
		Date date = new Date();
		message.setSendtime(date);

		int result = this.messageMapper.insertSelective(message);
		return result;
	}

	public int saveSendMessage(MtaMessage message,String groupids,String userId) {
		MtaSysUser loginUser = this.getSessionUser();

		int result = 0;

		List<Integer> userGroupList = new ArrayList<Integer>();

		List<Integer> userList = new ArrayList<Integer>();

		// Both arguments are comma-separated id lists, such as "3,7". An empty string gives an
		// empty list, and any part that is not an integer throws NumberFormatException.
		if(!"".equals(groupids)){
			String[] gids = groupids.split(",");
			for(String gidStr:gids){
				userGroupList.add(Integer.parseInt(gidStr));
			}
		}

		if(!"".equals(userId)){
			String[] uids = userId.split(",");
			for(String uidStr:uids){
				userList.add(Integer.parseInt(uidStr));
			}
		}

		message.setMsgtype(1);
		Date date = new Date();
		message.setSendtime(date);

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("message", message);
		paramMap.put("userIdList", userList);
		paramMap.put("groupIdList", userGroupList);
		// The sender goes in as the integer id, and insUser goes in as the same id in string form.
		paramMap.put("sender", loginUser.getUserid());
		paramMap.put("insUser", loginUser.getUserid().toString());


		// The log is written before the messages, and both mappers get the same map. Only the
		// message insert count is returned.
		this.msgLogMapper.saveSendMsgLog(paramMap);
		result = this.messageMapper.saveSendMessage(paramMap);

		return result;
	}


	public Map<String, Object> listAllMessage(Map<String, Object> pageMap) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// The caller's map is changed in place, so it comes back holding insUser and idList as
		// well.
		pageMap.put("insUser", this.getSessionUser().getUserid());
		
		List<Integer> idList = this.cacheService.getUserGroup(this.getSessionUser().getUserid());

		pageMap.put("idList", idList);
		
		// The count and the list read the same filters, so "total" covers the same rows that are
		// being paged through.
		int total = this.newMessageMapper.countAllMessage(pageMap);
		List<MtaMessage> rows = this.newMessageMapper.listAllMessage(pageMap);
		
		map.put("total", total);
		map.put("rows", rows);
		
		return map;
	}
	
	public Map<String, Object> listMessage(
			Map<String, Object> param) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		param.put("userid", this.getSessionUser().getUserid());
		
		List<Integer> idList = this.cacheService.getUserGroup(this.getSessionUser().getUserid());

		param.put("idList", idList);
		
		int total = this.messageMapper.countMessage(param);
		List<Map<String, Object>> rows = this.messageMapper.listMessage(param);
		
		map.put("total", total);
		map.put("rows", rows);
		
		return map;
	}
	
	public int deleteMessage(int[] idAttr) {
		List<Integer> idList = new ArrayList<Integer>();
		for (int i = 0; i < idAttr.length; i++) {
			idList.add(idAttr[i]);
		}

		MtaMessageExample example = new MtaMessageExample();
		MtaMessageExample.Criteria criteria = example.createCriteria();
		// Puts all the ids in one IN criterion, so one delete statement removes the whole batch.
		criteria.andIdIn(idList);
		
		int result = this.messageMapper.deleteByExample(example);
		
		return result;
	}

	public int deleteMessageById(int id) {
		int result = this.messageMapper.deleteByPrimaryKey(id);
		return result;
	}

	public MtaMessage getUpdMessage(int id) {
		MtaMessage message = this.messageMapper.selectByPrimaryKey(id);
		return message;
	}

	public int updMessage(MtaMessage message) {
		int result = this.messageMapper.updateByPrimaryKeySelective(message);
		
		return result;
	}

	public Map<String, Object> listAllMsgLog(Map<String, Object> param) {
		MtaSysUser user = this.getSessionUser();
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// With no session user, the result is an empty map with no "total" or "rows" keys.
		if(user != null) {			
			int userId = user.getUserid();
			
			param.put("userId", userId);
			
			int total = this.msgLogMapper.countAllMsgLog(param);
			List<Map<String, Object>> rows = this.msgLogMapper.listAllMsgLog(param);
			
			map.put("total", total);
			map.put("rows", rows);
		}
		
		return map;
	}
	
	public int removeMsgLog(int[] idAttr) {
		MtaMessageExample example = new MtaMessageExample();

		MtaMessage message = null;
		
		int result = 0;
		
		for (int i = 0; i < idAttr.length; i++) {
			message = this.messageMapper.selectByPrimaryKey(idAttr[i]);
			// already deleted with an earlier id of the same message
			if (message == null) {
				continue;
			}
			
			// Every row that shares this message's title and content is deleted. For example, if
			// ids 5 and 6 are two copies of one message sent to three users, the first pass
			// removes 3 rows, the pass for 6 finds nothing and skips, and the method returns 3.
			example.createCriteria().andMsgtitleEqualTo(message.getMsgtitle()).andMsgcontentEqualTo(message.getMsgcontent());
			
			result += this.messageMapper.deleteByExample(example);
			
			// Clears the criteria before the next id, so each pass filters on its own message
			// only.
			example.clear();
		}
		
		return result;
	}

	public int removeMsgLogById(int id) {
		int result = this.messageMapper.deleteByPrimaryKey(id);
		return result;
	}

	public Map<String, Object> listUserForMessage(Map<String, Object> param) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		// The "id" entry must be present. The stored message's title and content are then used as
		// the filter for the recipient rows.
		MtaMessage record = this.messageMapper.selectByPrimaryKey(Integer.valueOf(param.get("id").toString()));

		param.put("msgtitle", record.getMsgtitle());
		param.put("msgcontent", record.getMsgcontent());
		
		int total = this.messageMapper.countUserForMessage(param);
		
		List<Map<String, Object>> rows = this.messageMapper.listUserForMessage(param);
		
		map.put("total", total);
		map.put("rows", rows);
		
		return map;
	}

	public MtaMessage getMessage(int id) {
		return this.messageMapper.selectByPrimaryKey(id);
	}
}

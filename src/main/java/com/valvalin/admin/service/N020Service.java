/*
 * Sends mail through the system mailbox stored in the database, records each send that succeeds,
 * and manages those stored mail records. sendEmail merges addresses typed by the user with the
 * addresses of the chosen groups, reads the SMTP host and login from the mapper, and returns a
 * message in the session's language that tells the outcome. The other methods list, update or
 * remove mail records, or return the system mailbox settings.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.myself.dao.MtaEmailMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.mail.MyMailSender;
import com.valvalin.common.util.FileUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.springframework.stereotype.Component;

@Component
public class N020Service extends BaseService {
	@Resource
	private MtaEmailMapper emailMapper;

	public HashMap<String, Object> getEmailByFromUser(Map<String, Object> map) {
		HashMap<String, Object> resultMap = new HashMap<String,Object>();
		// The listing is limited to mail sent by the session user. The count uses the same map, so
		// it matches the rows.
		map.put("userId",this.getSessionUser().getUserid());
		List<Map<String,Object>> emailList = this.emailMapper.getEmailByFromUser(map);
		int total = this.emailMapper.getEmailByFromUserCount(map);
		resultMap.put("total", total);
		resultMap.put("rows", emailList);
		return resultMap;
	}

	public String sendEmail(HashMap<String,Object> map) {
		// If the session's "language" attribute contains "CN", texts come from the Chinese
		// properties file. Any other value uses the English one.
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		// The map must hold content, subject, txt, userEmail and groups. Only "groups" and
		// "userEmail" may be empty strings.
		String content = map.get("content").toString();
		String subject = map.get("subject").toString();
		String txt = map.get("txt").toString();
		String userEmail = map.get("userEmail").toString();
		String groupids = map.get("groups").toString();
		List<String> userGroupEmailList = new ArrayList<String>();

		if(!"".equals(groupids)){
			String[] gids = groupids.split(",");
			List<String> userGroupList = Arrays.asList(gids);
			userGroupEmailList = this.emailMapper.selectUserEmail(userGroupList);
		}

		List<String> userEmailList = new ArrayList<String>();
		if(!"".equals(userEmail)){
			String[] uEmail = userEmail.split(",");
			userEmailList = new ArrayList<String>(Arrays.asList(uEmail));
		}
		
		// Removing the group addresses and then adding them back means an address that was both
		// typed and found by group appears once. For example, typed "a@x,b@x" and group result
		// [b@x, c@x] give [a@x, b@x, c@x].
		userEmailList.removeAll(userGroupEmailList);
		userEmailList.addAll(userGroupEmailList);

		HashMap<String,String> sendMailBox = this.emailMapper.getSystemEmail();
		String SMTP = sendMailBox.get("SMTP");
		String userName = sendMailBox.get("userName");
		String password = sendMailBox.get("password");

		// An empty recipient list is checked before a missing SMTP host, so each gets its own
		// message and no mail is attempted.
		if(userEmailList == null || userEmailList.size() == 0){
			return FileUtil.getStringByKey("java.N020.message1",languagetype);
		}else if(SMTP == null || "".equals(SMTP)){
			return FileUtil.getStringByKey("java.N020.message2",languagetype);
		}

		
		String msg = "";
		MyMailSender myMailSender = new MyMailSender(SMTP, userName, password);
		boolean flag = false;
		try {
			myMailSender.sendByList(userEmailList, subject, content);
			flag = true;
			msg = FileUtil.getStringByKey("java.N020.message3",languagetype);
		} catch (AddressException e) {
			msg = FileUtil.getStringByKey("java.N020.message4",languagetype);
			e.printStackTrace();
		} catch (MessagingException e) {
			msg = FileUtil.getStringByKey("java.N020.message4",languagetype);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			msg = FileUtil.getStringByKey("java.N020.message4",languagetype);
			e.printStackTrace();
		}

		if(flag){
			HashMap<String,Object> emailMap = new HashMap<String,Object>();
			// Recipients are stored as the list's text form, such as "[a@x, b@x]". The record
			// stores "txt", not the "content" that was mailed.
			emailMap.put("toEmail", userEmailList.toString());
			emailMap.put("EmailTitle", subject);
			emailMap.put("EmailContent", txt);
			emailMap.put("fromUser", this.getSessionUser().getUserid());
			this.emailMapper.saveEmail(emailMap);
		}

		return msg;
	}

	public HashMap<String,String> getSystemEmail() {
		return this.emailMapper.getSystemEmail();
	}

	public HashMap<String, Object> updateEmail(HashMap<String, Object> map) {
		HashMap<String, Object> resultMap = new HashMap<String,Object>();
		try {
			this.emailMapper.updateEmail(map);
			resultMap.put("flag", true);
		} catch (Exception e) {
			resultMap.put("flag",false);
			e.printStackTrace();
		}
		return resultMap;
	}

	public void removeEmail(HashMap<String, Object> map) {
		// "ids" is a comma-separated string. It is passed to the mapper as a string array, without
		// parsing to numbers.
		String[] ids = map.get("ids").toString().split(",");
		this.emailMapper.removeEmail(ids);
	}

}

/*
 * Handles account data for the site's users. It updates the logged-in user's profile and returns
 * the stored row afterwards, and it inserts a newly registered user with fixed starting values. It
 * also reports whether registration is switched on in configuration and counts all users.
 */
package com.valvalin.mta.service;

import com.valvalin.admin.dao.MtaBaseConfigMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class RegistService extends BaseService {
	@Resource
	private MtaSysUserMapper		userMapper;
	@Resource
	private MtaBaseConfigMapper		mapper;

	public MtaSysUser updMtaSysUser(MtaSysUser sysUser) {
		MtaSysUser user = new MtaSysUser();
		// The user id always comes from the session, whatever the caller set, and it is also
		// recorded as upduser.
		sysUser.setUserid(getSessionUser().getUserid());
		// birthdayStr is converted to a Date only when it is non-null and non-empty; otherwise
		// birthday is left as the caller sent it.
		if (sysUser.getBirthdayStr() != null && !sysUser.getBirthdayStr().equals("")) {
			sysUser.setBirthday(DateUtil.strToDate(sysUser.getBirthdayStr()));
		}
		sysUser.setUpddate(new Date());
		sysUser.setUpduser(sysUser.getUserid().toString());
		// A selective update writes only the set fields. The row is then read back so the caller
		// gets the full stored user with a formatted birthday.
		userMapper.updateByPrimaryKeySelective(sysUser);
		// 修改完后重新查询返回
		MtaSysUserExample example = new MtaSysUserExample();
		example.createCriteria().andUseridEqualTo(sysUser.getUserid());
		List<MtaSysUser> userlist = userMapper.selectByExample(example);
		if (userlist.size() > 0) {
			user = userlist.get(0);
			user.setBirthdayStr(DateUtil.fmtShortDate(user.getBirthday()));
		}
		// If the read-back finds nothing, an empty MtaSysUser is returned.
		return user;
	}

	public int addUser(MtaSysUser user) {
		//加密
		if (!"".equals(user.getPwd().trim())) {
			user.setPwd(SGUtil.encrypt(user.getPwd()));
		}
		// A new user starts at status 0 with zero credit, points, login count and failed logins,
		// the role in Constant.ROLE_FLAG_2, and the request's client address as the registration
		// IP.
		user.setStatus(0);
		user.setCredit(0);	// 信息度
		user.setPoint(0);	// 积分值
		user.setLogincount(0);
		user.setRoleid(Constant.ROLE_FLAG_2);
		user.setLoginfailednum(0);
		user.setDel(false);	// 未删除
		user.setInsdate(new Date());	// 插入日期
		user.setRegip(getClientAddress());	// 注册IP
		user.setUuid(UUIDUtil.getID());	// UUID
		user.setUpddate(new Date());	//修改日
		user.setLastlogindate(new Date());	//登录日期
		int res = userMapper.insert(user);	//插入用户
		return res;
	}

	public int getRegistType() {
		// 2 表示在注册登录页面上是否允许注册用户
		boolean type = mapper.selectByPrimaryKey(2).getFlag();
		if (type) {
			return 1;
		} else {
			return 0;
		}
	}

	public int getCountAllUser() {
		return userMapper.countAllUser();
	}

}

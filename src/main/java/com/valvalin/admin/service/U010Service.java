/*
 * Manages system user accounts for an admin back end: creating, soft-deleting, reviewing,
 * enabling, re-grouping and re-roling users, changing passwords and avatars, and bulk-registering
 * users from an uploaded spreadsheet. Single-row changes go through the generated user mapper with
 * an example criteria and a partially filled entity, so only the fields set on that entity are
 * written. List and count queries go through a separate list mapper, which receives a parameter
 * map enriched with the group ids that the cache service reports for the logged-in user. Most
 * methods read the logged-in user from the session inherited from the base service, so they need
 * an active request session.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaPositionMapper;
import com.valvalin.admin.dao.MtaSysUserGroupMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.admin.dao.MtaUserListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.AccountValidatorUtil;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaPosition;
import com.valvalin.entity.MtaPositionExample;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;
import com.valvalin.entity.MtaSysUserGroup;
import com.valvalin.entity.MtaSysUserGroupExample;
import com.valvalin.exception.CustomException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class U010Service extends BaseService{

	/**
	 * Mapper for single-table user rows; its selective updates write only the non-null fields of
	 * the entity passed in.
	 */
	@Resource
	private MtaSysUserMapper userMapper;
	/**
	 * Mapper for the joined list, count and subordinate queries that take a parameter map.
	 */
	@Resource
	private MtaUserListMapper userListMapper;
	/**
	 * Mapper for the user-to-group table, whose group id column holds a string.
	 */
	@Resource
	private MtaSysUserGroupMapper userGroupMapper;
	/**
	 * Used only by the spreadsheet import, to resolve a position name to its id.
	 */
	@Resource
	private MtaPositionMapper positionMapper;
	/**
	 * Supplies the group ids visible to a given user; several list methods pass them as "idList"
	 * to scope their queries.
	 */
	@Resource
	private CacheService cacheService;
	
	
	/**
	 * Soft-deletes the given users by setting del to true. The row for user id 1 is excluded from
	 * the criteria, so it can never be deleted here. Returns the number of rows updated, or 0 if
	 * anything throws.
	 */
	public int removeUser(MtaSysUser sysUser,int[] usersid){
		int res = 0;
		try {
			List<Integer> list = new ArrayList<Integer>();
			for (int uid : usersid) {
				list.add(uid);
			}
			MtaSysUserExample userExample = new MtaSysUserExample();
			userExample.createCriteria().andUseridIn(list).andUseridNotEqualTo(1);
			//进行删除操作
			MtaSysUser user = new MtaSysUser();
			user.setDel(true);
			user.setUpddate(new Date());
			user.setUpduser(sysUser.getUserid().toString());
			// With {4, 1, 9} as input, ids 4 and 9 are updated and the method returns at most 2.
			res = userMapper.updateByExampleSelective(user, userExample);
			return res;
		} catch (Exception e) {
			// Any failure, including a null operator id while building upduser, is reported as 0
			// rows rather than being thrown.
			res=0;
			return res;
		}
		
	}
	
	
	/**
	 * Inserts a new user as enabled (status 0), already reviewed and not deleted, with a fresh
	 * UUID and the given operator as creator and updater.
	 */
	public int saveUser(MtaSysUser user,String userid){
		// The password is encrypted only when present; an empty one is passed through to the
		// selective insert unchanged.
		if(StringUtils.isNotEmpty(user.getPwd())){
			user.setPwd( SGUtil.encrypt(user.getPwd()));
		}
		user.setStatus(0);
		user.setReview(true);
		user.setDel(false);
		user.setInsuser(userid);
		user.setInsdate(new Date());
		user.setUpddate(new Date());
		user.setUpduser(userid);
		user.setUuid(UUIDUtil.getID());
		userMapper.insertSelective(user);
		// Returns the userid held by the entity after the insert, so callers get a usable id only
		// if the mapper writes the generated key back.
		return user.getUserid();
	}
	
	/**
	 * Looks up a non-deleted user by exact username and returns the first match, or null if there
	 * is none. The spreadsheet import uses it to reject duplicate names.
	 */
	public MtaSysUser getUserByName(MtaSysUser user){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria =userExample.createCriteria();
		criteria.andUsernameEqualTo(user.getUsername());
		criteria.andDelEqualTo(false);
		List<MtaSysUser> userList = userMapper.selectByExample(userExample);
		if(userList.size()>0){
			return userList.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Same lookup as by name, but keyed on the user's UUID.
	 */
	public MtaSysUser findUserByUUID(MtaSysUser user){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria =userExample.createCriteria();
		criteria.andUuidEqualTo(user.getUuid());
		criteria.andDelEqualTo(false);
		List<MtaSysUser> userList = userMapper.selectByExample(userExample);
		if(userList.size()>0){
			return userList.get(0);
		}else{
			return null;
		}
	}
	/**
	 * Updates one user by id with whatever fields are set on sysUser.
	 */
	public int updMtaSysUser(MtaSysUser sysUser,String loginUid){
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andUseridEqualTo(sysUser.getUserid());
		if(StringUtils.isNotEmpty(sysUser.getPwd())){
			sysUser.setPwd( SGUtil.encrypt(sysUser.getPwd()));
		}else{
			// An empty password becomes null, so the selective update leaves the stored password
			// unchanged instead of overwriting it with an empty value.
			sysUser.setPwd(null);
		}
		sysUser.setUpddate(new Date());
		sysUser.setUpduser(loginUid);
		int res = userMapper.updateByExampleSelective(sysUser, userExample);
		return res;
	}
	
	/**
	 * Builds the list query's parameter map in place, so the caller's map is changed.
	 */
	public List<Map<String,Object>> listUser(Map<String,Object> map){
		if(map.containsKey("groupid") && !map.get("groupid").toString().equals("")){
			// A groupid of "3,7" becomes groupids [3, 7], and the raw key is removed. Any
			// non-numeric part throws NumberFormatException.
			String[] gids = map.get("groupid").toString().split(",");
			List<Integer> list = new ArrayList<Integer>();
			for(int i=0;i<gids.length;i++){
				list.add(Integer.parseInt(gids[i]));
			}
			map.remove("groupid");
			map.put("groupids", list);
		}
		//getUserGroup
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		map.put("idList", idList);
		//多语言使用
		String language = this.getSession().getAttribute("language").toString();
		if(language.indexOf("CN")>-1){
			map.put("languagetype", 1);
		}else{
			map.put("languagetype", 0);
		}
		List<Map<String, Object>> list = userListMapper.listUser(map);
		return list;
	}
	
	/**
	 * Applies the same groupid and idList rewriting as listUser, without the language flag.
	 * Because groupid is removed after conversion, passing a map that listUser already processed
	 * does not convert it again.
	 */
	public int listUserCount(Map<String,Object> map){
		if(map.containsKey("groupid") && !map.get("groupid").toString().equals("")){
			String[] gids = map.get("groupid").toString().split(",");
			List<Integer> list = new ArrayList<Integer>();
			for(int i=0;i<gids.length;i++){
				list.add(Integer.parseInt(gids[i]));
			}
			map.remove("groupid");
			map.put("groupids", list);
		}
		//getUserGroup
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		map.put("idList", idList);
		return userListMapper.listUserCount(map);
	}
	
	
	/**
	 * Returns the non-deleted user with this id, or null if there is none. The password field is
	 * cleared on the returned object so it does not leave the service.
	 */
	public MtaSysUser getUser(int id){
		MtaSysUserExample userExample = new MtaSysUserExample();
		MtaSysUserExample.Criteria criteria = userExample.createCriteria();
		criteria.andUseridEqualTo(id);
		criteria.andDelEqualTo(false);
		List<MtaSysUser> userList = userMapper.selectByExample(userExample);
		if(userList.size()>0){
			MtaSysUser user = userList.get(0);
			user.setPwd(null);
			return userList.get(0);
		}else{
			return null;
		}
	}
	
	
	/**
	 * Sets the review flag on one user. Boolean.parseBoolean treats anything other than "true"
	 * (ignoring case) as false, so "1" or "yes" marks the user unreviewed.
	 */
	public int updateUserReview(Map<String, Object> map) {
		String uid = map.get("id").toString();
		int userid = Integer.parseInt(uid);
		boolean review = Boolean.parseBoolean(map.get("review").toString());
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andUseridEqualTo(userid);
		MtaSysUser sysUser = new MtaSysUser();
		sysUser.setReview(review);
		sysUser.setUpddate(new Date());
		sysUser.setUpduser(this.getSessionUser().getUserid().toString());
		int res = userMapper.updateByExampleSelective(sysUser, userExample);
		return res;
	}
	
	/**
	 * Sets the numeric status on one user. saveUser uses 0 for a newly created account, and a
	 * non-numeric status throws NumberFormatException.
	 */
	public int updateUserStatus(Map<String, Object> map) {
		String uid = map.get("id").toString();
		int userid = Integer.parseInt(uid);
		int status = Integer.parseInt(map.get("status").toString());
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andUseridEqualTo(userid);
		MtaSysUser sysUser = new MtaSysUser();
		sysUser.setStatus(status);
		sysUser.setUpddate(new Date());
		sysUser.setUpduser(this.getSessionUser().getUserid().toString());
		int res = userMapper.updateByExampleSelective(sysUser, userExample);
		return res;
	}
	
	
	/**
	 * Inserts a raw user-group row without evicting any cache, unlike the map-based overload
	 * below.
	 */
	public int saveUserGroup(String groupids,int userid) {
		MtaSysUserGroup userGroup = new MtaSysUserGroup();
		userGroup.setUserid(userid);
		userGroup.setGroupid(groupids);
		int res = userGroupMapper.insert(userGroup);
		return res;
	}
	
	/**
	 * Changes one user's role id, recording the session user as the updater.
	 */
	public int updateUserRole(Map<String, Object> map) {
		MtaSysUser user = new MtaSysUser();
		int userid = Integer.parseInt(map.get("uid").toString());
		int roleid = Integer.parseInt(map.get("rid").toString());
		String loginUserID= this.getSessionUser().getUserid().toString();
		MtaSysUserExample userExample = new MtaSysUserExample();
		userExample.createCriteria().andUseridEqualTo(userid);
		user.setRoleid(roleid);
		user.setUpduser(loginUserID);
		user.setUpddate(new Date());
		int res = userMapper.updateByExampleSelective(user, userExample);
		return res;
	}
	
	/**
	 * Moves a comma-separated list of users, passed under the key "uid", into the group "gid".
	 */
	public int updateUserGroup(Map<String, Object> map) {
		List<Integer> list = new ArrayList<Integer>();
		if(!map.get("uid").toString().equals("")){
			String[] gids = map.get("uid").toString().split(",");
			for(int i=0;i<gids.length;i++){
				list.add(Integer.parseInt(gids[i]));
			}
		}
		
		MtaSysUserExample userExample = new MtaSysUserExample();
		// As in removeUser, user id 1 is excluded, so the first account's group can never be
		// changed here.
		userExample.createCriteria().andUseridIn(list).andUseridNotEqualTo(1);
		MtaSysUser user = new MtaSysUser();
		int groupid = Integer.parseInt(map.get("gid").toString());
		String loginUserID= this.getSessionUser().getUserid().toString();
		user.setGroupid(groupid);
		user.setUpduser(loginUserID);
		user.setUpddate(new Date());
		int res = userMapper.updateByExampleSelective(user, userExample);
		return res;
	}
	
	/**
	 * Returns the first user-group row for the user, or null if there is none.
	 */
	public MtaSysUserGroup getUserGroup(int uid){
		MtaSysUserGroupExample userGroupExample = new MtaSysUserGroupExample();
		userGroupExample.createCriteria().andUseridEqualTo(uid);
		List<MtaSysUserGroup> userGroup = userGroupMapper.selectByExample(userGroupExample);
		if(userGroup.size()>0){
			return userGroup.get(0);
		}else{
			return null;
		}
		
	}
	
	/**
	 * Deletes every user-group row belonging to the user, not just one, and returns the number
	 * deleted.
	 */
	public int removeUserGroup(Map<String, Object> map){
		int userid = Integer.parseInt(map.get("uid").toString());
		MtaSysUserGroupExample userGroupExample = new MtaSysUserGroupExample();
		userGroupExample.createCriteria().andUseridEqualTo(userid);
		return userGroupMapper.deleteByExample(userGroupExample);
	}
	
	/**
	 * Clears every entry of pxUserGroupCache before the insert runs, so the cache is emptied even
	 * if the insert then fails.
	 */
	@CacheEvict(value="pxUserGroupCache",allEntries=true,beforeInvocation=true)
	public int saveUserGroup(Map<String, Object> map){
		int userid = Integer.parseInt(map.get("uid").toString());
		String groupid = map.get("gids").toString();
		MtaSysUserGroup userGroup = new MtaSysUserGroup();
		userGroup.setUserid(userid);
		userGroup.setGroupid(groupid);
		return userGroupMapper.insert(userGroup);
	}
	
	/**
	 * 从excel读取并注册用户
	 * @param file
	 * @return
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public Map<String, Object> saveUserFromExcel(MultipartFile file,int groupid) throws NumberFormatException , Exception{
		// Counts successful inserts across all spreadsheet rows.
		int res=0;
		List<Map<String, Object>> rowError = new ArrayList<Map<String, Object>>();
		//用户名重复
		List<String> userNameRepeat = new ArrayList<String>();
		//用户职位存在错误--excel中第几行
		List<Integer> userPositionError = new ArrayList<Integer>();
		
		// The result map. "error" is 0 after the import loop finishes and -1 when no file was
		// given.
		Map<String, Object> map = new HashMap<String , Object>();
	    if(file==null){
	    	map.put("error", -1);
			return map;
	    }
	    
	    String name =  file.getOriginalFilename();  
	    String  folderName = "userExcel";
		String newAbsoluteFilePath = "";
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/"
				+ folderName + "/";
		long  size = file.getSize();  
		
		
	    // A missing file name is rejected only when the size is also 0.
	    if ((name==null || name.equals("")) && size==0){  
	    	map.put("error", -1);
			return map;
	    }
	    
	    try {
    	
		//----------------------------多语言-----------------------------------
			String language = this.getSession().getAttribute("language").toString();
	    	String languagetype = "";
	    	if(language.indexOf("CN")>-1){
	    		languagetype = "messages_zh_CN.properties";
	    	}else{
	    		languagetype = "messages_en_US.properties";
	    	}
			//----------------------------文件上传-----------------------------------
			String newFileName = UUIDUtil.getShortID() + name.substring(name.lastIndexOf("."));
			newAbsoluteFilePath = absolutePath + newFileName;
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			
			// 判断目标文件是否存在
			if (!newFile.exists()) {
				// 不存在则创建目录
				newFile.getParentFile().mkdirs();
			}
			// 将内存中的数据写入磁盘
			file.transferTo(newFile);
			
			//----------------------------文件解析-----------------------------------
			List<String[]> strUserList = FileUtil.readExcelContent(2, newAbsoluteFilePath, null);
			boolean isEmail ;
			boolean isPhone ;
			boolean isIDCard ;
			boolean isDate ;
			boolean isNaturalNum ;
			//多行数据
			int i = 3;
			for (String[] strUser : strUserList) {
				Map<String,Object> errorMap = new HashMap<String,Object>();
				
				//判断注册人数是否达到购买上限
				int count= userListMapper.countAllUser();
				// The cap is checked again before each row, so users inserted from earlier rows
				// count toward it. Once the cap is reached the whole import stops, yet the result
				// still reports error 0 together with this message.
				if(count>=SGUtil.getUserCount()){
					map.put("message", "注册人数已达到购买上限，请联系www.vendor.example获取技术支持!");
					break;
				}
				MtaSysUser user = new MtaSysUser();
			
				
				//用户名：2-20字符  不为空
				if(strUser[0]==null || "".equals(strUser[0].trim()) || (strUser[0].trim().length()<=1) || (strUser[0].trim().length()>20)){
					errorMap.put("num", i);
					errorMap.put("msg", FileUtil.getStringByKey("java.U010.error2", languagetype));
					rowError.add(errorMap);
					i++;
					continue; 
				}else{
					MtaSysUser userExample = new MtaSysUser();
					userExample.setUsername(strUser[0].trim());
					MtaSysUser userOld = this.getUserByName(userExample);
					// The check is against non-deleted users. Since earlier rows are already
					// inserted, a name repeated inside the same file is also caught on its second
					// occurrence.
					if(userOld!=null){
						userNameRepeat.add(userOld.getUsername());
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error1", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
					user.setUsername(strUser[0].trim());
				}
				//密码：不为空
				if(strUser[1]==null || "".equals(strUser[1].trim())){
					errorMap.put("num", i);
					errorMap.put("msg", FileUtil.getStringByKey("java.U010.error3", languagetype));
					rowError.add(errorMap);
					i++;
					continue; 
				}else{
					user.setPwd(strUser[1].trim());
					// The password is always non-empty at this point, so it is always encrypted
					// before the insert.
					if(StringUtils.isNotEmpty(user.getPwd().trim())){
						user.setPwd(SGUtil.encrypt(user.getPwd()));
					}
				}
				//邮箱：判断格式  xxx@xxx.com
				if(strUser[2]==null || "".equals(strUser[2].trim())){
					//空值，可不填
				}else{
					isEmail = AccountValidatorUtil.isEmail(strUser[2].trim());
					if(isEmail){
						user.setEmail(strUser[2].trim());
					}else{
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error4", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
				}
				//真实姓名：
				user.setRealname(strUser[3].trim());
				//昵称：
				user.setNickname(strUser[4].trim());
				//手机号码：判断格式
				if(strUser[5]==null || "".equals(strUser[5].trim())){
					//空值，可不填
				}else{
					// A phone number must be exactly 11 characters before the format check;
					// "1380013800" (10 characters) fails here with error5, not error6.
					if(strUser[5].trim().length()!=11){
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error5", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
					
					isPhone = AccountValidatorUtil.isMobile(strUser[5].trim());
					if(isPhone){
						user.setTel(strUser[5].trim());
					}else{
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error6", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
				}
				//性别：默认男
				if(strUser[6].trim().equals(FileUtil.getStringByKey("combobox.man", languagetype)) || strUser[6].trim().equals("1")){
					user.setGender(true);
		    	}else{
		    		if(strUser[6].trim().equals(FileUtil.getStringByKey("combobox.women", languagetype)) || strUser[6].trim().equals("0")){
		    			user.setGender(false);
		    		}else{
		    			user.setGender(true);
		    		}
		    	}
				
				
				//生日：
				if(strUser[7]==null || "".equals(strUser[7].trim())){
					//空值，可不填
				}else{
					isDate = DateUtil.isValidDate(strUser[7].trim());
					if(isDate){
						Date date = DateUtil.strToDate(strUser[7].trim());
						user.setBirthday(date);
					}else{
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error7", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
				}
				//身份证号：判断格式
				if(strUser[8]==null || "".equals(strUser[8].trim())){
					//空值，可不填
				}else{
					// An ID card must be 15 or 18 characters, and only then is its format checked.
					// The two failures produce different messages.
					if(strUser[8].trim().length()!=15 && strUser[8].trim().length()!=18){
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error8", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
					isIDCard = AccountValidatorUtil.isIDCard(strUser[8].trim());
					if(isIDCard){
						user.setIdcard(strUser[8].trim());
					}else{
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("lable.center.idcard", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
				}
				//学分：
				if(strUser[9]==null || "".equals(strUser[9].trim())){
					//空值，可不填
				}else{
					// Credit must pass the natural-number check before parseInt. A value beyond
					// int range would still make parseInt throw.
					isNaturalNum =  AccountValidatorUtil.isNaturalNum(strUser[9].trim());
					if(isNaturalNum){
						int credit = Integer.parseInt(strUser[9].trim());
						user.setCredit(credit);
					}else{
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("label.center.credit", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
				}
				// Every imported user is placed in the group chosen for the upload, not one taken
				// from the file.
				user.setGroupid(groupid);
				//职位：
				if(strUser[10]==null || "".equals(strUser[10].trim())){
					//空值，可不填
				}else{
					MtaPositionExample pexample = new MtaPositionExample();
					// The position must match an existing name exactly. The first match wins, and
					// failing rows are also recorded by number in positionError.
					pexample.createCriteria().andNameEqualTo(strUser[10].trim());
					List<MtaPosition> positionList = positionMapper.selectByExample(pexample);
					if(positionList.size()>0){
						user.setPositionid(positionList.get(0).getPositionid());
					}else{
						userPositionError.add(i);
						errorMap.put("num", i);
						errorMap.put("msg", FileUtil.getStringByKey("java.U010.error9", languagetype));
						rowError.add(errorMap);
						i++;
						continue; 
					}
					
				}
				//用户标识：
				if(strUser[11]==null || "".equals(strUser[11].trim())){
				}else{
					user.setExamcard(strUser[11].trim());
				}
					//固定属性：Review,roleId,insdate,upddate,insuser,upduser,UUID,regip
					user.setReview(true);
					// Every imported user gets the same role constant and is marked reviewed. The
					// client address is stored as the registration IP.
					user.setRoleid(Constant.ROLE_FLAG_2);
					user.setInsdate(new Date());
					user.setInsuser(this.getSessionUser().getUserid().toString());
					user.setUpddate(new Date());
					user.setUpduser(this.getSessionUser().getUserid().toString());
					user.setUuid(UUIDUtil.getID());
					user.setRegip(this.getClientAddress());
					res+=userMapper.insertSelective(user);
				i++;
			}
			
			map.put("error", 0);
			map.put("nameRepeat", userNameRepeat);
			map.put("positionError", userPositionError);
			map.put("rowError", rowError);
			map.put("res", res);
			return map;
		
	    } catch (IllegalStateException e) {
	      // I/O failures are only printed. The map returned below then has no "error" key, which
	      // callers can use to tell this case apart.
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    return map;
	}
	/**
	 * 报名添加用户时使用，开放4个查询条件
	 * @param map
	 * @return
	 */
	public Map<String, Object> listUserForLearn(Map<String,Object> map){
		// Runs a paged user query and returns it as {"total", "rows"}, the shape a grid expects.
		Map<String, Object> userMap = new HashMap<String, Object>();
		// del is forced to 1 whatever the caller passed.
		map.put("del", 1);
		
		if(map.containsKey("groupids")){
			List<Integer> glist = new ArrayList<Integer>();
			// In each id list below the first element is skipped. For example ",3,5" splits to
			// ["", "3", "5"] and becomes [3, 5], while "7" alone becomes null, because a single
			// element is treated as holding no ids.
			String[] gArray = map.get("groupids").toString().split(",");
			if(gArray.length>1){
				for(int i=1;i<gArray.length;i++){
					glist.add(Integer.parseInt(gArray[i]));
				}
				map.put("groupids", glist);
			}else{
				map.put("groupids", null);
			}
		}
		
		if(map.containsKey("userids")){
			List<Integer> ulist = new ArrayList<Integer>();
			String[] uArray = map.get("userids").toString().split(",");
			if(uArray.length>1){
				for(int i=1;i<uArray.length;i++){
					ulist.add(Integer.parseInt(uArray[i]));
				}
				map.put("userids", ulist);
			}else{
				map.put("userids", null);
			}
		}
		if(map.containsKey("uids")){
			List<Integer> ulist = new ArrayList<Integer>();
			String[] uArray = map.get("uids").toString().split(",");
			if(uArray.length>1){
				for(int i=1;i<uArray.length;i++){
					ulist.add(Integer.parseInt(uArray[i]));
				}
				map.put("uids", ulist);
			}else{
				map.put("uids", null);
			}
		}
		if(map.containsKey("positionids")){
			List<Integer> ulist = new ArrayList<Integer>();
			String[] uArray = map.get("positionids").toString().split(",");
			if(uArray.length>1){
				for(int i=1;i<uArray.length;i++){
					ulist.add(Integer.parseInt(uArray[i]));
				}
				map.put("positionids", ulist);
			}else{
				map.put("positionids", null);
			}
		}
		// The session user's id and its group list are both passed so the mapper can scope
		// results. Both the list and the count run with this same map.
		map.put("userid", this.getSessionUser().getUserid());
		//getUserGroup
		List<Integer> idList= cacheService.getUserGroup(this.getSessionUser().getUserid());
		map.put("idList", idList);
		List<Map<String, Object>> list = userListMapper.listUserForLearn(map);
		int total =userListMapper.listUserForLearnCount(map);
		userMap.put("total", total);
		userMap.put("rows", list);
		return userMap;
	}
	
	/**
	 * 通过用户ID查询用户
	 * @param id
	 * @return
	 */
	public MtaSysUser findUserByUserID(int id){
		// Unlike getUser, this returns the row whether or not it is deleted, with the password
		// still set.
		MtaSysUser user = userMapper.selectByPrimaryKey(id);
		return user;
	}
	
	/**
	 * 根据用户的userid修改用户头像
	 * @param user
	 * @return
	 */
	public MtaSysUser updateUserHeadByUserID(MtaSysUser user){
		// Updates the user's non-null fields by id, then reloads the row so the caller receives
		// its full current state.
		MtaSysUser resUser = new MtaSysUser();
		MtaSysUserExample example = new MtaSysUserExample();
		example.createCriteria().andUseridEqualTo(user.getUserid());
		int res = userMapper.updateByExampleSelective(user, example);
		if(res>0){
			resUser = userMapper.selectByPrimaryKey(user.getUserid());
		}else{
			resUser = userMapper.selectByPrimaryKey(user.getUserid());
		}
		// birthdayStr is filled from the stored birthday as a short date for display.
		resUser.setBirthdayStr(DateUtil.fmtShortDate(resUser.getBirthday()));
		return resUser;
	}
	
	/**
	 * 覆盖所有用户到审核状态---通过
	 * @return
	 */
	public int reviewAllUser(){
		// Marks every non-deleted, unreviewed user as reviewed and returns how many rows changed.
		MtaSysUserExample example = new MtaSysUserExample();
		example.createCriteria().andReviewEqualTo(false).andDelEqualTo(false);
		MtaSysUser user = new MtaSysUser();
		user.setReview(true);
		user.setUpduser(this.getSessionUser().getUserid().toString());
		user.setUpddate(new Date());
		return userMapper.updateByExampleSelective(user, example);
	}
	
	/**
	 * 验证原密码
	 * @param oldPass
	 * @return
	 */
	public int getOldPass(String oldPass){
		MtaSysUser user = userMapper.selectByPrimaryKey(this.getSessionUser().getUserid());
		// A match needs encrypt to give the same output for the same input, since the stored value
		// is compared as a string. Returns 1 on a match, and 0 on a mismatch or an empty oldPass.
		if(StringUtils.isNotEmpty(oldPass) && user.getPwd().equals(SGUtil.encrypt(oldPass))){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * 修改当前用户密码
	 * @param newPass
	 * @return
	 */
	public int updatePwd(String newPass){
		// Writes the new password for the session user only. It does not check the old one itself,
		// so callers pair it with getOldPass.
		MtaSysUserExample example = new MtaSysUserExample();
		example.createCriteria().andUseridEqualTo(this.getSessionUser().getUserid());
		MtaSysUser user = new MtaSysUser();
		user.setPwd(SGUtil.encrypt(newPass));
		user.setUpddate(new Date());
		user.setUpduser(this.getSessionUser().getUserid().toString());
		return userMapper.updateByExampleSelective(user, example);
	}
	
	public int getCountAllUser(){
		return userListMapper.countAllUser();
	}
	
	/**
	 * 上传用户头像
	 * @param file
	 * @return
	 * @throws CustomException
	 */
	public Map<String, Object> upload(MultipartFile file) throws CustomException {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String fileName = file.getOriginalFilename();
		
		boolean uploadType = false;

		// The extension test is case-sensitive, so "a.PNG" is rejected with status "typeError".
		if (fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".gif")) {
			uploadType = true;
		}
		if (!uploadType){
			String validateError = "typeError";
			returnMap.put("status", validateError);
			return returnMap;
		}

		String originalFilename = file.getOriginalFilename();
		String folderName = "userHeadImage";
		String newAbsoluteFilePath = "";
		String virtualFilePath = "";
		String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/"
				+ folderName + "/";
		if (originalFilename != null && originalFilename.length() > 0) {
			Date fileNameDate = new Date();
			// The stored name is the current time in milliseconds plus the original extension, for
			// example 1700000000000.jpg.
			String newFileName = String.valueOf(fileNameDate.getTime())
					+ originalFilename.substring(originalFilename.lastIndexOf("."));

			newAbsoluteFilePath = absolutePath + newFileName;
			// The returned url is built from VIRTUAL_PATH instead of the disk path, so the image
			// can be served under the same folder and file name.
			virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/"
					+ folderName + "/" + newFileName;
			File newFile = new File(newAbsoluteFilePath).getAbsoluteFile();
			try {
				// 判断目标文件是否存在
				if (!newFile.exists()) {
					// 不存在则创建目录
					newFile.getParentFile().mkdirs();
				}
				// 将内存中的数据写入磁盘
				file.transferTo(newFile);
				returnMap.put("status", "success");
			} catch (IllegalStateException | IOException e) {
				// On failure a localized CustomException is thrown, so the "errorException" status
				// placed here is never returned to the caller.
				returnMap.put("status", "errorException");
				e.printStackTrace();
				//----------------------------多语言-----------------------------------
				String language = this.getSession().getAttribute("language").toString();
		    	String languagetype = "";
		    	if(language.indexOf("CN")>-1){
		    		languagetype = "messages_zh_CN.properties";
		    	}else{
		    		languagetype = "messages_en_US.properties";
		    	}
		    	//----------------------------多语言-----------------------------------
				throw new CustomException(FileUtil.getStringByKey("java.info.uploadfaith", languagetype));
			}
		}
		returnMap.put("url", virtualFilePath);
		return returnMap;
	}
	
	/**
	 * 更新头像
	 * @param user
	 * @return
	 */
	public int updateIcon(MtaSysUser user) {
		// Updates only the non-null fields of the entity by primary key.
		return userMapper.updateByPrimaryKeySelective(user);
	}
	
	/**
	 * 根据用户登录ID当前登录用户的所有下属用户的ID列表
	 * 如果是超级管理员，即ID=1时，则useridList为null。
	 * @return
	 */
	public List<Integer> getMyChildrenUserID(){
		// Returns null for user id 1, meaning no restriction on visible users. For anyone else it
		// returns the user ids in their subordinate groups plus their own id.
		List<Integer> useridList = null;
		int loginUserID = this.getSessionUser().getUserid();//当前登录用户的ID
		if(loginUserID != 1){//如果当前登录用户不是超级管理员
			useridList = new ArrayList<Integer>();
			//获取当前登录用户所拥有的所有下属组织集合userGroupList
			List<Integer> userGroupList = cacheService.getUserGroup(loginUserID);
			//根据所有下属组织集合userGroupList，获取其下属用户ID集合useridList。
			if(userGroupList != null){
				useridList = userListMapper.getMyChildrenUserID(userGroupList);
			}
			// The caller's own id is always added. If the cache gives no groups, the result is
			// just that one id, for example [42] for user 42.
			useridList.add(loginUserID);
		}
		return useridList;
	}
}

/*
 * Handles admin user management under admin/U010: listing, creating, editing, deleting, status,
 * role and group changes, Excel export and import, password checks and avatar upload. Most
 * handlers copy request parameters into a map with getParamsToMap, pass it to U010Service and
 * return the service's int or map as the response body. Creating and editing also pass the session
 * user's id to the service. Export reads the session language to pick a message file, builds two
 * parallel header arrays from it and has ExportExcelService write the workbook straight into the
 * response stream.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.ExportExcelService;
import com.valvalin.admin.service.U010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserGroup;
import com.valvalin.exception.CustomException;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/U010")
public class U010Controller extends BaseController{
	
	
	/**
	 * Backs every user operation except the Excel export.
	 */
	@Resource
	U010Service userService;
	/**
	 * Used only by exportUserExcel.
	 */
	@Resource
	ExportExcelService excelService;

	/**
	 * 用户管理页面
	 * @return
	 */
	@RequestMapping("manageUser.html")
	public ModelAndView managerUser(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/manageUser");
		return modelAndView;
	}
	
	/**
	 * 用户管理--删除用户
	 * @param usersid 要删除的用户id
	 * @return
	 */
	@RequestMapping("removeUser.html")
	@Transactional
	@ResponseBody
	public int removeUser(@RequestParam("uid[]")int[] usersid){
		
		MtaSysUser user = getSessionUser();
		// The session user goes to the service along with the ids to delete.
		return userService.removeUser(user,usersid);
	}
	/**
	 * 新增/编辑用户页面
	 * @return
	 */
	@RequestMapping("saveUserLoad.html")
	public ModelAndView saveUserLoad(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/addUser");
		return modelAndView;
		
	}
	
	/**
	 * 新增用户
	 * @param user 出入的用户bean
	 * @return
	 * @throws Exception 
	 * @throws NumberFormatException 
	 */
	@RequestMapping("saveUser.html")
	@Transactional
	@ResponseBody
	public int saveUser(MtaSysUser user,String bdate,String groupids) throws NumberFormatException, Exception{
		int count = userService.getCountAllUser();//获取用户总数  
		// The licensed user limit is checked first, so a full licence returns -2 even for an
		// invalid or duplicate name. For example, with a limit of 50 and 50 existing users, 50 >=
		// 50 rejects the request.
		if(count>=SGUtil.getUserCount()){
			return -2;//-2:授权用户完毕
		}
		// The name is trimmed only for this length test, and the user object keeps its original
		// value. For example, " a " trims to "a" with length 1, giving -3. A null username throws
		// here.
		if(user.getUsername().trim().length()<2){
			return -3;//-3 登录账号里面字符长度少于2；经过trim；
		}
		int res = 0;
		
		MtaSysUser sysUser = userService.getUserByName(user);
		if(sysUser != null){
			// When the lookup finds a matching user, res is still 0, so 0 means the name is taken.
			return res;
		}
		// A blank or missing bdate leaves the birthday as bound from the request. Only non-blank
		// text is converted.
		if(bdate!=null&&!"".equals(bdate.trim())){
			Date date = DateUtil.strToDate(bdate);
			user.setBirthday(date);
		}
		//设置注册IP
		String ip = getClientAddress();
		user.setRegip(ip);
		// The creator's id comes from the session user and is passed as a string.
		String userid = getSessionUser().getUserid().toString();
		res = userService.saveUser(user,userid);
		// The value returned by saveUser is handed to saveUserGroup together with the raw groupids
		// string.
		int groupRes = userService.saveUserGroup(groupids,res);
		// Success needs both results to be positive. For example, a save returning 12 with a group
		// result of 0 yields -1.
		if(res>0 && groupRes>0){
			return res;
		}else{
			return -1;
		}
		
	}
	
	/**
	 * 更新用户信息
	 * @param user 用户
	 * @return
	 */
	@RequestMapping("updateUserLoad.html")
	@Transactional
	@ResponseBody
	public int updateUser(MtaSysUser user, String bdate){
		
		// 日期为空时不做转换
		if(bdate!=null&&!"".equals(bdate.trim())){
			Date date = DateUtil.strToDate(bdate);
			user.setBirthday(date);
		}
		MtaSysUser loginUser = getSessionUser();
		// The session user's id goes to the service as the updater. The edited user comes only
		// from request binding.
		String userid = loginUser.getUserid().toString();
		int res = userService.updMtaSysUser(user, userid);		
		return res;
	}
	
	/**
	 * 获得用户列表
	 * @return
	 */
	@RequestMapping("listUser.html")
	@ResponseBody
	public Map<String, Object> listUser(){
		Map<String,Object> pageMap = this.getParamsToMap();
		Map<String,Object> userMap = new HashMap<String,Object>();
		
		MtaSysUser user = this.getSessionUser();
		// These filters are put into the map before setPage, so the list query and the count below
		// receive the same criteria.
		pageMap.put("del", 1);
		//排除超级管理员
		pageMap.put("userid", user.getUserid());
		pageMap.put("adminid",1);
		
		pageMap = setPage(pageMap);
		
		List<Map<String, Object>> list = userService.listUser(pageMap);
		// The total uses the same map as the page query. The response shape is total plus rows.
		int total = userService.listUserCount(pageMap);
		
		userMap.put("total", total);
		userMap.put("rows", list);
		
		return userMap;
	}
	
	/**
	 * 获得用户
	 * @return
	 */
	@RequestMapping("getUser.html")
	@ResponseBody
	public MtaSysUser getUser(){
		// The id parameter must be present and numeric, or toString or parseInt throws before the
		// lookup.
		String userid = this.getParamsToMap().get("id").toString();
		int id = Integer.parseInt(userid);
		MtaSysUser user = userService.getUser(id);
		return user;
	}
	
	/**
	 * 用户状态管理
	 * @return
	 */
	@RequestMapping("updateUserReview.html")
	@ResponseBody
	public int updateUserReview(){
		//分页和搜索和账号启用加参数
		Map<String,Object> map = this.getParamsToMap();
		
		int res = userService.updateUserReview(map);
		return res;
	}
	
	/**
	 * 用户状态管理--用户启用
	 * @return
	 */
	@RequestMapping("updateUserStatus.html")
	@ResponseBody
	public int updateUserStatus(){
		//分页和搜索和账号状态加参数
		Map<String,Object> map = this.getParamsToMap();
		int res = userService.updateUserStatus(map);
		return res;
	}
	
	/**
	 * 用户权限设置--更新用户角色
	 * @return
	 */
	@RequestMapping("updateUserRole.html")
	@ResponseBody
	public int updateUserRole(){
		Map<String,Object> map = this.getParamsToMap();
		int res = userService.updateUserRole(map);
		return res;
	}
	
	
	/**
	 * 用户组管理--更新用户组
	 * @return
	 */
	@RequestMapping("updateUserGroup.html")
	@ResponseBody
	public int updateUserGroup(){
		Map<String,Object> map = this.getParamsToMap();
		int res = userService.updateUserGroup(map);
		return res;
	}
	
	/**
	 * 查询用户所属用户组
	 * @param uid 用户ID
	 * @return
	 */
	@RequestMapping("getUserGroup.html")
	@ResponseBody
	public MtaSysUserGroup getUserGroup(@RequestParam("uid")int uid){
		MtaSysUserGroup userGroup = userService.getUserGroup(uid);
		// An empty group object replaces null, so this handler returns an object either way.
		if(userGroup!=null){
			return userGroup;
		}else{
			return new MtaSysUserGroup();
		}
		
	}
	
	
	/**
	 * 保存用户组
	 * @return
	 */
	@RequestMapping("saveUserGroup.html")
	@Transactional
	@ResponseBody
	public int saveUserGroup(){
		Map<String,Object> map = this.getParamsToMap();
		//先清除用户组中的人员
		userService.removeUserGroup(map);
		
		// The removal and the save both take the same parameter map, in that order.
		int res = userService.saveUserGroup(map);
		return res;
	}
	
	
	/**
	 * 导出excel
	 */
	@RequestMapping("exportUserExcel.html")
	@ResponseBody
	public String exportUserExcel(){
		Map<String,Object> map = this.getParamsToMap();
		// del is set to 1 just as in listUser, so the export gets the same filter value.
		map.put("del", 1);
		HttpServletResponse resp = this.getResponse();
		resp.setContentType("application/binary;charset=ISO8859_1");
		//获取国际化语种 begin
		String language = this.getSession().getAttribute("language").toString();
		String languagetype="";
		// Any language value containing CN selects the Chinese message file and every other value
		// selects the English one. For example, zh_CN picks messages_zh_CN.properties, while en_US
		// or ja picks messages_en_US.properties. The session attribute language must be set, since
		// toString is called on it.
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		
		//获取国际化语种 end
		try {
			//用户配置表名国际化  begin
			String userinfo = FileUtil.getStringByKey("label.menu.userinfo",languagetype);
			ServletOutputStream outputStream = resp.getOutputStream();
			// The file name is the localized label followed by the string DateUtil.fmtYMDHMSDate
			// returns for null. The header below appends .xls.
			String fileName = new String(userinfo.getBytes(),"ISO8859_1") + DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xls");
			//用户配置表名国际化  end
			
			//excel表头国际化  begin
			String usernameinfo = FileUtil.getStringByKey("java.titlesInfo.username",languagetype);
			String pwdinfo = FileUtil.getStringByKey("java.titlesInfo.pwd",languagetype);
			String emailinfo = FileUtil.getStringByKey("java.titlesInfo.email",languagetype);
			String realnameinfo = FileUtil.getStringByKey("java.titlesInfo.realname",languagetype);
			String nicknameinfo = FileUtil.getStringByKey("java.titlesInfo.nickname",languagetype);
			String telinfo = FileUtil.getStringByKey("java.titlesInfo.tel",languagetype);
			String genderinfo = FileUtil.getStringByKey("java.titlesInfo.gender",languagetype);
			String birthdayinfo = FileUtil.getStringByKey("java.titlesInfo.birthday",languagetype);
			String idcardinfo = FileUtil.getStringByKey("java.titlesInfo.idcard",languagetype);
			String creditinfo = FileUtil.getStringByKey("java.titlesInfo.credit",languagetype);
			String positioninfo = FileUtil.getStringByKey("java.titlesInfo.position",languagetype);
			String xueliinfo = FileUtil.getStringByKey("java.titlesInfo.xueli",languagetype);
			// titlesInfo and titles each hold twelve entries in the same field order, so index i
			// of one pairs with index i of the other. Changing one array means changing the other
			// in step.
			String[] titlesInfo = {usernameinfo,pwdinfo,emailinfo,realnameinfo,nicknameinfo,telinfo,genderinfo,birthdayinfo,idcardinfo,creditinfo,positioninfo,xueliinfo};
			//excel表头国际化  end
		
			//excel表头值国际化  begin
			String username = FileUtil.getStringByKey("label.login.userholder",languagetype);
			String pwd = FileUtil.getStringByKey("label.login.pwdholder",languagetype);
			String email = FileUtil.getStringByKey("java.title.email",languagetype);
			String realname = FileUtil.getStringByKey("label.center.realname",languagetype);
			String nickname = FileUtil.getStringByKey("label.center.nickname",languagetype);
			String tel = FileUtil.getStringByKey("lable.center.tel",languagetype);
			String gender = FileUtil.getStringByKey("label.center.gender",languagetype);
			String birthday = FileUtil.getStringByKey("java.title.birthday",languagetype);
			String idcard = FileUtil.getStringByKey("lable.center.idcard",languagetype);
			String credit = FileUtil.getStringByKey("label.center.credit",languagetype);
			String position = FileUtil.getStringByKey("lable.center.position",languagetype);
			String xueli = FileUtil.getStringByKey("label.center.xueli",languagetype);
			String[] titles = {username,pwd,email,realname,nickname,tel,gender,birthday,idcard,credit,position,xueli};
			//excel表头值国际化  end
			excelService.exportExcel(map, titlesInfo, titles, outputStream);

		} catch (IOException e) {
			// An IOException is only printed, and the handler still returns normally.
			e.printStackTrace();
		}
		
		// The workbook has already gone into the response stream, so no value is returned as the
		// body.
		return null;
	}
	
	//通过导入用户列表excel文件保存到数据库 begin
	@RequestMapping("importUser.html")
	public ModelAndView importUser(){
		ModelAndView modelAndView = new ModelAndView();		
		Map<String,Object> map = this.getParamsToMap();
		// mode is forwarded to the view as a string only when the request has it.
		if (map.containsKey("mode")){
			modelAndView.addObject("mode", map.get("mode").toString());
		}
		modelAndView.setViewName("admin/importUser");
		return modelAndView;
	}
	
	
	/**
	 * 保存Excel中的用户信息
	 *@param file
	 *@param groupid
	 *@return
	 *@throws NumberFormatException
	 *@throws Exception
	 */
	@RequestMapping("saveUserFromExcel.html")
	@ResponseBody
	public Map<String,Object> saveUserFromExcel(@RequestParam("userExcelFile") MultipartFile file,int groupid) throws NumberFormatException, Exception{
		// The uploaded part must be named userExcelFile. The service's result map is returned
		// unchanged.
		return userService.saveUserFromExcel(file, groupid);
	}
	//通过导入用户列表excel文件保存到数据库 end


	/**
	 * 分页显示用户数据
	 * @return
	 */
	@RequestMapping("listUserForLearn.html")
	@ResponseBody
	public Map<String,Object> listUserForLearn(){
		Map<String,Object> pageMap = this.getParamsToMap();	
		// setPage merges paging values before the service builds the whole response map.
		pageMap = setPage(pageMap);
		return userService.listUserForLearn(pageMap);
	}
	
	
	/**未审核转为正常用户
	 * @return
	 */
	@RequestMapping("reviewAllUser.html")
	@ResponseBody
	public int reviewAllUser(){
		return userService.reviewAllUser();
	}
	
	
	/**判断旧密码是否正确
	 *@param oldpass
	 return
	 */
	@RequestMapping("getOldPass.html")
	@ResponseBody
	public int getOldPass(String oldpass) {
		return  userService.getOldPass(oldpass);
	}
	
	
	/**修改新密码
	 *@param newPass
	 return
	 */
	@RequestMapping("updatePwd.html")
	@ResponseBody
	public int updatePwd(String newPass) {
		
		return userService.updatePwd(newPass);
	}

	/**上传头像
	 *@param file
	 return
	 * @throws CustomException 
	 */
	@RequestMapping("uploadPeopleImg.html")
	@ResponseBody
	public Map<String, Object> uploadPeopleImg(@RequestParam("file")MultipartFile file) throws CustomException {
		
		// The uploaded part must be named file. The service's map is returned as is, and a
		// CustomException propagates out of the handler.
		Map<String, Object> resultMap = userService.upload(file);
		return resultMap;
	}
	
	/**修改头像
	 *@param user
	 return
	 */
	@RequestMapping("updateIcon.html")
	@ResponseBody
	public int updateIcon(MtaSysUser user) {
		
		return  userService.updateIcon(user);
	}
}

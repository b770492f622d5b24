/*
 * Guards Spring MVC requests before they reach controllers. preHandle first turns every request
 * away once the stored installation date lies in the future or the configured maximum use date has
 * passed. For paths outside a fixed set of registration and permission pages, it then decides by
 * URL substring whether the session user may go on, and otherwise forwards to a login or index
 * page or redirects home. Course info and play pages are also gated by the course's public-class
 * flag and the user's order. writeLog sorts a URL into an operation type and module label, and
 * appends a log row when the user's module changes.
 */
package com.valvalin.interceptor;

import com.valvalin.admin.dao.MtaCourseMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.dao.MtaProjectLogMapper;
import com.valvalin.admin.dao.MtaSysFunctionMapper;
import com.valvalin.admin.service.S010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.MacUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaCourse;
import com.valvalin.entity.MtaCourseExample;
import com.valvalin.entity.MtaCourseOrderExample;
import com.valvalin.entity.MtaProjectLog;
import com.valvalin.entity.MtaProjectLogExample;
import com.valvalin.entity.MtaSysUser;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * Extends BaseController, whose inherited getParamsToMap supplies the current request's parameters
 * to the course gate below.
 */
public class LoginInterceptor extends BaseController implements HandlerInterceptor {

	/**
	 * Injected by the container. courseMapper and courseOrderMapper gate course pages, s010Service
	 * supplies config switches 1 and 2, cacheService the installation date, and logMapper backs
	 * writeLog.
	 */
	@Resource
	private MtaSysFunctionMapper funMapper;
	@Resource
	private MtaProjectLogMapper logMapper;
	@Resource
	private MtaCourseMapper courseMapper;
	@Resource
	private MtaCourseOrderMapper courseOrderMapper;
	@Resource
	private CacheService cacheService;
	@Resource
	private S010Service s010Service;
	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler)
			throws Exception {

		// usage period check: installation date in the future or max use date passed
		Date maxDate = DateUtil.strToHhMmDate(SGUtil.getMaxUseDate());
		// Either expiry condition forwards to the same error page and stops the chain by returning
		// false.
		Date adminInsDate = cacheService.getAdminInsDate();
		if(adminInsDate.after(new Date())){
			request.getRequestDispatcher("/errorExpired.jsp").forward(request, response);
			return false;
		}
		boolean flg = maxDate.before(new Date());
		if(flg){
			request.getRequestDispatcher("/errorExpired.jsp").forward(request, response);
			return false;
		}
		
		String pathInfo = request.getPathInfo();
		// With context "/app", servlet path "/mta/P020/list.html" and no path info, url is
		// "/app/mta/P020/list.html"; every later test is a substring search on this value.
		String url = request.getContextPath() + request.getServletPath() + (pathInfo == null ? "" : pathInfo);
		
		String refererUrl = request.getHeader("Referer");
		// Switch 1 decides which page an anonymous visitor is sent to, and whether /mta/ and index
		// pages pass without a user at the later check.
		boolean flag = s010Service.getBaseConfig(1);
		// A URL containing any of these fragments skips all checks and falls through to the final
		// return true.
		if(url.indexOf("/mta/runToRegist")<0&&url.indexOf("/mta/registUser.html")<0&&url.indexOf("/mta/sendTelCodes.html")<0&&url.indexOf("/mta/checkCode.html")<0
				 &&url.indexOf("/mta/sendMsg.html")<0&&url.indexOf("/mta/sendCodeEmail.html")<0&&url.indexOf("/mta/loginPermission.html")<0&&url.indexOf("/mta/registPermission.html")<0&&url.indexOf("/mta/license.html")<0){
			// Paths containing "/mta/P" are decided entirely inside this block and never reach the
			// course or switch checks below.
			if(url.indexOf("/mta/P")>=0)
			{
				HttpSession session = request.getSession();
				MtaSysUser user = (MtaSysUser) session.getAttribute("user");
				if(user==null||user.getUsername()==null)
				{
					// A missing user with switch 1 off gets the login page, with switch 2 exposed
					// as isRegistFlg. A present user lacking a username, or switch 1 on, gets the
					// index page instead.
					if(flag==false&&user==null){
						if(flag==false&&user==null){
							boolean isRegistFlg = s010Service.getBaseConfig(2);
							request.setAttribute("isRegistFlg",isRegistFlg);
							request.getRequestDispatcher("/WEB-INF/jsp/mta/loginPage.jsp").forward(request, response);
							session.setAttribute("beforeLoginUrl", refererUrl);
						}
					}else{
					request.getRequestDispatcher("/WEB-INF/jsp/mta/index.jsp").forward(request, response);
					session.setAttribute("beforeLoginUrl", refererUrl);
					}
					return false;
				}
				else
				{
					// The Referer is kept as beforeLoginUrl on every allowed page here, so a later
					// login can return to it.
					session.setAttribute("beforeLoginUrl", refererUrl);
					return true;
				}
			}
			HttpSession session = request.getSession();
			MtaSysUser user = (MtaSysUser) session.getAttribute("user");
			if((url.indexOf("/mta/F010/CourseInfo.html")>=0||url.indexOf("/mta/F010/Courseplay.html")>=0)){
				Map<String,Object> paramMap = getParamsToMap();
				MtaCourseExample courseExample = new MtaCourseExample();
				// Needs a uuid request parameter and ignores deleted courses. If no course
				// matches, control drops through to the general checks below.
				courseExample.createCriteria().andUuidEqualTo(paramMap.get("uuid").toString()).andDelEqualTo(false);
				List<MtaCourse> list = courseMapper.selectByExample(courseExample);
				if(list.size()>0){
					MtaCourse course = list.get(0);
					if(user!=null){
						// A public class needs a non-deleted order row linking this course and
						// user; a non-public course opens to any user in the session.
						if(course.getPublicclass()){
							MtaCourseOrderExample orderExample = new MtaCourseOrderExample();
							orderExample.createCriteria().andCourseidEqualTo(course.getCourseid()).andUseridEqualTo(user.getUserid()).andDelEqualTo(false);
							int cnt = courseOrderMapper.countByExample(orderExample);
							if(cnt==0){
								response.sendRedirect(request.getContextPath() + "/index.html");
								return false;
							}else{
								return true;
							}
						}else{
							return true;
						}
					}else{
						response.sendRedirect(request.getContextPath() + "/index.html");
						return false;
					}
					
				}
			}
			// With switch 1 on, any /mta/ or index.html page passes even without a user. The login
			// and register pages are excluded from overwriting beforeLoginUrl.
			if(flag==true){
				boolean isRegistFlg = s010Service.getBaseConfig(2);
				request.setAttribute("isRegistFlg",isRegistFlg);
				if((url.indexOf("/mta/")>=0)||url.indexOf("index.html")>=0){
					if(url.indexOf("loginCheck.html")!=-1||url.indexOf("login.html")!=-1||url.indexOf("regist.html")!=-1){
						
					}else{
						session = request.getSession();
						session.setAttribute("beforeLoginUrl", refererUrl);
					}
					return true;
				}
			}
			// loginCheck.html must pass while the user is still anonymous, or logging in could
			// never succeed.
			if(url.indexOf("loginCheck.html")>=0){
				session = request.getSession();
				session.setAttribute("beforeLoginUrl", refererUrl);
				return true;
			}
			if(user!=null&&user.getUsername()!=null)
			{
				return true;
			}
			else
			{
				// Admin and menu paths get the admin login page; all other protected paths follow
				// the same login-or-index choice as the /mta/P block.
				if(url.indexOf("/admin")>=0||url.indexOf("/menu")>=0)
				{
					request.getRequestDispatcher("/WEB-INF/jsp/admin/login.jsp").forward(request, response);
					return false;
				}
				else {
					if(flag==false&&user==null){
						if(flag==false&&user==null){
							boolean isRegistFlg = s010Service.getBaseConfig(2);
							request.setAttribute("isRegistFlg",isRegistFlg);
							request.getRequestDispatcher("/WEB-INF/jsp/mta/loginPage.jsp").forward(request, response);
						}
					}else{
						boolean isRegistFlg = s010Service.getBaseConfig(2);
						request.setAttribute("isRegistFlg",isRegistFlg);
						request.getRequestDispatcher("/WEB-INF/jsp/mta/index.jsp").forward(request, response);
					}
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Neither hook after the handler does any work; all gating happens in preHandle.
	 */
	@Override
	public void postHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}
	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
	
	}
	/**
	 * Builds one log entry from the URL and username, then inserts it only when it starts a new
	 * module for that user.
	 */
	public void writeLog(String url,String username)
	{
		MtaProjectLog log = new MtaProjectLog();
		// If the MAC lookup fails, the stack trace is printed and the entry is still logged
		// without a MAC.
		try {
			log.setMac(MacUtil.getMACAddress());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		log.setUsername(username);
		log.setOperationdate(DateUtil.fmtLongDate(new Date()));
		// The tests use > 0, so a match at position 0 is ignored. For example,
		// "/ctx/admin/insUser.html" has "/ins" at index 10 and gets type 2, while a URL with none
		// of the fragments gets type 1.
		if(url.indexOf("/ins")>0||url.indexOf("/add")>0)
		{
			log.setType((byte)2);
		}
		else if(url.indexOf("/upd")>0)
		{
			log.setType((byte)3);
		}
		else if(url.indexOf("/del")>0)
		{
			log.setType((byte)4);
		}
		else
		{
			log.setType((byte)1);
		}
		// The module label is set only for URLs containing "mta/" past position 0; other URLs
		// leave it unset.
		if(url.indexOf("mta/")>0)
		{
			if(url.indexOf("mta/F010")>0)
			{
				log.setModulename("前台-课程学习");
			}
			else if(url.indexOf("mta/F020")>0)
			{
				log.setModulename("前台-在线测试");
			}
			else if(url.indexOf("mta/F030")>0)
			{
				log.setModulename("前台-共享资源");
			}
			else if(url.indexOf("mta/F040")>0)
			{
				log.setModulename("前台-互动问答");
			}
			else if(url.indexOf("mta/P020")>0)
			{
				log.setModulename("个人中心-我的课程");
			}
			else if(url.indexOf("mta/P031")>0)
			{
				log.setModulename("个人中心-我的考试");
			}
			else if(url.indexOf("mta/P030")>0)
			{
				log.setModulename("个人中心-我的成绩");
			}
			else if(url.indexOf("mta/P100")>0)
			{
				log.setModulename("个人中心-我的练习");
			}
			else if(url.indexOf("mta/P040")>0)
			{
				log.setModulename("个人中心-我的资源");
			}
			else if(url.indexOf("mta/P050")>0)
			{
				log.setModulename("个人中心-我的问答");
			}
			else if(url.indexOf("mta/P060")>0)
			{
				log.setModulename("个人中心-我的笔记");
			}
			else if(url.indexOf("mta/P070")>0)
			{
				log.setModulename("个人中心-我的评价");
			}
			else if(url.indexOf("mta/P080")>0)
			{
				log.setModulename("个人中心-我的学分");
			}
			else if(url.indexOf("mta/P090")>0)
			{
				log.setModulename("个人中心-我的证书");
			}
			else if(url.indexOf("mta/P110")>0)
			{
				log.setModulename("个人中心-我的消息");
			}
			else
			{
				// An unrecognised mta URL uses the URL itself as its label.
				log.setModulename(url);
			}
		}
		MtaProjectLogExample example = new MtaProjectLogExample();
		MtaProjectLogExample.Criteria criteria = example.createCriteria();
		criteria.andUsernameEqualTo(log.getUsername());
		example.setOrderByClause("id desc");
		// Sorting by id desc puts the user's latest entry first, so it can be compared against the
		// new one.
		List<MtaProjectLog> list = logMapper.selectByExample(example);
		if(list.size() == 0)
		{
			log.setStoptime(0);
			logMapper.insert(log);
		}
		else
		{
			// Repeated hits within the same module add no rows; only a change of module is
			// recorded.
			if(!list.get(0).getModulename().equals(log.getModulename()))
			{
				if(url.indexOf("/welcome.html")>0||url.indexOf("/menu.html")>0)
				{
					log.setStoptime(0);
				}
				else
				{
					Date now = new Date();
					// The stop time is a millisecond difference parsed back through a String. A
					// difference outside the int range makes Integer.valueOf throw
					// NumberFormatException.
					log.setStoptime(Integer.valueOf(String.valueOf(now.getTime() - DateUtil.strToLongDate(log.getOperationdate()).getTime())));
				}
				logMapper.insert(log);
			}
		}
	}
}

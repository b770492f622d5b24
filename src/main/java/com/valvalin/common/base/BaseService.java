/*
 * Gives services access to the servlet request bound to the current thread, and derives the
 * response, session, servlet context, session user, parameters and client address from it; every
 * accessor goes through getRequest.
 */
package com.valvalin.common.base;

import com.valvalin.entity.MtaSysUser;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseService {

	private static final Logger logger = LoggerFactory.getLogger(BaseService.class);
	
	protected static final String ERROR_MSG_KEY = "errorMsg";
	/**
	 * 获取当前请求对象request
	 * @return request
	 */
	public HttpServletRequest getRequest() {
		// RequestContextHolder is thread-bound, so this only works on a thread serving a web
		// request; elsewhere the attributes are null.
		return  ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
	} 
	
	/**
	 * 获取当前响应对象response
	 * @return response
	 */
	public HttpServletResponse getResponse() {
		return  ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
	} 
	
	
	public MtaSysUser getSessionUser() {
		// getSession() creates a session when none exists; the result is null until setSessionUser
		// stores a user under the same key.
		return (MtaSysUser)getRequest().getSession().getAttribute("user");
	}
	
	public void setSessionUser(MtaSysUser user) {
		getRequest().getSession().setAttribute("user", user);
	}
	
	public Map<String,Object> getParameters(){
		// Copied so callers can add keys; each value is still the servlet String[] array.
		return new HashMap<String,Object>(this.getRequest().getParameterMap());
		
	}
	
	protected HttpSession getSession() {
        return this.getRequest().getSession();
    }
	
    public ServletContext getServletContext() {
        return this.getRequest().getSession().getServletContext();
    }
    
    public void setSessionMaxInactiveInterval(int maxInactiveInterval) {
        getRequest().getSession().setMaxInactiveInterval(maxInactiveInterval);
    }
	
	public String getClientAddress() {
		// A proxy header, when present, wins and is returned unparsed.
		String address = getRequest().getHeader("X-Forwarded-For");
		if (address != null) {
			return address;
		}
		else {
			address = getRequest().getRemoteAddr();
			return address;
		}
	}

}

/*
 * Starts the Spring application and configures its web layer. It starts either from main or, when
 * deployed as a WAR, from the servlet container through configure. It enables caching, scans the
 * MyBatis mapper packages, and registers a login interceptor, a session listener and a handler
 * that serves a directory under a URL prefix; the directory and the prefix are read from
 * properties at startup.
 */
package com.valvalin;

import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.SessionListener;
import com.valvalin.interceptor.LoginInterceptor;

import java.io.File;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The start of the web application, and its MVC configuration: the login interceptor guards every
 * path.
 */
@SpringBootApplication
@MapperScan({ "com.valvalin.admin.dao", "com.valvalin.admin.myself.dao", "com.valvalin.mta.dao",
		"com.valvalin.common.cacheMapper" })
@EnableCaching
public class Application extends SpringBootServletInitializer implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		// Points a container-started deployment at this same class, so it gets the same
		// configuration that main gives.
		return builder.sources(Application.class);
	}

	@Bean
	public LoginInterceptor loginInterceptor() {
		return new LoginInterceptor();
	}

	@Bean
	public ServletListenerRegistrationBean<SessionListener> sessionListener() {
		return new ServletListenerRegistrationBean<SessionListener>(new SessionListener());
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Calling the bean method, not new, returns the container's single instance through the
		// configuration proxy, so whatever Spring injects into the interceptor is present.
		registry.addInterceptor(loginInterceptor()).addPathPatterns("/**");
	}

	/** Uploaded files, stored under ABSOLUTE_PATH, are served under VIRTUAL_PATH. */
	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		// File.toURI ends in a slash only when the directory exists, so the regex forces exactly
		// one: ABSOLUTE_PATH /data/up gives file:/data/up/, which Spring resolves as a folder.
		registry.addResourceHandler(PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/**")
				.addResourceLocations(new File(PropertiesUtil.getStringByKey("ABSOLUTE_PATH")).toURI().toString().replaceFirst("/?$", "/"));
	}
}

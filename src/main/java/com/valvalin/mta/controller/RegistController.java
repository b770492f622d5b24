/*
 * Handles the registration and login endpoints and the license-limit checks behind them.
 * registUser and loginCheck consult registPermission and loginPermission, which compare live
 * counts against limits read from SGUtil. The user-to-session table in SessionListener.loginUser
 * is shared state: login decisions read it, concurrent counts are built from it, and logout
 * removes the current session from it. The verification codes from sendTelCodes and sendCodeMail
 * are kept in the session as telCode and emailCode, so checkCode only succeeds in the same session
 * that requested the code.
 */
package com.valvalin.mta.controller;

import com.valvalin.admin.dao.MtaProjectLogMapper;
import com.valvalin.admin.myself.dao.MtaEmailMapper;
import com.valvalin.admin.service.LoginService;
import com.valvalin.admin.service.S010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.mail.MyMailSender;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.MacUtil;
import com.valvalin.common.util.MessageSender;
import com.valvalin.common.util.SGUtil;
import com.valvalin.common.util.SessionListener;
import com.valvalin.entity.MtaProjectLog;
import com.valvalin.entity.MtaSysUser;
import com.taobao.api.ApiException;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import javax.annotation.Resource;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

@Controller
@RequestMapping("mta")
public class RegistController extends BaseController {
  /**
   * User lookups, inserts and counts used by both registration and login go through this service.
   */
  @Resource LoginService service;
  /**
   * getBaseConfig(5) switches on SMS code checking and getBaseConfig(6) switches on email code
   * checking, for both the register page and registUser.
   */
  @Resource private S010Service s010Service;
  @Resource private MtaEmailMapper emailMapper;
  @Resource private MtaProjectLogMapper logMapper;

  @RequestMapping(value = "login.html")
  public ModelAndView login() {
    ModelAndView modelAndView = new ModelAndView();
    modelAndView.setViewName("mta/loginPage");
    return modelAndView;
  }

  @RequestMapping(value = "registUser.html")
  @Transactional
  @ResponseBody
  public Map<String, Object> registUser(MtaSysUser user, String telCode, String emailCode)
      throws NumberFormatException, Exception {
    Map<String, Object> resMap = new HashMap<String, Object>();
    // The language is fixed to "CN", so registration messages always come from the zh_CN bundle.
    String language = "CN";
    String languagetype = "";
    if (language.indexOf("CN") > -1) {
      languagetype = "messages_zh_CN.properties";
    } else {
      languagetype = "messages_en_US.properties";
    }
    // Checks run in order (license seat limit, blank fields, duplicate name, verification codes),
    // and the first failure returns res -1 with its message.
    String message = registPermission();
    if (!"".equals(message)) {
      resMap.put("message", message);
      resMap.put("res", -1);
      return resMap;
    }
    if (user.getUsername().trim().length() == 0 || user.getPwd().trim().length() == 0) {
      message = FileUtil.getStringByKey("java.login.message1", languagetype);
      resMap.put("message", message);
      resMap.put("res", -1);
      return resMap;
    }
    MtaSysUser existUser = service.findUserByName(user.getUsername());
    if (existUser != null) {
      message = FileUtil.getStringByKey("java.login.message6", languagetype);
      resMap.put("message", message);
      resMap.put("res", -1);
      return resMap;
    }
    // Null codes become "" so checkCode finds no match rather than receiving null; a code is only
    // required when its config switch is on.
    if ((s010Service.getBaseConfig(5) && !checkCode(telCode == null ? "" : telCode, 0))
        || (s010Service.getBaseConfig(6) && !checkCode(emailCode == null ? "" : emailCode, 1))) {
      message = FileUtil.getStringByKey("java.login.message7", languagetype);
      resMap.put("message", message);
      resMap.put("res", -1);
      return resMap;
    }
    service.addUser(user);
    // The stored password is decrypted before lookup, since getUserByNameAndPassword matches on
    // the plain value.
    user.setPwd(SGUtil.decrypt(user.getPwd()));
    user = service.getUserByNameAndPassword(user);
    // Only a user whose review flag is already set is logged in straight away with res 1;
    // otherwise the map is returned without res or message.
    if (user.getReview()) {
      setSessionUser(user);
      resMap.put("message", message);
      resMap.put("res", 1);
      return resMap;
    }
    return resMap;
  }

  @RequestMapping(value = "loginCheck")
  @Transactional
  @ResponseBody
  public Map<String, Object> loginCheck(
      HttpServletRequest request, MtaSysUser user, String language)
      throws NumberFormatException, Exception {
    Map<String, Object> resMap = new HashMap<String, Object>();
    String message = "";
    // The raw language string is also kept in the session; a value containing "CN" selects
    // Chinese, one containing "en" selects English, and any other value keeps the current locale
    // with no message bundle name.
    getRequest().getSession().setAttribute("language", language);
    String languagetype = "";
    if (language.indexOf("CN") > -1) {
      languagetype = "messages_zh_CN.properties";
      Locale locale1 = new Locale("zh", "CN");
      request
          .getSession()
          .setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locale1);

    } else if (language.indexOf("en") > -1) {
      languagetype = "messages_en_US.properties";
      Locale locale1 = new Locale("en", "US");
      request
          .getSession()
          .setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locale1);
    } else {
      request
          .getSession()
          .setAttribute(
              SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, LocaleContextHolder.getLocale());
    }
    if (user.getUsername().trim().length() == 0 || user.getPwd().trim().length() == 0) {
      message = FileUtil.getStringByKey("java.login.message1", languagetype);
      resMap.put("res", -1);
    } else {
      user = service.getUserByNameAndPassword(user);
      if (user == null) {
        message = FileUtil.getStringByKey("java.login.message2", languagetype);
        resMap.put("res", -1);
      } else if (user.getStatus() == 1) {
        message = FileUtil.getStringByKey("java.login.message3", languagetype);
        resMap.put("res", -1);
      } else if (!user.getReview()) {
        message = FileUtil.getStringByKey("java.login.message4", languagetype);
        resMap.put("res", -1);
      } else if (user.getUserid() == 1 || !isLogonUser(user.getUserid())) {
        boolean exitFlag = false;
        // If this user already holds a session, no new concurrent seat is taken, so the
        // concurrency limit is skipped.
        Iterator<HttpSession> it = SessionListener.loginUser.keySet().iterator();
        while (it.hasNext()) {
          HttpSession key = (HttpSession) it.next();
          if (SessionListener.loginUser.get(key).equals(user.getUserid())) {
            exitFlag = true;
            break;
          }
        }
        if (!exitFlag) {
          message = loginPermission();
          if (!"".equals(message)) {
            // res -2 separates a concurrency-limit refusal from the -1 credential and status
            // failures.
            resMap.put("res", -2);
            resMap.put("message", message);
            return resMap;
          }
        }
        if (user.getBirthday() != null) {
          user.setBirthdayStr(DateUtil.fmtShortDate(user.getBirthday()));
        } else {
          user.setBirthdayStr("");
        }

        resMap.put("res", 1);
        setSessionUser(user);
        // On success the message carries the URL saved before login, or "" when none was stored.
        message = Objects.toString(getSession().getAttribute("beforeLoginUrl"), "");
        user.setLastloginip(getClientAddress());
        service.updateLoginUser(user);
        MtaProjectLog log = new MtaProjectLog();
        log.setUsername(user.getUsername());
        // Type 0 with the module name for login marks this log row as a login; the client address
        // is stored in the mac column.
        log.setType((byte) 0);
        log.setModulename("登录");
        log.setMac(getClientAddress());
        log.setOperationdate(DateUtil.fmtLongDate(new Date()));
        logMapper.insertSelective(log);
      } else {
        message = FileUtil.getStringByKey("java.login.message5", languagetype);
        resMap.put("res", -1);
      }
    }
    resMap.put("message", message);
    return resMap;
  }

  // 安全退出
  @RequestMapping(value = "logout")
  @ResponseBody
  public void quit() {
    // The session is removed from the shared table before it is invalidated, so it stops counting
    // toward the concurrent-user limit.
    SessionListener.loginUser.remove(getSession());
    getSession().invalidate();
  }

  /**
   * 判断是否异地登录
   *
   * @param userId
   * @return boolean true ：异地登录；false：非异地登录
   */
  public boolean isLogonUser(int userId) {
    // Returns true only when some session belongs to userId and the address last stored for that
    // user differs from the current request's address; a null stored address never counts as
    // remote.
    Set<HttpSession> keys = SessionListener.loginUser.keySet();
    for (HttpSession key : keys) {
      if (SessionListener.loginUser.get(key).equals(userId)) {
        MtaSysUser user = service.getUserById(userId);
        if (user.getLastloginip() != null && !user.getLastloginip().equals(getClientAddress())) {
          return true;
        }
      }
    }
    return false;
  }

  @RequestMapping(value = "runToRegist.html")
  public ModelAndView runToRegist() {
    ModelAndView modelAndView = new ModelAndView();
    // The two flags let the register page show the SMS and email code fields only when their
    // checks are enabled.
    boolean mesgCheckFlg = s010Service.getBaseConfig(5);
    modelAndView.addObject("mesgCheckFlg", mesgCheckFlg);
    boolean emailCheckFlg = s010Service.getBaseConfig(6);
    modelAndView.addObject("emailCheckFlg", emailCheckFlg);
    List<Map<String, Object>> groupList = service.findGroupList();
    List<Map<String, Object>> positionList = service.findPositionList();
    modelAndView.addObject("groupList", groupList);
    modelAndView.addObject("positionList", positionList);
    modelAndView.setViewName("mta/register");
    return modelAndView;
  }

  @RequestMapping(value = "sendTelCodes.html")
  @ResponseBody
  public boolean sendTelCodes() {
    Map<String, Object> paramMap = getParamsToMap();
    String telNum = paramMap.get("telNo").toString();
    // Any earlier code is cleared first, so only the most recent request's code can match.
    getSession().removeAttribute("telCode");
    Random random = new SecureRandom();
    String code = "";
    // Six independent digits from SecureRandom, so leading zeros are possible, e.g. "042917".
    for (int i = 0; i < 6; i++) {
      code += random.nextInt(10);
    }
    String product = "示例公司";
    // The code is stored before sending, so it stays in the session even if sending fails or
    // throws.
    getSession().setAttribute("telCode", code);
    boolean success = false;
    try {
      success = MessageSender.sendMsgs(telNum, code, product);
      if (success) {
        getSession().setAttribute("telCode", code);
      }
    } catch (ApiException e) {
      e.printStackTrace();
    }
    return success;
  }

  @RequestMapping(value = "sendCodeEmail.html")
  @ResponseBody
  public String sendCodeMail(String recipient) {
    // Mail server host, account and password come from the system email row, keyed "SMTP",
    // "userName" and "password".
    getSession().removeAttribute("emailCode");
    HashMap<String, String> sendMailBox = emailMapper.getSystemEmail();
    String SMTP = sendMailBox.get("SMTP");
    String userName = sendMailBox.get("userName");
    String password = sendMailBox.get("password");
    String msg = "";
    MyMailSender myMailSender = new MyMailSender(SMTP, userName, password);
    String subject = "邮箱注册验证";
    String code = "";
    Random random = new SecureRandom();
    for (int i = 0; i < 6; i++) {
      code += random.nextInt(10);
    }
    // As with SMS codes, the code is kept in the session before delivery is attempted.
    getSession().setAttribute("emailCode", code);
    try {
      myMailSender.send(
          recipient,
          subject,
          "验证码" + code + "您正在注册成为样板在线培训系统的用户，感谢您的支持！");
      // The returned text is shown directly to the user: a success note, or a
      // contact-the-administrator note on address or messaging errors.
      msg = "发送成功！";
    } catch (AddressException e) {
      msg = "发送失败，请联系系统管理员！";
      e.printStackTrace();
    } catch (MessagingException e) {
      msg = "发送失败，请联系系统管理员！";
      e.printStackTrace();
    }
    return msg;
  }

  @RequestMapping(value = "checkCode.html")
  @ResponseBody
  public boolean checkCode(String code, int codeFlag) {
    boolean flg = true;
    String codeStr = "";
    Object codeAttr;
    if (codeFlag == 0) {
      codeAttr = getSession().getAttribute("telCode");
    } else {
      codeAttr = getSession().getAttribute("emailCode");
    }
    // no code has been sent yet in this session
    codeStr = codeAttr == null ? "" : codeAttr.toString();
    if ("".equals(codeStr) || codeStr == null) {
      flg = false;
    } else {
      // Only the submitted code is trimmed, so " 042917 " matches a stored "042917", but a stored
      // value is compared exactly.
      code = code.trim();
      if (code.equals(codeStr)) {
        flg = true;
      } else {
        flg = false;
      }
    }
    return flg;
  }

  @RequestMapping(value = "sendMsg.html")
  @ResponseBody
  public boolean sendMsg(String msgContent, String telNo) {
    boolean success = false;
    // Only a logged-in session user may send a free-text SMS; otherwise false is returned without
    // sending.
    if (getSessionUser() == null) {
      return success;
    }
    String product = "样板软件产品在线测试的";
    try {
      success = MessageSender.sendMsg(telNo, msgContent, product);
    } catch (ApiException e) {
      e.printStackTrace();
    }
    return success;
  }

  @RequestMapping(value = "license.html")
  public ModelAndView license() {
    ModelAndView modelAndView = new ModelAndView();
    // The disk serial is read for drive "C"; if reading the MAC address, user count or concurrent
    // number throws, that attribute is simply left off the license page.
    modelAndView.addObject("HardDiskSN", MacUtil.getHardDiskSN("C"));
    try {
      modelAndView.addObject("MACAddress", MacUtil.getMACAddress());
    } catch (UnknownHostException e) {
      e.printStackTrace();
    } catch (SocketException e) {
      e.printStackTrace();
    }
    modelAndView.addObject("MaxUseDate", SGUtil.getMaxUseDate());
    try {
      modelAndView.addObject("UserCount", SGUtil.getUserCount());
      modelAndView.addObject("ConcurrentNnumber", SGUtil.getConcurrentNumber());
    } catch (Exception e) {
      e.printStackTrace();
    }
    modelAndView.setViewName("mta/license");
    return modelAndView;
  }

  @RequestMapping(value = "registPermission.html")
  @ResponseBody
  public String registPermission() {
    String message = "";
    // The limit is reached when the existing user count is at or above the licensed count, e.g. 50
    // users with a limit of 50 blocks the next registration.
    int count = service.getCountAllUser();
    try {
      if (count >= SGUtil.getUserCount()) {
        message = "注册人数已达到购买上限，请联系www.vendor.example获取技术支持!";
      }
    } catch (NumberFormatException e1) {
      e1.printStackTrace();
      // If the limit cannot be read, the message stays empty and registration is allowed.
      return message;
    } catch (Exception e1) {
      e1.printStackTrace();
      return message;
    }

    return message;
  }

  @RequestMapping(value = "loginPermission.html")
  @ResponseBody
  public String loginPermission() {
    String message = "";
    // Online users are the distinct user ids holding sessions, combined with the users returned by
    // findTelUser, with each id counted once.
    Set<HttpSession> keys = SessionListener.loginUser.keySet();
    List<MtaSysUser> telUserList = service.findTelUser();
    Map<Integer, String> userMap = new HashMap<Integer, String>();
    for (HttpSession key : keys) {
      if (!userMap.containsKey(SessionListener.loginUser.get(key))) {
        userMap.put(SessionListener.loginUser.get(key), SessionListener.loginUser.get(key).toString());
      }
    }
    // Example: sessions for users 5, 5 and 7 give two distinct ids; with tel users 7 and 9 the sum
    // is 4, and the shared id 7 brings it down to 3.
    int onLineCount = userMap.size() + telUserList.size();
    for (Map.Entry<Integer, String> entry : userMap.entrySet()) {
      for (MtaSysUser telUser : telUserList) {
        if (entry.getKey().equals(telUser.getUserid())) {
          onLineCount--;
          break;
        }
      }
    }
    try {
      // The count may exceed the licensed concurrent number by one before login is refused: with a
      // limit of 2, a count of 3 still passes and 4 is refused; if the limit cannot be read, login
      // is allowed.
      if (onLineCount > SGUtil.getConcurrentNumber() + 1) {
        message = "并发人数已达上限，请您登录www.vendor.example和服务人员取得联系。";
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return message;
  }
}

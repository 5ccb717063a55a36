/*
 * Handles the remote login call, method code "101". It reads userName and psw from params and
 * looks up LoginUserDTO rows whose USERNAME equals the upper-cased name. It then compares the MD5
 * of the upper-cased password with the first row's stored pwd. A match returns that user
 * serialized to JSON with 200 OK; no row and a wrong password both return the same
 * share_login_failed message with status 500. Like the shop servlet, it registers for reloads in
 * its constructor and refuses requests until reload() has fetched the services and set isInited.
 */
package elnolin.server.service.servlet;

import android.app.Application;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.listener.IReloadable;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.BeanFactory;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import elnolin.common.Response;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.service.ITaskService;
import elnolin.service.R;

/**
 * 登录
 *
 */
public class TicketLoginServlet implements IReloadable {
    /**
     * 缓存用户的密钥
     */
    private Map<String, String>               userKeys = new HashMap<String, String>();
    /**
     * 平台的资源
     */
    private Application                       application;
    /**
     * 平台的资源
     */
    private Platform                          platform;
    private ObjectMapper                      objectMapper;
    private ITaskService                      taskService;
    private BeanFactory                       beanFactory;
    private IBaseService                      baseService;
    /**
     * False until reload() has fetched the services; process() checks it before using baseService.
     */
    private boolean                           isInited;

    public TicketLoginServlet(Application application, Platform platform,
                              ObjectMapper objectMapper) {
        this.application = application;
        this.platform = platform;
        this.objectMapper = objectMapper;
        this.beanFactory = this.platform.getBeanFactory();
        // Registration lets the BeanFactory call reload(); before that call baseService is null
        // and every request gets the not-prepared reply.
        this.beanFactory.addReload(this);
    }

    /**
     * 验证同步key是否有效
     */
    public boolean validateUserKeyIsOk(String userId, String key) {
        // Returns true only when a key is stored for userId and equals the given key; otherwise
        // false.
        if (userKeys.containsKey(userId)) {
            String uKey = userKeys.get(userId);
            if (uKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 业务处理
     */
    public Response process(String method, String data, Properties params) {
        Response response = null;
        if (!this.isInited) {
            // 请稍后使用
            response = toFailedResponse(String.format(application.getString(R.string.cashdesk_not_prepared)));
        } else {
            try {
                // Only "101" is handled; the data argument is never read, and the credentials come
                // from params.
                if ("101".equals(method)) {
                    // A missing userName or psw leaves null here; the later toUpperCase call then
                    // throws, and the catch block reports it as a server error rather than a login
                    // failure.
                    String userName = params.getProperty("userName");
                    String psw = params.getProperty("psw");
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("userName", userName);
                    paramMap.put("psw", psw);
                    QueryBuilder queryBuilder = QueryBuilder.newInstance();
                    // The name is upper-cased before matching, so "admin" and "Admin" both query
                    // for USERNAME "ADMIN".
                    queryBuilder.eq("USERNAME", userName.toUpperCase());
                    List<LoginUserDTO> list = this.baseService.query(
                            LoginUserDTO.class, queryBuilder);
                    if (list != null && !list.isEmpty()) {
                        // Only the first matching row is checked; any further rows with the same
                        // USERNAME are ignored.
                        LoginUserDTO loginUserDTO = list.get(0);
                        // The password is upper-cased before hashing, so "abc" and "ABC" give the
                        // same digest; the encoded value must have the same form as the stored pwd
                        // for the equals check to pass.
                        if (MD5.encode(psw.toUpperCase(), application).equals(
                                loginUserDTO.getPwd())) {
                            // The whole LoginUserDTO, as Jackson serializes it, becomes the
                            // response body.
                            response = toSuccessResponse(loginUserDTO);
                        } else {
                            // 登录失败，用户名或密码错误
                            response = toFailedResponse(application.getString(R.string.share_login_failed));
                        }
                    } else {
                        // 登录失败，用户名或密码错误
                        response = toFailedResponse(application.getString(R.string.share_login_failed));
                    }

                } else {
                    // 暂不支持该业务
                    response = toFailedResponse(application.getString(R.string.remote_call_error_cashdesk_not_support));
                }
            } catch (Throwable e) {
                // 服务器异常：%s
                String msg = QueueRunnable.handlerExceptionService(e);
                // Catches Throwable, so null credentials, query errors and serialization errors
                // all become a 500 response built from the server_error format and the message
                // QueueRunnable derives.
                response = toFailedResponse(String.format(
                        application.getString(R.string.server_error), msg));
            }
        }
        return response;
    }

    /**
     * 创建一个失败的响应
     */
    private Response toFailedResponse(String message) {
        // Every failure, including a wrong password, uses status 500 with a plain-text body.
        return new Response("500 Internal Server Error", "text/plain", message);
    }

    /**
     * 创建一个成功的响应
     *
     * @throws com.fasterxml.jackson.core.JsonProcessingException
     */
    private Response toSuccessResponse(Object result)
            throws JsonProcessingException {
        // writeValueAsString may throw JsonProcessingException, which process() catches and turns
        // into a failure response.
        String str = this.objectMapper.writeValueAsString(result);
        return new Response("200 OK", "text/plain", str);
    }


    private Response toSuccessResponseStr(String source) {
        if ((source == null)) {
            source = "";
        }
        return new Response("200 OK", "text/plain", source);
    }

    @Override
    public void reload() {
        // Clearing the flag first makes process() answer not-prepared during the lookups; if
        // either getBean call throws, the flag stays false.
        this.isInited = false;
        this.taskService = this.beanFactory.getBean(ITaskService.class);
        this.baseService = this.beanFactory.getBean(IBaseService.class);
        this.isInited = true;
    }
}

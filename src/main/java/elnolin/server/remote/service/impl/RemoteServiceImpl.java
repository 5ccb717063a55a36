/*
 * Talks to a remote cloud server over HTTP for one shop client: it asks a cluster root which
 * server root to use, then initialises or logs in the shop, fetches a sync file name, confirms
 * sync results and uploads data files. Each call fills a URL template with a root, ids and a key,
 * posts it through MobileUtils with its own timeout, and maps the JSON reply with the shared
 * ObjectMapper. Parse failures and server-reported errors become BizException with localized
 * messages. Two Platform objects carry shared state: platform holds the cluster root, entity id
 * and a lazily filled server root, while queuePlatform holds the session id and shop id. Each
 * server-root call first posts a probe to TEST_URL that must answer "1", and a reply asking for
 * relogin makes the method log in again and repeat itself.
 */
package elnolin.server.remote.service.impl;

import android.app.Application;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.exception.BizException;
import com.elnolin.utils.KeyUtils;
import com.elnolin.utils.MobileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import elnolin.common.bo.AssignResult;
import elnolin.common.bo.EateryResult;
import elnolin.common.bo.LoginShop;
import elnolin.common.bo.ResultItem;
import elnolin.common.platform.Platform;
import elnolin.server.remote.service.IMobileOfflineClientService;
import elnolin.server.remote.service.IRemoteService;
import elnolin.service.R;

public class RemoteServiceImpl implements
        IRemoteService {

    /**
     * Used to generate keys, to perform the HTTP posts and to look up the localized text of every
     * BizException thrown here.
     */
    private Application application;

    /**
     * Supplies the cluster root for the assign calls and the entity id for lazy assignment; its
     * server root starts unset and is filled in by checkServerRoot.
     */
    private Platform platform;

    /**
     * Holds the session id written after each init or login and sent as jsid on sync, confirm and
     * upload; its shop id is what relogin uses.
     */
    private Platform queuePlatform;

    /**
     * Used only by submitData, to clear upload files once the server reports code 100.
     */
    private IMobileOfflineClientService mobileOfflineClientService;

    private ObjectMapper objectMapper;

    /**
     * Connectivity probe run before each server-root operation; the raw reply body must equal
     * SUCCESS, otherwise the operation aborts before the real request.
     */
    private static final String TEST_URL = "%s/eatery?m=0";

    /**
     * The eatery templates share one path and differ by the m value plus their own parameters;
     * sync, confirm and upload also carry the current session id as jsid.
     */
    private static final String INIT_URL = "%s/eatery?m=1&code=%s&pwd=%s&key=%s";

    private static final String CONFIRM_URL = "%s/eatery?m=4&eId=%s&key=%s&jsid=%s";

    private static final String SYNC_URL = "%s/eatery?m=3&eId=%s&key=%s&jsid=%s";

    private static final String UPLOAD_URL = "%s/eatery?m=5&eId=%s&key=%s&jsid=%s";

    private static final String LOGIN_URL = "%s/eatery?m=2&sid=%s&key=%s";

    /**
     * Assign templates are formatted against the cluster root, not the server root, because they
     * are what produce the server root.
     */
    private static final String ASSIGN_URL = "%s/AssignPadServer?code=%s&key=%s";

    private static final String ASSIGN_BY_ENTITYID_URL = "%s/AssignPadServer?eId=%s&key=%s";

    private static final String ASSIGN_CARD_SERVICE_BY_ENTITYID_URL = "%s/AssignPadServer?eId=%s&key=%s&type=2";

    /**
     * shopType is a short, so %s renders it as its decimal value.
     */
    private static final String ASSIGN_card_URL = "%s/AssignPadServer?code=%s&key=%s&type=2&shopType=%s";

    private static final String SUCCESS = "1";

    /**
     * Timeout arguments handed to MobileUtils: the probe and assign calls get the smallest value,
     * init and login share INIT_TIME, and sync and upload get the largest, 180 times TEST_TIME.
     */
    private static final int TEST_TIME = 5000;

    private static final int ASSIGN_TIME = 5000;

    private static final int INIT_TIME = 180000;

    private static final int CONFIRM_TIME = 300000;

    private static final int SYNC_TIME = 900000;

    private static final int UPLOAD_TIME = 900000;

    public RemoteServiceImpl(Application application, Platform platform, Platform queuePlatform,
            IMobileOfflineClientService mobileOfflineClientService, ObjectMapper objectMapper) {
        this.application = application;
        this.platform = platform;
        this.queuePlatform = queuePlatform;
        this.mobileOfflineClientService = mobileOfflineClientService;
        this.objectMapper = objectMapper;
    }

    @Override
    public String assignService(String shopCode) {
        String key = KeyUtils.generatorKey(shopCode, application);
        String url = String.format(ASSIGN_URL, platform.getClusterRoot(), shopCode, key);
        String source = MobileUtils.post(url, null, ASSIGN_TIME, application);
        AssignResult assignResult = null;
        try {
            assignResult = objectMapper.readValue(source, AssignResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (assignResult.getCode() != 1) {
            throw new BizException(assignResult.getMessage());
        }
        return assignResult.getServerRoot();
    }

    @Override
    public String assignServiceByEntityId(String entityId) {
        String key = KeyUtils.generatorKey(entityId, application);
        String url = String.format(ASSIGN_BY_ENTITYID_URL, platform.getClusterRoot(), entityId, key);
        String source = MobileUtils.post(url, null, ASSIGN_TIME, application);
        AssignResult assignResult = null;
        try {
            assignResult = objectMapper.readValue(source, AssignResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (assignResult.getCode() != 1) {
            throw new BizException(assignResult.getMessage());
        }
        return assignResult.getServerRoot();
    }

    @Override
    public String assignCardServiceByEntityId(String entityId) {
        String key = KeyUtils.generatorKey(entityId, application);
        String url = String.format(ASSIGN_CARD_SERVICE_BY_ENTITYID_URL, platform.getClusterRoot(), entityId, key);
        String source = MobileUtils.post(url, null, ASSIGN_TIME, application);
        AssignResult assignResult = null;
        try {
            assignResult = objectMapper.readValue(source, AssignResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (assignResult.getCode() != 1) {
            throw new BizException(assignResult.getMessage());
        }
        return assignResult.getServerRoot();
    }

    @Override
    public LoginShop initShop(String shopCode, String password, String key) {
        checkServerRoot();
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }
        String url = String.format(INIT_URL, platform.getServerRoot(), shopCode, password, key);
        String result = MobileUtils.post(url, null, INIT_TIME, application);
        EateryResult eateryResult = getResultWithSuccessCheck(result);
        // The envelope's data field is itself a JSON string, so it is cast to String and parsed a
        // second time into LoginShop; a non-string data value fails the cast.
        String data = (String) eateryResult.getData();
        LoginShop loginShop = null;
        try {
            loginShop = objectMapper.readValue(data, LoginShop.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        // Storing the session id here is what lets later sync, confirm and upload requests send a
        // valid jsid.
        queuePlatform.setSessionId(loginShop.getSessionId());
        return loginShop;
    }

    @Override
    public LoginShop loginShop(String shopId, String key) {
        checkServerRoot();
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }
        String url = String.format(LOGIN_URL, platform.getServerRoot(), shopId, key);
        String result = MobileUtils.post(url, null, INIT_TIME, application);
        EateryResult eateryResult = getResultWithSuccessCheck(result);
        String data = (String) eateryResult.getData();
        LoginShop loginShop = null;
        try {
            loginShop = objectMapper.readValue(data, LoginShop.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        queuePlatform.setSessionId(loginShop.getSessionId());
        return loginShop;
    }

    /**
     * Parses the reply envelope and throws with the server's message unless its success flag is
     * set; used by init and login.
     */
    private EateryResult getResultWithSuccessCheck(String source) {
        EateryResult eateryResult = null;
        try {
            eateryResult = objectMapper.readValue(source, EateryResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (!eateryResult.isSuccess()) {
            throw new BizException(eateryResult.getMsg());
        }
        return eateryResult;
    }

    /**
     * Lenient check: only code 101 is thrown here. Every other code, including replies that ask
     * for relogin, is returned for the caller to handle; for example code 100 passes through and
     * submitData treats it as success.
     */
    private EateryResult getResultWithErrotCheck(String source) {
        EateryResult eateryResult = null;
        try {
            eateryResult = objectMapper.readValue(source, EateryResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (eateryResult.getCode() == 101) {
            throw new BizException(eateryResult.getMsg());
        }
        return eateryResult;
    }

    @Override
    public String getShopSyncFilename(String entityId, String key) {
        checkServerRoot();
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }

        String url = String.format(SYNC_URL, platform.getServerRoot(), entityId, key, queuePlatform.getSessionId());
        String result = MobileUtils.post(url, null, SYNC_TIME, application);
        EateryResult eateryResult = getResultWithErrotCheck(result);
        String shopSyncFilename = null;
        // After logging in again the method calls itself, so the probe reruns and the URL is
        // rebuilt with the new session id from queuePlatform.
        if (eateryResult.isNeedRelogin()) {
            loginShop(queuePlatform.getShopId(), key);
            shopSyncFilename = getShopSyncFilename(entityId, key);
        } else {
            shopSyncFilename = (String) eateryResult.getData();
        }
        return shopSyncFilename;
    }

    /**
     * Resolves the server root only when it is null, by assigning through platform's entity id; an
     * empty result is treated as not assigned. Once set, the root is reused and not refreshed
     * here.
     */
    private void checkServerRoot() {
        if (platform.getServerRoot() == null) {
            String serverRoot = assignServiceByEntityId(platform.getEntityId());
            if (StringUtils.isNotEmpty(serverRoot)) {
                platform.setServerRoot(serverRoot);
            } else {
                throw new BizException(application.getString(R.string.cloud_server_not_assign));
            }
        }
    }

    @Override
    public void confirmSync(String entityId, String key, List<ResultItem> resultItems) {
        String confirmJson = null;
        try {
            confirmJson = objectMapper.writeValueAsString(resultItems);
        } catch (JsonProcessingException e) {
            throw new BizException(application.getString(R.string.process_json_error), e);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", confirmJson);
        confirmSync(entityId, key, params);
    }

    /**
     * The same params map is reposted on relogin, so the retried request carries identical
     * content; codes other than 101 that do not ask for relogin are accepted silently.
     */
    private void confirmSync(String entityId, String key, Map<String, Object> params) {
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }
        String url = String.format(CONFIRM_URL, platform.getServerRoot(), entityId, key, queuePlatform.getSessionId());
        String result = MobileUtils.post(url, params, CONFIRM_TIME, application);
        EateryResult eateryResult = getResultWithErrotCheck(result);
        if (eateryResult.isNeedRelogin()) {
            loginShop(queuePlatform.getShopId(), key);
            confirmSync(entityId, key, params);
        }
    }

    @Override
    public void submitData(String entityId, String key, File file) {
        checkServerRoot();
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }

        String url = String.format(UPLOAD_URL, platform.getServerRoot(), entityId, key, queuePlatform.getSessionId());
        String result = MobileUtils.postFile(url, file, UPLOAD_TIME, application);
        EateryResult eateryResult = getResultWithErrotCheck(result);
        if (eateryResult.isNeedRelogin()) {
            loginShop(queuePlatform.getShopId(), key);
            submitData(entityId, key, file);
        } else {
            if (eateryResult.getCode() == 100) {
                mobileOfflineClientService.clearUploadFiles();
            } else {
                throw new BizException(eateryResult.getMsg());
            }
        }
    }

    @Override
    public String assignService(String shopCode, short shopType) {
        String key = KeyUtils.generatorKey(shopCode, application);
        String url = String.format(ASSIGN_card_URL, platform.getClusterRoot(), shopCode, key, shopType);
        String source = MobileUtils.post(url, null, ASSIGN_TIME, application);
        AssignResult assignResult = null;
        try {
            assignResult = objectMapper.readValue(source, AssignResult.class);
        } catch (JsonParseException e) {
            throw new BizException(application.getString(R.string.analyze_json_data_error), e);
        } catch (JsonMappingException e) {
            throw new BizException(application.getString(R.string.analyze_json_mapping_error), e);
        } catch (IOException e) {
            throw new BizException(application.getString(R.string.read_data_error), e);
        }
        if (assignResult.getCode() != 1) {
            throw new BizException(assignResult.getMessage());
        }
        return assignResult.getServerRoot();
    }

    @Override
    public void submitDataNotClear(String entityId, String key, File file) {
        checkServerRoot();
        String test_url = String.format(TEST_URL, platform.getServerRoot());
        String test_result = MobileUtils.post(test_url, null, TEST_TIME, application);
        if (!SUCCESS.equals(test_result)) {
            throw new BizException(application.getString(R.string.access_cloud_server_failed));
        }

        String url = String.format(UPLOAD_URL, platform.getServerRoot(), entityId, key, queuePlatform.getSessionId());
        String result = MobileUtils.postFile(url, file, UPLOAD_TIME, application);
        EateryResult eateryResult = getResultWithErrotCheck(result);
        if (eateryResult.isNeedRelogin()) {
            loginShop(queuePlatform.getShopId(), key);
            submitDataNotClear(entityId, key, file);
        }
    }

}

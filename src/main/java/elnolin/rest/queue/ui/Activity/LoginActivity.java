/*
 * Runs the login screen: it wires injected services and layout views, chooses which login panel to
 * show, and picks the next screen. onCreate injects dependencies and views, reads the platform
 * from the application, and hands the shared keyboard and services to each panel. When an entity
 * id is already stored, it either syncs shop data from the server or loads seat types locally.
 * After a sync is saved, loadAll fetches queues into queueList, which showMain reads to choose
 * MainActivity or WelcomeActivity. The public visibility methods swap panels and move the shared
 * keyboard to whichever panel is shown.
 */
package elnolin.rest.queue.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.elnolin.dragger.Injector;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.event.ViewIdChangeEvent;
import com.elnolin.retrofit.AbstractCallback;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ArrayUtils;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.SleepUtils;
import com.elnolin.utils.StringUtils;
import com.elnolin.utils.ThreadUtils;
import com.elnolin.utils.UUIDGenerator2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.config.QuickModule;
import elnolin.rest.queue.item.comp.GlobalBackGroundImage;
import elnolin.rest.queue.keyboad.KeyboardView;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.ChangeBgEvent;
import elnolin.rest.queue.ui.login.LoginPassWordDiv;
import elnolin.rest.queue.ui.login.LoginSetAddressDiv;
import elnolin.rest.queue.ui.login.LoginUserDiv;
import elnolin.rest.queue.ui.login.MerchantLoginDiv;
import elnolin.rest.queue.ui.login.SystemSyncDataDiv;
import elnolin.server.service.IClusterServer;
import elnolin.server.service.ILoginService;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ISystemService;

public class LoginActivity extends Activity {
    /**
     * Filled, with clusterServer and jsonUtils, by the generated member injector when
     * Injector.inject runs in onCreate; null before that.
     */
    @Inject
    EventBus eventBus;
    @Inject
    IClusterServer clusterServer;

    @Inject
    JsonUtils jsonUtils;
    /**
     * Not injected: it stays null until querySyncData assigns it from QuickModule.
     */
    ILoginService loginService;
    private ISystemService systemServiceProxy;

    private Platform platform;
    private QueueApplication queueApplication;

    @InjectView(R.id.keyboardView)
    KeyboardView keyboardView;
    @InjectView(R.id.loginUserDiv)
    LoginUserDiv loginUserDiv;
    @InjectView(R.id.loginPassWordDiv)
    LoginPassWordDiv loginPassWordDiv;
    @InjectView(R.id.loginSetAddressDiv)
    LoginSetAddressDiv loginSetAddressDiv;
    @InjectView(R.id.merchantLoginDiv)
    MerchantLoginDiv merchantLoginDiv;
    @InjectView(R.id.processDiv)
    SystemSyncDataDiv systemSyncDataDiv;

    @InjectView(R.id.login_main)
    RelativeLayout mainView;
    @InjectView(R.id.globalBackGroundImage)
    GlobalBackGroundImage globalBackGroundImage;


    private String key = "";
    /**
     * Stays null until the task started by loadAll stores its result; showMain treats null like an
     * empty list.
     */
    private List<Queue> queueList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife can find views, and
        // injection must come before eventBus is used and before the init steps read the injected
        // services.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Injector.inject(this);
        ButterKnife.inject(this);
        String objId = UUIDGenerator2.randomUUID().toString();
        eventBus.post(new ViewIdChangeEvent(objId));
        initViewData();
        initMainView();
        initUi();
        // Lets the update check run on any network, not only Wi-Fi, before forcing it.
        UpdateConfig.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(this);
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // Must run before initMainView, which passes systemServiceProxy on to the user login
        // panel.
        this.queueApplication = (QueueApplication) getApplication();
        globalBackGroundImage.init(queueApplication);
        systemServiceProxy = queueApplication.getPlatform().getBeanFactory().getBean(ISystemService.class);
        platform = queueApplication.getPlatform();
        String currentIp = MobileUtils.getLocalIpAddress();
        platform.setCurrentIp(currentIp);
    }

    private void initMainView() {
        // All panels share one keyboard view; each receives it here, and the visibility methods
        // hand it again to the panel being shown.
        this.loginUserDiv.setKeyboardView(keyboardView);
        this.loginUserDiv.init(loginService, systemServiceProxy, this.jsonUtils, this);
        this.merchantLoginDiv.setKeyboardView(keyboardView);
        this.merchantLoginDiv.init(clusterServer, loginService, jsonUtils, this);
        this.loginPassWordDiv.setKeyboardView(keyboardView);
        this.loginPassWordDiv.init(loginService, this);
        this.loginSetAddressDiv.setKeyboardView(keyboardView);
        this.loginSetAddressDiv.init(this);
    }

    private void initUi() {
        // No stored entity id means the merchant panel is shown (isHide true); otherwise the user
        // login panel is shown with its defaults.
        boolean isHide = StringUtils.isEmpty(queueApplication.getPlatform().getEntityId()) ? true : false;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(queueApplication.getPlatform().getEntityId())) {
            // With a network the shop data is synced from the server, passing no shop, so the sync
            // leaves panel visibility as set below; offline only the locally stored seat types are
            // loaded.
            if (MobileUtils.isNetworkActive(this)) {
                querySyncData(queueApplication.getPlatform().getEntityId(), null);
            } else {
                initSeatTypeData(queueApplication.getPlatform().getEntityId());
            }
        }
        loginHide(isHide);
        if (!isHide) {
            this.loginUserDiv.setDefaultValue();
        } else {
            this.loginUserDiv.setChkPass(false);
        }
    }

    /**
     * 非阻塞方式加载数据
     */
    public void loadAll() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(queueApplication.getPlatform().getEntityId())) {
            final IQueueService queueService = platform.getBeanFactory().getBean(IQueueService.class);
            // The task only stores the queue list; its success and failure callbacks do nothing,
            // so a failure leaves queueList unchanged.
            ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), this, this.getEventBus(), true) {
                @Override
                protected void execute() {
                    queueList = queueService.queryQueue();
                }

                @Override
                protected void onSucess() {

                }

                @Override
                protected void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * True hides the sync progress panel and shows the main layout; false does the reverse, so
     * exactly one of the two is visible.
     */
    public void syncViewHide(boolean isHide) {
        this.systemSyncDataDiv.setVisibility(isHide ? View.GONE : View.VISIBLE);
        this.mainView.setVisibility(isHide ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示隐藏login主面板
     *
     * @param isHide
     */
    public void loginHide(boolean isHide) {
        this.merchantLoginDiv.setVisibility(isHide ? View.VISIBLE : View.GONE);
        this.loginUserDiv.setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (isHide) {
            this.merchantLoginDiv.setKeyboardView(keyboardView);
            this.merchantLoginDiv.clear();
        } else {
            // Switching to the user panel clears the stored key.
            key = "";
            this.loginUserDiv.setKeyboardView(keyboardView);
        }
    }

    /**
     * True shows the password panel over the merchant panel; false returns to the merchant panel
     * and clears it. The user panel is hidden either way.
     */
    public void goPassword(boolean flag) {
        this.merchantLoginDiv.setVisibility(flag ? View.GONE : View.VISIBLE);
        this.loginUserDiv.setVisibility(View.GONE);
        this.loginPassWordDiv.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            this.loginPassWordDiv.setKeyboardView(keyboardView);
            this.loginPassWordDiv.clear();
        } else {
            this.merchantLoginDiv.setKeyboardView(keyboardView);
            this.merchantLoginDiv.clear();
        }
    }

    /**
     * Same pattern as goPassword for the address panel; the password panel is hidden in both
     * cases.
     */
    public void goSetAddress(boolean flag) {
        this.loginSetAddressDiv.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.loginPassWordDiv.setVisibility(View.GONE);
        this.merchantLoginDiv.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (flag) {
            this.loginSetAddressDiv.setKeyboardView(keyboardView);
            this.loginSetAddressDiv.clear();
        } else {
            this.merchantLoginDiv.setKeyboardView(keyboardView);
            this.merchantLoginDiv.clear();
        }
    }


    public void showMain() {
        Boolean showMain = false;
        // The flag is rewritten on each pass, so it reflects only the last queue: for queues with
        // ids 5 then null it ends false. With a false flag and is_back equal to the end status,
        // WelcomeActivity opens; any other value opens MainActivity.
        if (queueList != null && queueList.size() > 0) {
            for (Queue queue : queueList) {
                if (queue.getId() != null) {
                    showMain = true;
                } else {
                    showMain = false;
                }
            }
            if (!showMain && ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END).equals(queueApplication.getPlatform().getPreferencesMap().get("is_back"))) {
                Intent intent = new Intent(LoginActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // With no queues, only an is_back value equal to the start status leads to
            // MainActivity; a missing or other value leads to WelcomeActivity. Each branch
            // finishes this activity.
            if (ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START).equals(queueApplication.getPlatform().getPreferencesMap().get("is_back"))) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(LoginActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering only while resumed means onEvent gets background changes only while the
        // screen is in front; onPause unregisters to keep the pair balanced.
        if (eventBus != null) {
            eventBus.register(this);
        }

        // The analytics resume and pause calls are paired so each visit to this screen is counted
        // as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        MobclickAgent.onPause(this);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * 查询同步后台数据
     *
     * @param entityId
     * @param shop
     */
    public void querySyncData(final String entityId, final Shop shop) {
        // The server root is set first so the login service taken next points at the platform's
        // server path.
        QuickModule.setRerpRoot(queueApplication.getPlatform().getServerPath());
        loginService = QuickModule.getLoginService();
        // Shows the sync progress panel until the request fails or the saved data is handled in
        // saveSyncData.
        syncViewHide(false);
        loginService.queueSyschData(entityId, queueApplication.getPlatform().getMac(), new AbstractCallback<String>(this.getEventBus(), true) {
            @Override
            public void success(String str, Response response) {
                // The response is one JSON string holding three keys, shopVo, seatTypes and
                // loginUsers, each parsed into its own type before saving.
                ShopDTO shopDTOs = jsonUtils.fromJSON("shopVo", str, ShopDTO.class);
                SeatType[] seatTypes = jsonUtils.fromJSON("seatTypes", str, SeatType[].class);
                LoginUserDTO[] loginUsers = jsonUtils.fromJSON("loginUsers", str, LoginUserDTO[].class);
                saveSyncData(entityId, shopDTOs, seatTypes, loginUsers, shop);
            }

            @Override
            public void failure(String msg) {
                syncViewHide(true);
            }
        });
    }


    private void saveSyncData(final String entityId, final ShopDTO shopDTOs, final SeatType[] seatTypes, final LoginUserDTO[] loginUsers, final Shop shop) {
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), queueApplication, eventBus, true) {
            @Override
            protected void execute() {
                systemServiceProxy.syncData(entityId, shopDTOs, seatTypes, loginUsers);
            }

            // On success the user panel is reloaded from the saved data after a one-second pause;
            // both outcomes then hide the progress panel, show the user login for a given shop,
            // and start loadAll.
            @Override
            protected void onSucess() {
                // 初始化用户信息

                SleepUtils.sleep(1000);
                loginUserDiv.setDefaultValue();
                syncViewHide(true);
                if (shop != null) {
                    loginUserDiv.setShop(shop);
                    loginHide(false);
                }
                loadAll();
            }

            @Override
            protected void onFailure(String msg) {
                syncViewHide(true);
                if (shop != null) {
                    loginUserDiv.setShop(shop);
                    loginHide(false);
                }
                loadAll();
            }
        });
    }

    private void initSeatTypeData(String entityId) {
        // Falls back to an empty list, so the platform gets an empty list instead of null when no
        // seat types are stored.
        List<SeatType> seatTypeList = new ArrayList<>();
        SeatType[] seatTypes = systemServiceProxy.getALLSeatType(entityId);
        if (seatTypes != null) {
            seatTypeList = ArrayUtils.arrayToList(seatTypes);
        }
        platform.setSeatTypes(seatTypeList);
    }

    /**
     * Called by the event bus while registered; the event's position picks the background image,
     * with no second argument.
     */
    public void onEvent(ChangeBgEvent changeBgEvent) {
        int pos = changeBgEvent.getPos();
        globalBackGroundImage.setImgBg(pos, null);
    }

    public void setShopInfo() {
        loginUserDiv.setDefaultValue();
    }
}

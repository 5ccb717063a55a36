/*
 * Builds and hands out the app's shared networking and messaging objects: one JSON mapper, one
 * event bus and several Retrofit adapters, each aimed at its own server root. The constructor
 * installs a process-wide cookie store, configures the mapper and builds four adapters. It then
 * stores itself in a static slot so that static setters can add two more adapters once their roots
 * are known at runtime. The constructor must run before setRerpRoot, setRerpFileRoot or
 * getLoginService, because those read the static instance. Dagger pulls the mapper, bus and
 * service proxies through the provider methods.
 */
package elnolin.rest.queue.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.core.Config;
import com.elnolin.dragger.BizErrorHandler;
import com.elnolin.dragger.QuickClient;
import com.elnolin.exception.BizException;
import com.elnolin.retrofit.ApiStringConverter;
import com.elnolin.retrofit.ApiStringHeartConverter;
import com.elnolin.retrofit.ApiStringJuiceConverter;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.retrofit.StringConverter;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.ApacheClient;

import elnolin.client.service.impl.DownloadFileClientServiceImpl;
import elnolin.rest.queue.fragment.AboutFragment;
import elnolin.rest.queue.fragment.CallAndTicketSettingFragment;
import elnolin.rest.queue.fragment.OtherEditFragment;
import elnolin.rest.queue.fragment.PrinterSettingFragment;
import elnolin.rest.queue.fragment.SelectBgFragment;
import elnolin.rest.queue.fragment.SelectVideoFragment;
import elnolin.rest.queue.fragment.SelectWidthFragment;
import elnolin.rest.queue.fragment.SelfVoiceSettingFragment;
import elnolin.rest.queue.fragment.SupportFragment;
import elnolin.rest.queue.fragment.TicketCallDetailFragment;
import elnolin.rest.queue.fragment.TicketCallListFragment;
import elnolin.rest.queue.fragment.TicketDetailFragment;
import elnolin.rest.queue.fragment.TicketPrintTipSettingFragment;
import elnolin.rest.queue.fragment.TicketQueryFragment;
import elnolin.rest.queue.module.OtherModule;
import elnolin.rest.queue.module.TicketCallModule;
import elnolin.rest.queue.service.MqttReceiveService;
import elnolin.rest.queue.service.MqttSendService;
import elnolin.rest.queue.service.QrCodeService;
import elnolin.rest.queue.service.TaskService;
import elnolin.rest.queue.service.TaskUndoService;
import elnolin.rest.queue.service.UploadTaskService;
import elnolin.rest.queue.ui.Activity.LoginActivity;
import elnolin.rest.queue.ui.Activity.MainActivity;
import elnolin.rest.queue.ui.Activity.WelcomeActivity;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.login.SystemSyncDataDiv;
import elnolin.rest.queue.ui.workspace.MyActivity;
import elnolin.server.service.IApiJuiceServer;
import elnolin.server.service.IApiServer;
import elnolin.server.service.IClusterServer;
import elnolin.server.service.ILoginService;
import elnolin.server.service.servlet.IHeartServer;
import elnolin.widget.item.ImageInfoItem;
import elnolin.widget.item.InputShowItem;

/**
 * With complete set to false, Dagger accepts this module even if some dependencies of the listed
 * classes are bound elsewhere. The injects list names the classes that may be injected directly
 * from the graph.
 */
@Module(
        library = false, complete = false, includes = {}, injects = {InputShowItem.class, UploadTaskService.class,
        ImageInfoItem.class,
        DownloadFileClientServiceImpl.class,
        QueueApplication.class, MyActivity.class, LoginActivity.class,
        MainActivity.class, OtherEditFragment.class, AboutFragment.class,
        SelectBgFragment.class, SupportFragment.class, TicketCallListFragment.class, TicketCallDetailFragment.class, CallAndTicketSettingFragment.class,
        PrinterSettingFragment.class, SelectWidthFragment.class, WelcomeActivity.class, SelectVideoFragment.class, SystemSyncDataDiv.class,
        TicketCallModule.class, OtherModule.class, TicketQueryFragment.class, TicketDetailFragment.class, TicketPrintTipSettingFragment.class,
        QrCodeService.class, MqttReceiveService.class, TaskService.class, TaskUndoService.class, MqttSendService.class,
        SelfVoiceSettingFragment.class}
)
public class QuickModule {

    // Static, so it is shared by all instances and replaced each time the constructor runs; every
    // adapter converter and JsonUtils receive this same mapper.
    private static ObjectMapper objectMapper = null;

    // Assigned as the constructor's last step and read by every static method; it stays null until
    // a module has been constructed.
    private static QuickModule instance = null;
    private String rerpFileRoot;

    // Captured when the module is created; the cluster endpoint and API interceptors read the
    // platform through it on each request.
    private QueueApplication queueApplication = QueueApplication.getInstance();

    private RestAdapter cluster_rest_adapter = null;

    private RestAdapter api_rest_adapter = null;

    private RestAdapter api_juice_rest_adapter = null;

    private RestAdapter api_heart_rest_adapter = null;

    private RestAdapter rerp_rest_adapter = null;

    private RestAdapter rerp_file_rest_adapter = null;


    private JsonUtils jsonUtils = null;
    private EventBus eventBus = null;

    // Only set by setRerpRoot; getRerpRestAdapter uses it to choose between returning the adapter
    // and throwing.
    private String rerpRoot = null;

    public QuickModule() {
        // Installed as the JVM default handler with ACCEPT_ALL, so any HTTP client in the process
        // that consults the default CookieHandler keeps cookies from every host.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        eventBus = new EventBus();

        objectMapper = new ObjectMapper();
        // Unknown JSON fields are ignored rather than failing, null fields are left out when
        // writing, and dates use a fixed pattern such as 2015-03-01 08:30:00.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        jsonUtils = new JsonUtils(objectMapper);

        // The endpoint is an anonymous class whose getUrl asks the platform each time, so a change
        // of cluster root applies without rebuilding the adapter.
        cluster_rest_adapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return queueApplication.getPlatform().getClusterRoot();
                    }

                    @Override
                    public String getName() {
                        return "cluster";
                    }
                })
                .setConverter(new StringConverter(objectMapper))
                .setErrorHandler(new BizErrorHandler())
                .setClient(new QuickClient(QueueApplication.getInstance())).build();

        // Unlike the cluster adapter this one has a fixed root and uses ApacheClient, and its
        // interceptor adds the platform parameters to every call.
        api_rest_adapter = new RestAdapter.Builder()
                .setEndpoint(Config.API_ROOT)
                .setConverter(new ApiStringConverter(objectMapper))
                .setErrorHandler(new BizErrorHandler())
                .setClient(new ApacheClient())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade facade) {
                        // Each entry of the platform's API parameter map becomes a query
                        // parameter; for example a map {a=1, b=2} appends a=1 and b=2 to the
                        // request. The map is fetched again for each key.
                        for (String key : queueApplication.getPlatform().getApiParams().keySet()) {
                            facade.addQueryParam(key, queueApplication.getPlatform().getApiParams().get(key));
                        }
                    }
                }).build();

        // Same interceptor as the main API adapter, but with a different root and the juice
        // response converter.
        api_juice_rest_adapter = new RestAdapter.Builder()
                .setEndpoint(Config.API_JUICE_ROOT)
                .setConverter(new ApiStringJuiceConverter(objectMapper))
                .setErrorHandler(new BizErrorHandler())
                .setClient(new ApacheClient())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade facade) {
                        for (String key : queueApplication.getPlatform().getApiParams().keySet()) {
                            facade.addQueryParam(key, queueApplication.getPlatform().getApiParams().get(key));
                        }
                    }
                }).build();

        // The heartbeat adapter has no request interceptor, so its calls carry none of the
        // platform query parameters.
        api_heart_rest_adapter = new RestAdapter.Builder()
                .setEndpoint(Config.API_HEART_ROOT)
                .setConverter(new ApiStringHeartConverter(objectMapper))
                .setErrorHandler(new BizErrorHandler())
                .setClient(new ApacheClient()).build();

        instance = this;
    }

    // Each call builds a fresh adapter for the given root and replaces the previous one; proxies
    // created earlier keep using the old adapter.
    public static void setRerpRoot(String rerpRoot) {
        instance.rerpRoot = rerpRoot;
        instance.rerp_rest_adapter =
                new RestAdapter.Builder()
                        .setEndpoint(rerpRoot)
                        .setConverter(new StringConverter(instance.objectMapper))
                        .setErrorHandler(new BizErrorHandler())
                        .setClient(new QuickClient(QueueApplication.getInstance()))
                        .build();
    }

    // Despite the parameter name, this sets the file root and its own adapter and leaves rerpRoot
    // untouched.
    public static void setRerpFileRoot(String rerpRoot) {
        instance.rerpFileRoot = rerpRoot;
        instance.rerp_file_rest_adapter =
                new RestAdapter.Builder()
                        .setEndpoint(rerpRoot)
                        .setConverter(new StringConverter(instance.objectMapper))
                        .setErrorHandler(new BizErrorHandler())
                        .setClient(new QuickClient(QueueApplication.getInstance()))
                        .build();
    }

    // Throws BizException with an empty message when neither the adapter nor its root has been
    // set, that is, when setRerpRoot has not yet been called.
    private RestAdapter getRerpRestAdapter() {
        if (rerp_rest_adapter != null) return rerp_rest_adapter;

        if (rerpRoot != null) return rerp_rest_adapter;
        else throw new BizException("");

    }

    // Mirrors getRerpRestAdapter for the file adapter and throws BizException when setRerpFileRoot
    // has not yet been called.
    private RestAdapter getRerpFileRestAdapter() {
        if (rerp_file_rest_adapter != null) return rerp_file_rest_adapter;
        else if (rerpFileRoot != null) return rerp_file_rest_adapter;
        else throw new BizException("");
    }

    // Creates a new proxy on every call rather than caching it, so it always targets the latest
    // root given to setRerpRoot.
    public static ILoginService getLoginService() {
        return instance.getRerpRestAdapter().create(ILoginService.class);
    }


    // Returns the instance built in the constructor; @Singleton makes Dagger keep the first result
    // for the whole graph.
    @Provides
    @Singleton
    public JsonUtils provideJsonUtils() {
        return jsonUtils;
    }

    @Provides
    @Singleton
    public EventBus provideEventBus() {
        return eventBus;
    }

    @Provides
    @Singleton
    public ObjectMapper provideObjectMapper() {
        return objectMapper;
    }

    @Provides
    @Singleton
    public IClusterServer provideClusterServer() {
        // Dagger creates this proxy once per graph, but the endpoint still resolves its URL per
        // request through the platform.
        return cluster_rest_adapter.create(IClusterServer.class);
    }

    @Provides
    @Singleton
    public IApiServer provideApiServer() {
        // Calls through this proxy get the platform's API parameters added by the adapter's
        // interceptor.
        return api_rest_adapter.create(IApiServer.class);
    }

    @Provides
    @Singleton
    public IApiJuiceServer provideApiJuiceServer() {
        return api_juice_rest_adapter.create(IApiJuiceServer.class);
    }

    @Provides
    @Singleton
    public IHeartServer provideHeartServer() {
        // The proxy sends no extra query parameters, because its adapter was built without an
        // interceptor.
        return api_heart_rest_adapter.create(IHeartServer.class);
    }

}

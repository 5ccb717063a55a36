/*
 * Builds the application's services and keeps them in a registry keyed by interface class, so
 * other code can fetch them with getBean. Setup has a required order: the constructor only stores
 * collaborators and creates empty registries. initBeans then creates the storage-backed base
 * service and the simple beans. initAdvanceBeans builds the proxied system, queue, task and client
 * services on top of those beans, wires three task executors into a shared executor registry, and
 * finishes with reload. Beans that implement IReloadable are tracked as they are registered, and
 * reload runs them before any IAfterReloadable beans.
 */
package elnolin.rest.queue.factory;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.exception.BizException;
import com.elnolin.exception.FileLog;
import com.elnolin.listener.IAfterReloadable;
import com.elnolin.listener.IReloadable;
import com.elnolin.query.IDatabaseProvider;
import com.elnolin.regist.BeanFactory;
import com.elnolin.regist.CashSyncRegist;
import com.elnolin.regist.ISyncRegist;
import com.elnolin.regist.TableClassRegist;
import com.elnolin.storage.DatabaseStorageService;
import com.elnolin.storage.ITransaction;
import com.elnolin.storage.StorageService;
import com.elnolin.storage.StorageServiceFactory;
import com.elnolin.task.vo.TaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import elnolin.client.register.ListenerRegisterClient;
import elnolin.client.service.IQueueTaskClientService;
import elnolin.client.service.IWaitingTaskClientService;
import elnolin.client.service.impl.QueueTaskClientServiceImpl;
import elnolin.client.service.impl.WaitingTaskClientServiceImpl;
import elnolin.client.service.proxy.QueueTaskClientServiceProxy;
import elnolin.client.service.proxy.WaitingTaskClientServiceProxy;
import elnolin.common.cache.CacheConfig;
import elnolin.common.execuor.TaskExecutorRegist;
import elnolin.common.linstener.ITaskResultHandler;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.common.service.impl.BaseServiceImpl;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.listener.IMessageToClientSender;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.remote.service.IMobileOfflineClientService;
import elnolin.server.remote.service.IRemoteService;
import elnolin.server.remote.service.impl.MobileOfflineClientServiceImpl;
import elnolin.server.remote.service.impl.RemoteServiceImpl;
import elnolin.server.remote.service.proxy.RemoteServiceProxy;
import elnolin.server.service.ILocalPrintService;
import elnolin.server.service.ILogDAO;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ISystemService;
import elnolin.server.service.ITaskService;
import elnolin.server.service.execuor.WaitingPhoneCancelTaskExecutor;
import elnolin.server.service.execuor.WaitingPhoneTaskExecutor;
import elnolin.server.service.execuor.WaitingTicketTaskExecutor;
import elnolin.server.service.impl.LocalPrintServiceImpl;
import elnolin.server.service.impl.LogDAOImpl;
import elnolin.server.service.impl.QueueServiceImpl;
import elnolin.server.service.impl.SystemServiceImpl;
import elnolin.server.service.impl.TaskServiceImpl;
import elnolin.server.service.print.IPrintService;
import elnolin.server.service.print.impl.PrintServiceImpl;
import elnolin.server.service.proxy.QueueServiceProxy;
import elnolin.server.service.proxy.SystemServiceProxy;
import elnolin.server.service.proxy.TaskServiceProxy;

public class MobileBeanFactory implements BeanFactory {

	/**
	 * Stays null until initSimpleBeans obtains it from storageServiceFactory.
	 */
	private StorageService storageService = null;
	private Platform platform;
	private Platform queuePlatform;
	private AppLock appLock = null;
	private ListenerRegisterService listenerRegisterService;
	private TaskExecutorRegist taskExecutorRegist;
	private QueueApplication cashApplication;
	private ISyncRegist syncRegist;
	/**
	 * Kept in step with beanRegist by registBean, and can also be extended through addReload;
	 * reload walks this list first.
	 */
	private List<IReloadable> reloadables;
	/**
	 * Filled only through addReload and run after every entry in reloadables.
	 */
	private List<IAfterReloadable> afterReloadables;
	/**
	 * One bean per interface class; registering the same class again replaces the earlier bean.
	 */
	private Map<Class, Object> beanRegist;
	private TableClassRegist tableClassRegist;
	private FileLog log;
	private StorageServiceFactory storageServiceFactory;
	private ObjectMapper objectMapper;
	private IMessageToClientSender messageToClientSender;
	/**
	 * These three fields are created in initSimpleBeans; baseService is passed into nearly every
	 * service that initAdvanceBeans builds.
	 */
	private IBaseService baseService;
	private IPrintService printService;
	private IRemoteService remoteService;

	/**
	 * Creates no services here, and getBean fails for every class until initBeans has run.
	 */
	public MobileBeanFactory(QueueApplication cashApplication, Platform platform, Platform queuePlatform, AppLock appLock, ListenerRegisterService listenerRegisterService, ObjectMapper objectMapper,
							 StorageServiceFactory storageServiceFactory, FileLog log, IMessageToClientSender messageToClientSender) {
		this.cashApplication = cashApplication;
		this.platform = platform;
		this.queuePlatform = queuePlatform;
		this.appLock = appLock;
		this.listenerRegisterService = listenerRegisterService;
		this.syncRegist = new CashSyncRegist();
		this.reloadables = new ArrayList<IReloadable>();
		this.afterReloadables = new ArrayList<IAfterReloadable>();
		this.beanRegist = new HashMap<Class, Object>();
		this.tableClassRegist = new TableClassRegist();
		this.log = log;
		this.storageServiceFactory = storageServiceFactory;
		this.objectMapper = objectMapper;
		this.messageToClientSender = messageToClientSender;
	}

	/**
	 * Gets both storage services from the factory and points the platform at the database provider
	 * before any service receives the platform. It builds baseService early because the
	 * offline-client and print services, and later initAdvanceBeans, take it as a dependency.
	 */
	private void initSimpleBeans() {
		DatabaseStorageService databaseStorageService = storageServiceFactory
				.getDatabaseStorageService();
		this.storageService = storageServiceFactory.getStorageService();
		platform.setDatabaseProvider(databaseStorageService);

		// Applies the cache configuration against the storage service before any service that
		// reads through it exists.
		CacheConfig config = new CacheConfig(storageService);
		config.config();
		baseService = new BaseServiceImpl(platform, tableClassRegist, storageService, databaseStorageService);
		IMobileOfflineClientService mobileOfflineClientService = new MobileOfflineClientServiceImpl(cashApplication, platform, databaseStorageService, baseService, tableClassRegist, appLock, objectMapper);
		this.remoteService = new RemoteServiceImpl(cashApplication, platform, queuePlatform, mobileOfflineClientService, objectMapper);
		this.printService = new PrintServiceImpl(platform, cashApplication, baseService);
		this.registBean(IDatabaseProvider.class, databaseStorageService);
		this.registBean(StorageService.class, storageService);
		// Must be registered before initAdvanceBeans, which fetches it with getBean and would
		// otherwise get a BizException.
		this.registBean(ITransaction.class, storageServiceFactory.getTransaction());
		this.registBean(IPrintService.class, printService);
		// Callers asking for IRemoteService get the proxy, while the remoteService field keeps the
		// unwrapped implementation.
		this.registBean(IRemoteService.class, new RemoteServiceProxy(cashApplication, remoteService));
		this.registBean(IMobileOfflineClientService.class, mobileOfflineClientService);
	}

	/**
	 * Must be called before initAdvanceBeans, because that method relies on baseService and the
	 * registered ITransaction.
	 */
	public void initBeans() {
		this.initSimpleBeans();
	}

	@Override
	public void initAdvanceBeans() {
		this.taskExecutorRegist = new TaskExecutorRegist();
		ITaskService taskService = new TaskServiceImpl(platform, baseService, taskExecutorRegist, objectMapper, appLock);
		this.registBean(ILogDAO.class, new LogDAOImpl(baseService));
		ILocalPrintService localPrintService = new LocalPrintServiceImpl(cashApplication, platform, baseService);
		ISystemService systemService = new SystemServiceImpl(cashApplication, platform, baseService, objectMapper);
		ISystemService systemServiceProxy = new SystemServiceProxy(platform, baseService, systemService, objectMapper, appLock, listenerRegisterService);
		IQueueService queueService = new QueueServiceImpl(platform, baseService, systemServiceProxy, taskExecutorRegist, objectMapper, appLock, cashApplication, listenerRegisterService);
		// Throws BizException here if initBeans has not run first.
		IQueueService queueServiceProxy = new QueueServiceProxy(platform, baseService, queueService, taskExecutorRegist, objectMapper, appLock, listenerRegisterService, messageToClientSender, getBean(ITransaction.class));
		this.registBean(IBaseService.class, baseService);
		this.registBean(ISystemService.class, systemServiceProxy);
		this.registBean(ILocalPrintService.class, localPrintService);
		// The registered task service is the proxy around taskService; it is given a transaction
		// from a fresh factory call rather than the registered ITransaction bean.
		this.registBean(ITaskService.class, new TaskServiceProxy(platform, taskService, baseService, messageToClientSender,storageServiceFactory.getTransaction(),
				appLock, listenerRegisterService, objectMapper));
		this.registBean(IQueueService.class, queueServiceProxy);
		// The client side, for a tablet that takes tickets from this one or calls: the result of a
		// task it checks (m=103) updates its own copy of the task. Its 7979 lines go to the client
		// register.
		ITaskResultHandler taskResultHandler = new ITaskResultHandler() {
			@Override
			public void doResult(TaskResult result) {
				// Looks up the bean on each result rather than capturing it, so the handler can
				// exist before the service it calls is created and registered just below. A result
				// that arrives before that registration would throw BizException.
				getBean(IWaitingTaskClientService.class).processWaitingTask(result.getTaskId(), result.getStatus(), result.getErrorMsg());
			}
		};
		IWaitingTaskClientService waitingTaskClientService = new WaitingTaskClientServiceProxy(new WaitingTaskClientServiceImpl(cashApplication, platform, objectMapper, baseService, taskResultHandler), platform, appLock);
		this.registBean(IWaitingTaskClientService.class, waitingTaskClientService);
		// Uses the same proxied waiting-task service that was registered just above, so both
		// client services share one instance.
		this.registBean(IQueueTaskClientService.class, new QueueTaskClientServiceProxy(platform, new QueueTaskClientServiceImpl(cashApplication, platform, objectMapper, waitingTaskClientService), appLock));
		platform.setListenerRegisterClient(new ListenerRegisterClient());
		WaitingTicketTaskExecutor waitingTicketTaskExecutor = new WaitingTicketTaskExecutor(objectMapper, queueServiceProxy);
		WaitingPhoneTaskExecutor waitingPhoneTaskExecutor = new WaitingPhoneTaskExecutor(objectMapper, queueServiceProxy);
		WaitingPhoneCancelTaskExecutor waitingPhoneCancelTaskExecutor = new WaitingPhoneCancelTaskExecutor(objectMapper, queueServiceProxy);
		// The task and queue services were given this same registry object at construction, so
		// executors registered now become visible to them.
		this.taskExecutorRegist.regist(waitingTicketTaskExecutor);
		this.taskExecutorRegist.regist(waitingPhoneTaskExecutor);
		this.taskExecutorRegist.regist(waitingPhoneCancelTaskExecutor);
		// Runs the reload pass once over every bean collected during both init phases.
		this.reload();
	}

	@Override
	public TableClassRegist getTableClassRegist() {
		return tableClassRegist;
	}

	@SuppressWarnings("unchecked")
	protected <T> void registBean(Class<T> clazz, T bean) {
		if (this.beanRegist.containsKey(clazz)) {
			T b = (T) this.beanRegist.get(clazz);
			if (b instanceof IReloadable) {
				this.reloadables.remove(b);
			}
		}
		this.beanRegist.put(clazz, bean);
		if (bean instanceof IReloadable) {
			this.reloadables.add((IReloadable) bean);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public <T> T addReload(T bean) {
		if (bean instanceof IAfterReloadable) {
			this.afterReloadables.add((IAfterReloadable) bean);
		} else if (bean instanceof IReloadable) {
			this.reloadables.add((IReloadable) bean);
		}
		return bean;
	}

	@Override
	public <T> T getBean(Class<T> clazz) {
		if (!this.beanRegist.containsKey(clazz)) {
			throw new BizException("class not regist. class = " + clazz.getName());
		}
		return (T) this.beanRegist.get(clazz);
	}

	@Override
	public void reload() {
		Iterator iterator = this.reloadables.iterator();
		while (iterator.hasNext()) {
			IReloadable realoadable = (IReloadable) iterator.next();
			realoadable.reload();
		}
		iterator = this.afterReloadables.iterator();
		while (iterator.hasNext()) {
			IAfterReloadable afterReloadable = (IAfterReloadable) iterator.next();
			afterReloadable.reload();
		}
	}

	@Override
	public ISyncRegist getSyncRegist() {
		return syncRegist;
	}
}

package elnolin.server;

import android.app.Application;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.exception.FileLog;
import com.elnolin.storage.DatabaseStorageService;
import com.elnolin.storage.StorageServiceFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import org.xsocket.connection.IServer;
import org.xsocket.connection.Server;

import elnolin.common.Broadcast;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.rest.queue.factory.MobileBeanFactory;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.ISystemService;
import elnolin.server.service.http.NanoHTTPD;
import elnolin.server.service.message.BroadcastServerHandler;

/**
 * Test helper: builds the beans as QueueApplication.onCreate builds them (Platform with the
 * preferences it loads, ListenerRegisterService, Broadcast, StorageServiceFactory on a temp dir,
 * AppLock, MobileBeanFactory), with the socket server on 7979 and the HTTP server on 7878.
 * close() stops both servers. syncShop() stores a shop, seat types A (1-2 persons) and B (3-4),
 * and a staff member through ISystemService.syncData, as the login screen does.
 */
public class QueueBeans {

	public static final String ENTITY_ID = "00010001";

	public final Application app;
	public final Platform platform = new Platform();
	public final ObjectMapper objectMapper = new ObjectMapper();
	public final ListenerRegisterService listenerRegisterService = new ListenerRegisterService();
	public final BroadcastServerHandler broadcastServerHandler;
	public final StorageServiceFactory storageServiceFactory;
	public final AppLock appLock;
	public final MobileBeanFactory beanFactory;
	public final IServer socketServer;
	public final NanoHTTPD http;

	public QueueBeans(Application app) throws Exception {
		this.app = app;
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		File root = Files.createTempDirectory("queue").toFile();
		File dbRoot = new File(root, "zmqueue");
		File fileRoot = new File(root, "zmqueue_files");
		dbRoot.mkdirs();
		fileRoot.mkdirs();
		platform.setContext(app);
		Hashtable<String, String> prefs = new Hashtable<String, String>();
		for (String n : new String[] { "01", "02", "03", "04" }) {
			prefs.put("order_" + n, "0");
			prefs.put("qr_" + n, "{}");
		}
		prefs.put("is_back", "2");
		prefs.put("shopname", "");
		prefs.put("printTip", "tip");
		platform.setPreferencesMap(prefs);
		platform.setKey("test-mac");
		platform.setMac("test-mac");
		platform.setEntityId(ENTITY_ID);

		FileLog fileLog = new FileLog(new PrintWriter(System.out, true));
		broadcastServerHandler = new BroadcastServerHandler(fileLog, platform);
		Broadcast broadcast = new Broadcast(broadcastServerHandler, listenerRegisterService);
		platform.setBroadcastServerHandler(broadcastServerHandler);

		storageServiceFactory = new StorageServiceFactory(app, dbRoot, "main_RestOrder.db");
		DatabaseStorageService ds = storageServiceFactory.getDatabaseStorageService();
		ds.setMessageDispatcher(broadcast);
		appLock = new AppLock(platform, storageServiceFactory.getTransaction());
		appLock.setMessageDispatcher(broadcast);

		beanFactory = new MobileBeanFactory(app, platform, platform, appLock, listenerRegisterService, objectMapper,
				storageServiceFactory, fileLog, broadcastServerHandler);
		platform.registBeanFactory(beanFactory);

		socketServer = new Server(7979, broadcastServerHandler);
		socketServer.start();
		http = new NanoHTTPD(app, 7878, platform, listenerRegisterService, objectMapper, appLock);

		platform.setDatabaseRoot(dbRoot);
		platform.setFileRoot(fileRoot);
		beanFactory.initBeans();
		beanFactory.initAdvanceBeans();
	}

	public <T> T bean(Class<T> clazz) {
		return beanFactory.getBean(clazz);
	}

	public void syncShop() {
		ShopDTO shop = new ShopDTO();
		shop.setId(ENTITY_ID);
		shop.setEntityId(ENTITY_ID);
		shop.setName("Test Shop");
		shop.setLastVer(1);
		LoginUserDTO user = new LoginUserDTO();
		user.setId("u1");
		user.setEntityId(ENTITY_ID);
		user.setUserName("ADMIN");
		user.setLastVer(1);
		bean(ISystemService.class).syncData(ENTITY_ID, shop,
				new SeatType[] { seatType("1", 1, 2), seatType("2", 3, 4) }, new LoginUserDTO[] { user });
	}

	private SeatType seatType(String code, int min, int max) {
		SeatType seatType = new SeatType();
		seatType.setId("st" + code);
		seatType.setEntityId(ENTITY_ID);
		seatType.setSeatType(code);
		seatType.setMinNum(min);
		seatType.setMaxNum(max);
		seatType.setIsValid(SeatType.TRUE);
		seatType.setLastVer(1);
		return seatType;
	}

	public void close() throws Exception {
		http.stop();
		socketServer.close();
		broadcastServerHandler.destroy();
	}
}

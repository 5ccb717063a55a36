/*
 * Runs the queue app in Robolectric next to a second Platform that is built like a ticket tablet.
 * The tablet has its own temporary files and beans and talks to the app over its TCP lines and
 * HTTP port. The test first binds a shop through ISystemService.syncData and stores a stuck
 * in-process task in the app's own data. It then connects a ticket line and a call line, and sends
 * a waiting task that comes back as ticket A001. After that it exercises sign checking, queue
 * info, the shop list and staff login, and a file download with HTTP Range requests. At the end it
 * waits for the task monitor to invalidate the stuck task.
 */
package elnolin.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Message;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.constants.Constants;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.event.DownloadFileEvent;
import com.elnolin.exception.BizException;
import com.elnolin.regist.BeanFactory;
import com.elnolin.storage.StorageServiceFactory;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;
import com.elnolin.utils.MD5;
import com.elnolin.utils.MobileUtils;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elnolin.client.message.ConnectionClientMonitorHandler;
import elnolin.client.service.IQueueTaskClientService;
import elnolin.client.service.IWaitingTaskClientService;
import elnolin.client.service.TaskClientMonitorService;
import elnolin.client.service.impl.DownloadFileClientServiceImpl;
import elnolin.client.service.proxy.DownloadFileClientServiceProxy;
import elnolin.common.linstener.ITaskResultHandler;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.R;
import elnolin.rest.queue.factory.MobileBeanFactory;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.ISystemService;

/**
 * A ticket tablet (its own beans and files, as the app builds them) and a call screen talk
 * to the running app on 127.0.0.1:7878 and 7979.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientServicesTest {

	/**
	 * Unknown JSON fields are ignored so that replies with extra properties still map into
	 * TicketResult. The same mapper is handed to both lines and to the tablet's bean factory.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	@BeforeClass
	public static void standIns() throws IOException {
		AppHarness.standIns();
	}

	@Test
	public void ticketTabletAndCallScreenWorkWithTheRunningApp() throws Exception {
		QueueApplication app = AppHarness.start();
		// This must run first, because the queue info, the shop list and the login checks below
		// read the shop, seat type and admin that it syncs.
		bindShop(app);
		// A task of the app's own still in process 10 s on: TaskClientMonitorService rechecks it
		// (m=103) and the result handler marks it done with.
		app.getPlatform().setServerIp("127.0.0.1");
		// This is the app's own data service, distinct from the tablet's IBaseService, which sits
		// on a separate database.
		IBaseService appData = app.getPlatform().getBeanFactory().getBean(IBaseService.class);
		WaitingTask stuck = new WaitingTask();
		stuck.setType(2001);
		stuck.setStatus(WaitingTask.STATUS_IN_PROCESS);
		// The AppLock wraps a storage transaction, as tablet() shows, so the save is made between
		// lock and unlock(true).
		app.getPlatform().getAppLock().lock();
		appData.save(stuck);
		app.getPlatform().getAppLock().unlock(true);
		// The service is created directly rather than through startService. Its effect on the
		// stuck task is only checked at the very end, which gives the check time to run.
		Robolectric.buildService(TaskClientMonitorService.class).create();
		// The tablet's beans and database are separate from the app's, so a task the tablet
		// creates has its own copy there.
		Platform tablet = tablet(app);
		BeanFactory beans = tablet.getBeanFactory();

		// 7979: the lines reach the tablet's register through BroadcastClientHandler; task results
		// go to the tablet's handler.
		List<String> lines = new CopyOnWriteArrayList<String>();
		// Each message is recorded as "what:string". A message with no string under that key
		// records as, for example, "306:null", because string concatenation turns the null into
		// "null".
		tablet.getListenerRegisterClient().registOnceInternalListener(m -> lines.add(m.what + ":" + m.getData().getString("_msg_key_string")));
		List<TaskResult> results = new CopyOnWriteArrayList<TaskResult>();
		// Task results arriving on 7979 are collected here. A CopyOnWriteArrayList lets the wait
		// loops read the list while additions land.
		ITaskResultHandler handler = results::add;
		// The two lines differ only in client type, and they share the handler, the app and the
		// tablet platform.
		ConnectionClientMonitorHandler ticketLine = new ConnectionClientMonitorHandler("127.0.0.1", 7979, handler, app, app.getFileLog(),
				objectMapper, Constants.CLIENT_TYPE_TICKET, tablet);
		ConnectionClientMonitorHandler callLine = new ConnectionClientMonitorHandler("127.0.0.1", 7979, handler, app, app.getFileLog(),
				objectMapper, Constants.CLIENT_TYPE_CALL, tablet);
		// The test posts 11 to each handler and then only waits for isConnected, so connecting
		// depends on that message.
		ticketLine.sendEmptyMessage(11);
		callLine.sendEmptyMessage(11);
		// Both connections must be up, and the welcome line and the shop name synced in bindShop
		// must both have arrived.
		AppHarness.waitUntil("both lines", () -> ticketLine.isConnected() && callLine.isConnected()
				&& lines.contains("203:_q_u_e_u_e__msg_queue_ticket_show_welcome") && lines.contains("309:Stand-in Kitchen"));
		assertTrue(lines.contains("306:null"));

		// A waiting task sent with its sign becomes a ticket in the app; the result comes back on
		// 7979, and checking it (m=103) marks the tablet's copy processed.
		IWaitingTaskClientService tasks = beans.getBean(IWaitingTaskClientService.class);
		// A party of 2 falls inside the 1 to 2 range of the only seat type synced in bindShop.
		WaitingTask task = tasks.createWaitingTask(2001, tablet.getEntityId(), "13800000001", 2);
		assertTrue(tasks.sendWaitingTask(task.getId(), "13800000001", 2));
		// Both the task result on the handler and the 303 line must arrive before the ticket is
		// inspected.
		AppHarness.waitUntil("the ticket", () -> !results.isEmpty() && lines.contains("303:null"));
		assertEquals(task.getId(), results.get(0).getTaskId());
		// The result is a JSON string, and it is read back with the lenient mapper.
		assertEquals("A001", objectMapper.readValue(results.get(0).getResult(), TicketResult.class).getQueueNo());
		tasks.checkWaitingTask(task.getId());
		// The check is read back through the tablet's own IBaseService, because checkWaitingTask
		// updates the tablet's copy, not the app's.
		WaitingTask checked = beans.getBean(IBaseService.class).get(WaitingTask.class, task.getId());
		assertEquals(TaskResult.STATUS_PROCESS_SUCCESS, checked.getStatus());
		assertEquals(WaitingTask.FALSE, checked.getIsValid());

		// The request is posted straight to the app's HTTP task endpoint with sign "0". If it is
		// accepted, fail() ends the test; it is expected to throw BizException carrying the
		// sign-check message.
		Map<String, Object> forged = new HashMap<String, Object>();
		forged.put("taskId", "forged");
		forged.put("type", "2001");
		forged.put("num", "2");
		forged.put("sign", "0");
		try {
			MobileUtils.post("http://127.0.0.1:7878/elnolin/queue/v1/task?m=101", forged, app);
			fail();
		} catch (BizException e) {
			assertEquals(app.getString(R.string.remote_call_error_check_sign), e.getMessage());
		}

		// Queue info, the shop list and staff login.
		IQueueTaskClientService queue = beans.getBean(IQueueTaskClientService.class);
		// The first queue entry has count 1, which is the single ticket taken above.
		QueueVo info = queue.queryQueueInfo(1)[0];
		assertEquals("A001", info.getQueueNo());
		assertEquals(1, info.getCount().intValue());
		assertEquals("Stand-in Kitchen", queue.getALLShopDTO()[0].getName());
		// The lower-case "admin" is accepted for the user synced as "ADMIN", and the password
		// matches the MD5 value stored in bindShop.
		assertEquals("Manager", queue.loginTask("admin", "888888").getName());
		try {
			queue.loginTask("admin", "1234");
			fail();
		} catch (BizException e) {
			assertEquals(app.getString(R.string.share_login_failed), e.getMessage());
		}

		// A file from the app's file root, with progress events.
		byte[] video = new byte[200000];
		video[199998] = 5;
		video[199999] = 7;
		Files.write(new File(app.getPlatform().getFileRoot(), "ad.mp4").toPath(), video);
		Progress progress = new Progress();
		// Progress records event keys in arrival order, so the first and last keys can be checked
		// as START and END.
		app.getEventBus().register(progress);
		// The file goes from the app's file root to the tablet's root, and the byte comparison
		// below checks it arrived whole.
		assertTrue(new DownloadFileClientServiceProxy(new DownloadFileClientServiceImpl(app, tablet), tablet.getAppLock()).downloadFile("ad.mp4"));
		assertArrayEquals(video, Files.readAllBytes(new File(tablet.getFileRoot(), "ad.mp4").toPath()));
		assertEquals(DownloadFileEvent.START, progress.keys.get(0));
		assertTrue(progress.keys.contains(DownloadFileEvent.REFRESH));
		assertEquals(DownloadFileEvent.END, progress.keys.get(progress.keys.size() - 1));
		HttpURLConnection range = (HttpURLConnection) new URL("http://127.0.0.1:7878/.download?filename=ad.mp4").openConnection();
		// The range is inclusive. Bytes 199997 and 199998 hold 0 and 5, which gives status 206,
		// Content-Length 2 and a total of 200000.
		range.setRequestProperty("Range", "bytes=199997-199998");
		assertEquals(206, range.getResponseCode());
		assertEquals("bytes 199997-199998/200000", range.getHeaderField("Content-Range"));
		assertEquals(Arrays.asList("2"), range.getHeaderFields().get("Content-Length"));
		assertArrayEquals(new byte[] { 0, 5 }, range.getInputStream().readAllBytes());
		HttpURLConnection tail = (HttpURLConnection) new URL("http://127.0.0.1:7878/.download?filename=ad.mp4").openConnection();
		// A suffix range of -2 means the last two bytes: 200000 - 2 = 199998, through 199999,
		// which hold 5 and 7.
		tail.setRequestProperty("Range", "bytes=-2");
		assertEquals("bytes 199998-199999/200000", tail.getHeaderField("Content-Range"));
		assertArrayEquals(new byte[] { 5, 7 }, tail.getInputStream().readAllBytes());
		// A filename that climbs with ".." gets a 404 instead of a file.
		assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:7878/.download?filename=../x").openConnection()).getResponseCode());

		// The stuck task saved at the start counts as handled once the app's copy has isValid
		// FALSE.
		AppHarness.waitUntil("the monitor's check", () -> WaitingTask.FALSE.equals(appData.get(WaitingTask.class, stuck.getId()).getIsValid()));
	}

	/** Binds the app to a shop as the login screen does with what the cloud sends. */
	private static void bindShop(QueueApplication app) {
		// This is the data the login screen would receive. The shop id doubles as the entity id
		// given to all three records in the loop below.
		ShopDTO shop = new ShopDTO();
		shop.setId("99001234");
		shop.setName("Stand-in Kitchen");
		SeatType small = new SeatType();
		small.setId("st1");
		small.setSeatType("1");
		small.setMinNum(1);
		small.setMaxNum(2);
		small.setIsLimit(SeatType.FALSE);
		LoginUserDTO admin = new LoginUserDTO();
		admin.setId("u1");
		admin.setUserName("ADMIN");
		admin.setName("Manager");
		// The password is stored as an MD5 digest of "888888", which both login attempts in the
		// test are compared against.
		admin.setPwd(MD5.encode("888888", app));
		for (BaseDiff base : new BaseDiff[] { shop, small, admin }) {
			base.setEntityId("99001234");
			base.setIsValid(Base.TRUE);
			base.setLastVer(1);
		}
		// A single syncData call stores the shop, its seat type and its staff for entity 99001234.
		app.getPlatform().getBeanFactory().getBean(ISystemService.class).syncData("99001234", shop, new SeatType[] { small },
				new LoginUserDTO[] { admin });
	}

	/** A ticket tablet's beans, built as QueueApplication builds them, on files of its own. */
	private Platform tablet(QueueApplication app) throws IOException {
		// A fresh temporary directory per run keeps the tablet's database file apart from the
		// app's, even though both use the same file name.
		File root = Files.createTempDirectory("tablet").toFile();
		Platform platform = new Platform();
		platform.setContext(app);
		platform.setFileRoot(root);
		StorageServiceFactory storage = new StorageServiceFactory(app, root, "main_RestOrder.db");
		// The lock is built over this storage's transaction and installed on the platform before
		// the bean factory receives it.
		AppLock lock = new AppLock(platform, storage.getTransaction());
		platform.initAppLock(lock);
		MobileBeanFactory factory = new MobileBeanFactory(app, platform, platform, lock, new ListenerRegisterService(), objectMapper,
				storage, app.getFileLog(), null);
		// The factory is registered on the platform before its beans are initialised.
		platform.registBeanFactory(factory);
		factory.initBeans();
		factory.initAdvanceBeans();
		// Points the tablet's client services at the app running in this same process.
		platform.setServerIp("127.0.0.1");
		return platform;
	}

	/**
	 * The event bus calls onEvent with each DownloadFileEvent, and the key is appended to a list
	 * that is safe to read while events arrive.
	 */
	public static class Progress {
		final List<String> keys = new CopyOnWriteArrayList<String>();

		public void onEvent(DownloadFileEvent event) {
			keys.add(event.getKey());
		}
	}
}

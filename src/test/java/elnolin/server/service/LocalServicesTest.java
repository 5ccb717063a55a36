/*
 * Exercises four local services in one running app, with the lock, transaction flush and query
 * steps run in the order the app needs. Writes happen between lock.lock() and lock.unlock(true).
 * ITransaction.waitFlush() follows before any query, so each read sees the rows just written. The
 * history check saves rows with back-dated create times through save and compares the surviving
 * ids with ids. The exception report is read from the server's crash reports, and its sign is
 * recomputed to compare.
 */
package elnolin.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;
import com.elnolin.exception.BizException;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.BeanFactory;
import com.elnolin.storage.ITransaction;
import com.elnolin.utils.SignUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.common.bo.SourceEntity;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.ExceptionSender;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.remote.service.IMobileOfflineClientService;

/**
 * In the running app: the local test page, op logs, clearing history, the exception report.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServicesTest {

	/**
	 * Milliseconds in a day. The 24L makes the product long, so daysAgo * DAY in save cannot
	 * overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@BeforeClass
	public static void standIns() throws IOException {
		AppHarness.standIns();
		// Points LOG_ROOT at the server root. The exception report at the end is awaited among
		// that server's crash reports.
		System.setProperty("LOG_ROOT", AppHarness.cloud.getRoot());
	}

	@Test
	public void testPageOpLogHistoryAndExceptionReport() throws Exception {
		QueueApplication app = AppHarness.start();
		Platform platform = app.getPlatform();
		BeanFactory beans = platform.getBeanFactory();
		IBaseService baseService = beans.getBean(IBaseService.class);
		AppLock lock = platform.getAppLock();

		// The test page: ESC/POS with the test logo as a raster image.
		byte[] page = beans.getBean(ILocalPrintService.class).printTest(32, 0, "127.0.0.1", 9100);
		// The page must start with ESC (0x1B).
		assertEquals(0x1B, page[0]);
		// GS v 0 is the ESC/POS raster bit-image command. A result greater than 0 means it appears
		// somewhere after the first byte.
		assertTrue(indexOf(page, new byte[] { 0x1D, 'v', '0' }) > 0);

		// An op log with one related entity, written under the lock as the proxies do, reads back.
		lock.lock();
		beans.getBean(ILogDAO.class).addOpLog(OpInfo.ACTION_ORDER_CANCEL, "q1", "1", "6", "cancelled",
				Arrays.asList(new SourceEntity("o1", "sub")), "u1");
		lock.unlock(true);
		beans.getBean(ITransaction.class).waitFlush();
		OpInfo opInfo = baseService.query(OpInfo.class, QueryBuilder.newInstance().eq("SOURCEID", "q1")).get(0);
		// The test expects an order-cancel action to be recorded with the order kind.
		assertEquals(OpInfo.KIND_ORDER, opInfo.getKind());
		assertEquals("cancelled", opInfo.getMemo());
		List<OpSubInfo> subs = baseService.query(OpSubInfo.class, QueryBuilder.newInstance().eq("OPINFOID", opInfo.getId()));
		assertEquals("o1", subs.get(0).getObjectId());

		// Queue history older than the given days goes, newer stays; messages older than three
		// days go with the upload files unless their status is 1.
		lock.lock();
		save(baseService, new Queue(), "oldQueue", 3, null);
		save(baseService, new Queue(), "newQueue", 0, null);
		save(baseService, new WaitingMessage(), "oldMessage", 4, (short) 2);
		save(baseService, new WaitingMessage(), "keptMessage", 4, (short) 1);
		save(baseService, new WaitingMessage(), "newMessage", 1, (short) 2);
		lock.unlock(true);
		beans.getBean(ITransaction.class).waitFlush();
		IQueueService queueService = beans.getBean(IQueueService.class);
		// With 2 days kept, the 3-day oldQueue is removed and the 0-day newQueue stays.
		queueService.clearQueueHistory(2);
		File packed = new File(platform.getFileRoot(), "upload/source/1.txt");
		packed.getParentFile().mkdirs();
		assertTrue(packed.createNewFile()); // as packing an upload leaves it
		// Run with the packed file in place. Of the messages, only oldMessage is older than three
		// days and has a status other than 1, so it is the one expected to go.
		beans.getBean(IMobileOfflineClientService.class).clearUploadFiles();
		beans.getBean(ITransaction.class).waitFlush();
		assertEquals("[newQueue]", ids(baseService.query(Queue.class, QueryBuilder.newInstance())));
		// Ordered by ID ascending, so "keptMessage" comes before "newMessage".
		assertEquals("[keptMessage, newMessage]", ids(baseService.query(WaitingMessage.class, QueryBuilder.newInstance().orderByAsc("ID"))));
		try {
			// Zero days to keep must be rejected with a BizException.
			queueService.clearQueueHistory(0);
			fail();
		} catch (BizException e) {
			assertEquals("保留天数不可以为0", e.getMessage());
		}

		// The exception report reaches the log server, signed over its fields but the messages.
		platform.setEntityId("99001234");
		new ExceptionSender(app, platform).send(new IllegalStateException("boom"));
		AppHarness.waitUntil("the exception report", () -> !AppHarness.cloud.crashReports.isEmpty());
		// Copied because the lines below remove fields, which would otherwise change the server's
		// stored report.
		Map<String, String> report = new HashMap<String, String>(AppHarness.cloud.crashReports.get(0));
		assertEquals("IllegalStateException", report.get("class_name"));
		assertTrue(report.remove("err_msg").contains("boom"));
		report.remove("stack_msg");
		// Arguments are evaluated left to right, so report.remove("sign") runs first.
		// SignUtil.sign then sees only the fields other than sign, err_msg and stack_msg.
		assertEquals(report.remove("sign"), SignUtil.sign(report, app));
	}

	/**
	 * Sets the id, back-dates createTime by daysAgo whole days and copies it into opTime. status
	 * is applied only to a WaitingMessage and is ignored for a Queue, which is why the Queue calls
	 * pass null.
	 */
	private static void save(IBaseService baseService, BaseDiff base, String id, int daysAgo, Short status) {
		base.setId(id);
		base.setCreateTime(System.currentTimeMillis() - daysAgo * DAY);
		base.setOpTime(base.getCreateTime());
		if (base instanceof WaitingMessage) {
			((WaitingMessage) base).setStatus(status);
		}
		baseService.saveProtocol(base);
	}

	/**
	 * Formats ids as "[a, b]", in the same shape as List.toString, so assertions can compare
	 * strings. An empty list gives "[]".
	 */
	private static String ids(List<? extends Base> list) {
		StringBuilder sb = new StringBuilder();
		for (Base base : list) {
			sb.append(sb.length() == 0 ? "" : ", ").append(base.getId());
		}
		return "[" + sb + "]";
	}

	/**
	 * Returns the first offset where part occurs, comparing a copied window at each position. It
	 * returns -1 when there is no match or when part is longer than bytes.
	 */
	private static int indexOf(byte[] bytes, byte[] part) {
		for (int i = 0; i + part.length <= bytes.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + part.length), part)) {
				return i;
			}
		}
		return -1;
	}
}

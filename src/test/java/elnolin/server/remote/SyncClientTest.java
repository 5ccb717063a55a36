/*
 * Builds a SyncClient by hand from the running app's beans. It uses the "shop_setting"
 * preferences, the app lock and an ObjectMapper that ignores unknown properties, then drives login
 * and sync in order against the server AppHarness starts. A wrong password must throw a
 * BizException. The good login must come before startSync, because the sync calls carry the key
 * that login binds. After the sync, the counts seen by the callback, the platform, the server and
 * ISystemService must all agree.
 */
package elnolin.server.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.elnolin.exception.BizException;
import com.elnolin.listener.ISyncCallback;
import com.elnolin.regist.BeanFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.remote.service.IMobileOfflineClientService;
import elnolin.server.remote.service.IRemoteService;
import elnolin.server.service.ISystemService;

/**
 * SyncClient over the app's RemoteServiceImpl, against the cloud stand-in's eatery protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncClientTest {

	private static final String ENTITY_ID = "99001234";

	@BeforeClass
	public static void standIns() throws IOException {
		AppHarness.standIns();
	}

	@Test
	public void syncLeavesTheCloudShopInTheDatabase() {
		QueueApplication app = AppHarness.start();
		Platform platform = app.getPlatform();
		BeanFactory beans = platform.getBeanFactory();
		SyncClient syncClient = new SyncClient(app, platform, beans.getBean(IRemoteService.class),
				beans.getBean(IMobileOfflineClientService.class), app.getSharedPreferences("shop_setting", Context.MODE_PRIVATE),
				platform.getAppLock(), new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES));
		Callback callback = new Callback();

		try {
			// fail() is reached only if the wrong password is accepted without a BizException.
			syncClient.initLogin("100001", "000000", callback);
			fail();
		} catch (BizException e) {
			assertEquals("门店编码或密码错误", e.getMessage());
		}

		// This login must succeed. Its key is the one the sync requests below are checked against.
		syncClient.initLogin("100001", "666666", callback);
		syncClient.startSync(ENTITY_ID, callback);
		// Exactly two endSync calls and no onError, since an error would add an "error ..." entry
		// between them.
		assertEquals("[end, end]", callback.events.toString());
		// The total of every size passed to addRecievedSize must equal the number of rows the
		// platform reports stored.
		assertEquals(14, callback.received);
		assertEquals(14, platform.getDataCount());
		// Each sync confirmation the client sends adds one entry to the server's confirms list.
		assertEquals(2, AppHarness.cloud.confirms.size());

		ISystemService systemService = beans.getBean(ISystemService.class);
		assertEquals("Stand-in Kitchen", systemService.getShopDTOById(ENTITY_ID).getName());
		assertEquals(4, systemService.getALLSeatType(ENTITY_ID).length);
		assertEquals(2, systemService.getALLLoginUserDTO(ENTITY_ID).length);
	}

	/**
	 * Records only errors and ends, in call order, and sums received sizes. The other callbacks
	 * are ignored, so progress messages do not affect the assertions.
	 */
	private static class Callback implements ISyncCallback {
		final List<String> events = new ArrayList<String>();
		int received;

		@Override
		public void showMsg(String text) {
		}

		@Override
		public void onError(String text) {
			events.add("error " + text);
		}

		@Override
		public void onUnusedError(String text) {
		}

		@Override
		public void setTotalRecord(int totalRecords) {
		}

		@Override
		public void addRecievedSize(int size) {
			received += size;
		}

		@Override
		public void endSync() {
			events.add("end");
		}
	}
}

package elnolin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Message;

import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.query.QueryBuilder;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.SignUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import elnolin.common.service.IBaseService;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ITaskService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueueServerTest {

	private static final String TASK_URL = "http://127.0.0.1:7878/elnolin/queue/v1/task?m=";

	private QueueBeans beans;
	private IQueueService queueService;

	@Before
	public void setUp() throws Exception {
		beans = new QueueBeans(RuntimeEnvironment.getApplication());
		beans.syncShop();
		queueService = beans.bean(IQueueService.class);
	}

	@After
	public void tearDown() throws Exception {
		if (beans != null) {
			beans.close();
		}
	}

	private QueueVo waiting(String seatType) {
		for (QueueVo vo : queueService.queryQueueInfo(QueueBeans.ENTITY_ID, QueueStatusConstants.QUEUE_STATUS_ING)) {
			if (seatType.equals(vo.getSeatType())) {
				return vo;
			}
		}
		throw new AssertionError("no seat type " + seatType);
	}

	@Test
	public void ticketsNumberByTypeAndLeaveTheListWhenSeated() {
		assertEquals("A001", queueService.saveQueue("13800000001", 2, Queue.SOURCE_QUEUE).getQueueNo());
		TicketResult second = queueService.saveQueue("13800000002", 1, Queue.SOURCE_QUEUE);
		assertEquals("A002", second.getQueueNo());
		assertEquals(Integer.valueOf(1), second.getWaitNum());
		assertEquals("B001", queueService.saveQueue("13800000003", 4, Queue.SOURCE_QUEUE).getQueueNo());
		assertEquals(2, waiting("1").getCount().intValue());
		assertEquals("A001", waiting("1").getQueueNo());

		String id = queueService.queryQueueByInfo(QueueBeans.ENTITY_ID, "A001").get(0).getId();
		queueService.updateQueue(id, QueueStatusConstants.QUEUE_STATUS_EAT);
		beans.storageServiceFactory.getTransaction().waitFlush();
		assertEquals(1, waiting("1").getCount().intValue());
		assertEquals("A002", waiting("1").getQueueNo());
	}

	@Test
	public void taskPostedOn7878BecomesATicket() throws Exception {
		final BlockingQueue<Object> woken = new LinkedBlockingQueue<Object>();
		beans.listenerRegisterService.registOnceInternalListener(new IInternalMessageListener() {
			@Override
			public void onMessageReceive(Message msg) {
				if (msg.what == 201) {
					woken.add(msg.obj);
				}
			}
		});
		Application app = beans.app;
		Map<String, Object> params = taskParams("t1", "13800000009", "3");
		assertEquals("true", MobileUtils.post(TASK_URL + "101", params, app));
		assertTrue(((Set<?>) woken.poll(5, TimeUnit.SECONDS)).contains("t1"));

		// TaskService's part, woken by 201: the waiting tasks of the last minute, run through ITaskService.
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.gt("CREATETIME", System.currentTimeMillis() - 60000);
		qb.eq("STATUS", WaitingTask.STATUS_UN_PROCESS);
		List<WaitingTask> tasks = beans.bean(IBaseService.class).queryForList(WaitingTask.class, qb, 0, 10);
		assertEquals(1, tasks.size());
		beans.bean(ITaskService.class).execute(tasks.get(0));
		beans.storageServiceFactory.getTransaction().waitFlush();

		Map<String, Object> check = new HashMap<String, Object>();
		check.put("taskId", "t1");
		TaskResult result = beans.objectMapper.readValue(MobileUtils.post(TASK_URL + "103", check, app), TaskResult.class);
		assertEquals(TaskResult.STATUS_PROCESS_SUCCESS, result.getStatus());
		TicketResult ticket = beans.objectMapper.readValue(result.getResult(), TicketResult.class);
		assertEquals("B001", ticket.getQueueNo());

		params.put("sign", "wrong");
		try {
			MobileUtils.post(TASK_URL + "101", params, app);
			fail();
		} catch (BizException e) {
			assertEquals(app.getString(elnolin.service.R.string.remote_call_error_check_sign), e.getMessage());
		}
	}

	private Map<String, Object> taskParams(String taskId, String phone, String num) {
		Map<String, String> signed = new HashMap<String, String>();
		signed.put("taskId", taskId);
		signed.put("type", "2001");
		signed.put("phone", phone);
		signed.put("num", num);
		Map<String, Object> params = new HashMap<String, Object>(signed);
		params.put("sign", SignUtil.sign(signed, beans.app));
		return params;
	}

	@Test
	public void socketClientGetsStateAndQueueChanges() throws Exception {
		Socket socket = new Socket("127.0.0.1", 7979);
		try {
			socket.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line = in.readLine();
			if (line.startsWith("_q_u_e_u_e__msg_queue_call_shopname")) {
				line = in.readLine(); // the name the sync sent, when it was still queued
			}
			assertEquals("_q_u_e_u_e__msg_queue_ticket_show_welcome", line);
			assertEquals("_q_u_e_u_e__msg_queue_call_shopname<#>Test Shop", in.readLine());
			queueService.saveQueue("13800000001", 2, Queue.SOURCE_QUEUE);
			assertEquals("_q_u_e_u_e_msg_queue_change", in.readLine());
		} finally {
			socket.close();
		}
	}

	@Test
	public void downloadServesTheAskedRange() throws Exception {
		Files.write(new File(beans.platform.getFileRoot(), "video.mp4").toPath(), "0123456789".getBytes("UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:7878/.download?filename=video.mp4").openConnection();
		c.setRequestProperty("Range", "bytes=4-");
		assertEquals(206, c.getResponseCode());
		assertEquals("bytes 4-9/10", c.getHeaderField("Content-Range"));
		assertEquals("456789", new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8")).readLine());
		HttpURLConnection outside = (HttpURLConnection) new URL("http://127.0.0.1:7878/.download?filename=../x").openConnection();
		assertEquals(404, outside.getResponseCode());
	}
}

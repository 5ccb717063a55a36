/*
 * Checks that StorageServiceFactory's transaction writes committed rows to the database file and
 * drops rolled-back ones, and that a commit the database refuses surfaces as an exception. It also
 * checks the order of dispatch: a change message is dispatched only after its row can be read.
 * Each test opens factories through open(), which points every factory at the same file under the
 * app's files directory. That shared file lets a second factory read what the first one flushed.
 * The @After method closes every opened factory's database.
 */
package com.elnolin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Message;

import com.elnolin.bo.Base;
import com.elnolin.core.IMessageDispatcher;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.SimpleObjectChangedRegist;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.MessageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageServiceFactoryTest {

	/**
	 * Robolectric's application, so app.getFilesDir() resolves to a directory the test may write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Both factories in a test use this root and the same file name, so a reopened factory sees
	 * exactly the rows the first one flushed.
	 */
	private final File dbRoot = new File(app.getFilesDir(), "zmqueue");

	private final List<StorageServiceFactory> opened = new ArrayList<StorageServiceFactory>();

	private StorageServiceFactory open() {
		StorageServiceFactory factory = new StorageServiceFactory(app, dbRoot, "main_RestOrder.db");
		opened.add(factory);
		return factory;
	}

	@After
	public void close() {
		for (StorageServiceFactory factory : opened) {
			// Closing the database handle here keeps a connection from one test from staying open
			// on the file after that test ends.
			factory.getDatabaseStorageService().getReadableDatabase(null).close();
		}
	}

	@Test
	public void committedQueueIsInTheFileAndRolledBackOneIsNot() {
		StorageServiceFactory factory = open();
		Queue queue = new Queue();
		queue.setId("q1");
		queue.setQueueNo("A001");
		queue.setSeatType("1");
		queue.setNum(2);
		queue.setStatus((short) 1);
		queue.setIsValid(Base.TRUE);
		queue.setLastVer(1);
		queue.setEntityId("e1");
		queue.setCreateTime(1000L);
		// The insert goes through the storage service, and it reaches the file only when the
		// transaction's commit is flushed.
		factory.getStorageService().insert(queue);
		// After this commit, the next insert starts new pending work, so the rollback below
		// discards only q2.
		factory.getTransaction().commit("u1", null, null);
		Queue dropped = new Queue();
		dropped.setId("q2");
		factory.getStorageService().insert(dropped);
		factory.getTransaction().rollback();
		// waitFlush blocks until the committed work has been written, so the reopened factory
		// below reads the flushed state.
		factory.getTransaction().waitFlush();

		DatabaseStorageService reopened = open().getDatabaseStorageService();
		Queue read = reopened.get(Queue.class, "q1");
		assertEquals("A001", read.getQueueNo());
		assertEquals(Integer.valueOf(2), read.getNum());
		assertEquals("e1", read.getEntityId());
		assertEquals(Long.valueOf(1000L), read.getCreateTime());
		assertNull(reopened.get(Queue.class, "q2"));
		// A count of 1 over an empty query shows that q1 is the only row and that the rolled-back
		// q2 left nothing behind.
		assertEquals(1, reopened.count(Queue.class, QueryBuilder.newInstance()));
	}

	@Test
	public void aCommitTheDatabaseRefusesIsReportedByWaitFlush() {
		StorageServiceFactory factory = open();
		// A Queue with no fields set breaks a table constraint when it is written.
		factory.getStorageService().insert(new Queue());
		factory.getTransaction().commit("u1", null, null);
		// The commit call itself returns without throwing, and the constraint failure is raised
		// from waitFlush.
		assertThrows(SQLiteConstraintException.class, () -> factory.getTransaction().waitFlush());
	}

	@Test
	public void changedTaskMessageIsDispatchedAfterItsRowIsWritten() throws InterruptedException {
		final CountDownLatch dispatched = new CountDownLatch(1);
		final StorageServiceFactory factory = open();
		// The dispatcher may run off the test thread, so the list is synchronized.
		final List<Object> seen = Collections.synchronizedList(new ArrayList<Object>());
		factory.getDatabaseStorageService().setMessageDispatcher(new IMessageDispatcher() {
			public void dispatchMessage(String message) {
				Message msg = MessageUtils.parseMessages(message).get(0);
				seen.add(msg.what);
				seen.add(msg.obj);
				// Reading the task row from inside the dispatch proves the row was already written
				// when the message went out; if the row were missing, getStatus would throw here.
				seen.add(factory.getDatabaseStorageService().get(WaitingTask.class, "t1").getStatus());
				dispatched.countDown();
			}
		});
		SimpleObjectChangedRegist regist = new SimpleObjectChangedRegist();
		regist.startMonitorChange();
		WaitingTask task = new WaitingTask();
		task.setId("t1");
		task.setStatus(WaitingTask.STATUS_UN_PROCESS);
		factory.getStorageService().insert(task);
		regist.doChange(task);
		// Only messages with code 201 are kept, which is why msg.what is 201 below.
		regist.filterMessage(201);
		// The collected change messages ride on the commit, so their dispatch is tied to this
		// transaction's flush.
		factory.getTransaction().commit(null, null, regist.getMessages());
		factory.getTransaction().waitFlush();
		// The return value of await is not checked; if no dispatch happens within 5 s, seen is
		// empty and seen.get(0) fails.
		dispatched.await(5, TimeUnit.SECONDS);
		assertEquals(201, seen.get(0));
		// The message object is the set of changed ids, here the single id t1.
		assertEquals(Collections.singleton("t1"), seen.get(1));
		assertEquals(WaitingTask.STATUS_UN_PROCESS, seen.get(2));
	}
}

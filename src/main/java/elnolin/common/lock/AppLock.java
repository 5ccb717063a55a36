package elnolin.common.lock;

import com.elnolin.core.IMessageDispatcher;
import com.elnolin.regist.SimpleObjectChangedRegist;
import com.elnolin.storage.ITransaction;

import java.util.concurrent.locks.ReentrantLock;

import elnolin.common.platform.Platform;

/**
 * The one lock of the app's data. It is reentrant: a service holding it may call another one that
 * takes it again. Only the outermost unlock ends the transaction: unlock(true) commits the
 * buffered writes, unlock(false) drops them. With lockWithMonitor the objects changed meanwhile
 * are collected; unlockWithBroadcast commits their messages with the writes, and the storage
 * dispatches them once the rows are written.
 */
public class AppLock {

	private final ReentrantLock lock = new ReentrantLock();

	private final ReentrantLock fileLock = new ReentrantLock();

	private Platform platform;

	private ITransaction transaction;

	private IMessageDispatcher messageDispatcher;

	public AppLock(Platform platform, ITransaction transaction) {
		this.platform = platform;
		this.transaction = transaction;
	}

	public void setMessageDispatcher(IMessageDispatcher messageDispatcher) {
		this.messageDispatcher = messageDispatcher;
	}

	public void lock() {
		lock.lock();
	}

	public void unlock(boolean isSuccess) {
		end(isSuccess, null);
	}

	/**
	 * Takes the lock and starts collecting the changed objects of this thread.
	 */
	public void lockWithMonitor() {
		lock.lock();
		platform.newSimpleObjectChangedRegist(true);
	}

	public void unlockWithBroadcast(boolean isSuccess) {
		SimpleObjectChangedRegist regist = platform.getSimpleObjectChangedRegist();
		end(isSuccess, regist == null ? null : regist.getMessages());
	}

	private void end(boolean isSuccess, String messages) {
		try {
			if (lock.getHoldCount() == 1) {
				if (isSuccess) {
					transaction.commit(platform.getRealOpUserId(), platform.getClientTag(), messages);
				} else {
					transaction.rollback();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Guards the swap of the local data file.
	 */
	public void fileLock() {
		fileLock.lock();
	}

	public void fileUnLock() {
		fileLock.unlock();
	}
}

/*
 * Wraps a download client service so each download runs while holding the shared AppLock, then
 * releases the lock and tells it whether the call finished without a runtime exception.
 */
package elnolin.client.service.proxy;

import elnolin.client.service.IDownloadFileClientService;
import elnolin.common.lock.AppLock;

public class DownloadFileClientServiceProxy implements IDownloadFileClientService {
	
	private IDownloadFileClientService downloadFileClientService;

	private AppLock cashLock;
	
	public DownloadFileClientServiceProxy(IDownloadFileClientService downloadFileClientService, AppLock cashLock) {
		super();
		this.downloadFileClientService = downloadFileClientService;
		this.cashLock = cashLock;
	}



	@Override
	public boolean downloadFile(String fileName) {
		// Starts true and is cleared only when a RuntimeException escapes, so the finally block
		// reports that failure to unlock.
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return downloadFileClientService.downloadFile(fileName);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}

	
}

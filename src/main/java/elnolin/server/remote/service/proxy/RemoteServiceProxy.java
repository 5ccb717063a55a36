/*
 * Wraps another IRemoteService and forwards each call to it, logging BizException under the
 * "Queue" tag in most methods. How a failure reaches the caller differs by method. Both
 * assignService overloads and initShop rethrow the same exception, and loginShop rethrows a new
 * one carrying a localized message. The entity-id assignments and getShopSyncFilename return null,
 * while confirmSync only logs. submitData and submitDataNotClear catch nothing.
 */
package elnolin.server.remote.service.proxy;

import android.app.Application;
import android.util.Log;

import com.elnolin.exception.BizException;

import java.io.File;
import java.util.List;

import elnolin.common.bo.LoginShop;
import elnolin.common.bo.ResultItem;
import elnolin.server.remote.service.IRemoteService;
import elnolin.service.R;

/**
 * 远程服务代理
 */
public class RemoteServiceProxy implements IRemoteService {

	/**
	 * Used only to resolve the localized login-failure text in loginShop.
	 */
	private Application application;

	/**
	 * Delegate that does the real work; it is not null-checked, so a null delegate fails on the
	 * first forwarded call.
	 */
	private IRemoteService remoteService;

	public RemoteServiceProxy(Application application,
			IRemoteService remoteService) {
		this.application = application;
		this.remoteService = remoteService;
	}

	@Override
	public String assignService(String code) {
		try {
			return remoteService.assignService(code);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public String assignServiceByEntityId(String entityId) {
		// Stays null when the delegate throws BizException, so callers cannot tell a failure from
		// a null result.
		String result = null;
		try {
			result = remoteService.assignServiceByEntityId(entityId);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public String assignCardServiceByEntityId(String entityId) {
		String result = null;
		try {
			result = remoteService.assignCardServiceByEntityId(entityId);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public LoginShop initShop(String shopId, String password, String initCode) {
		try {
			return remoteService.initShop(shopId, password, initCode);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public String getShopSyncFilename(String server, String shopId) {
		String result = null;
		try {
			result = remoteService.getShopSyncFilename(server, shopId);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void confirmSync(String server, String shopId,
			List<ResultItem> resultItems) {
		try {
			// A failed confirmation is only logged, so the caller gets no signal.
			remoteService.confirmSync(server, shopId, resultItems);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void submitData(String server, String shopId, File data) {
		// Nothing is caught here, so a BizException from the delegate reaches the caller unlogged.
		remoteService.submitData(server, shopId, data);
	}

	@Override
	public LoginShop loginShop(String shopId, String operId) {
		try {
			return remoteService.loginShop(shopId, operId);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
			// The caller sees the login_server_failed string instead of the delegate's message,
			// but the original exception is kept as the cause.
			throw new BizException(application
					.getString(R.string.login_server_failed), e);
		}
	}

	@Override
	public String assignService(String code, short terminal) {
		try {
			return remoteService.assignService(code, terminal);
		} catch (BizException e) {
			Log.e("Queue", e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void submitDataNotClear(String shopId, String taskId, File data) {
		remoteService.submitDataNotClear(shopId, taskId, data);
	}

}

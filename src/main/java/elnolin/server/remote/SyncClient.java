/*
 * Logs a shop in and pulls its sync data from the assigned server into local storage. initLogin
 * and startSync first fix the server root, then both run syncOnce. syncOnce downloads the zip the
 * server names, unzips it, and saves record lines whose table is registered for sync. After each
 * file it confirms the saved entities back to the server. Every raw line is also appended to a
 * copy of the local data file, which then replaces it, and progress and the end of a run go
 * through ISyncCallback.
 */
package elnolin.server.remote;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.exception.BizException;
import com.elnolin.listener.ISyncCallback;
import com.elnolin.regist.ISyncRegist;
import com.elnolin.regist.TableClassRegist;
import com.elnolin.storage.ITransaction;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.ShareUtils;
import com.elnolin.utils.SleepUtils;
import com.elnolin.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;

import elnolin.common.bo.LoginShop;
import elnolin.common.bo.ResultItem;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.server.remote.service.IMobileOfflineClientService;
import elnolin.server.remote.service.IRemoteService;
import elnolin.service.R;

public class SyncClient {
	private Application application;

	private IMobileOfflineClientService mobileOfflineClientService;

	private ObjectMapper objectMapper;

	private IRemoteService remoteService;

	private TableClassRegist tableClassRegist = null;

	private ISyncRegist syncRegist = null;

	private SharedPreferences sp;

	/**
	 * Matches one record line such as {"name":"<table>","data":{...}}. Group 1 is the table name
	 * and group 2 is the JSON object, which must fit on that single line.
	 */
	private static final Pattern PATTERN = Pattern
			.compile("[{]\"name\":\"([^\"]+)\",\"data\":([{][^\n]+[}])[}]");
	/**
	 * Reads a record count from an unzipped file name: for "7_250.txt", group 1 is 250. Names that
	 * don't match add nothing to the totals.
	 */
	private static final Pattern FILE_PATTERN = Pattern
			.compile("\\d+_(\\d+)[.]txt");
	private static final String downloadDataUrl = "%s/.download?filename=%s";

	private AppLock cashLock;

	private Platform platform;

	public SyncClient(Application application, Platform platform,
			IRemoteService remoteService,
			IMobileOfflineClientService mobileOfflineClientService,
			SharedPreferences sp, AppLock cashLock, ObjectMapper objectMapper) {
		this.application = application;
		this.platform = platform;
		this.syncRegist = platform.getBeanFactory().getSyncRegist();
		this.remoteService = remoteService;
		this.mobileOfflineClientService = mobileOfflineClientService;
		this.tableClassRegist = platform.getBeanFactory()
				.getTableClassRegist();
		this.sp = sp;
		this.objectMapper = objectMapper;
		this.cashLock = cashLock;
	}

	/**
	 * Synchronized with startSync, so only one login or sync runs at a time on an instance. The
	 * server root is assigned and set before the database reset and the shop login, so those calls
	 * go to the new server. Exceptions from these calls reach the caller; only syncOnce reports
	 * its own failures through the callback.
	 */
	public synchronized void initLogin(String account,
									   String password, ISyncCallback syncCallback) {
		String key = platform.getKey();
		String serverRoot = remoteService.assignService(account);
		ShareUtils.updateValue(sp, "serverRoot", serverRoot);

		// 重新定位到服务器
		platform.setServerRoot(serverRoot);
		platform.getDatabaseProvider().resetDB(platform.isServer(), sp, platform);
		LoginShop loginShop = remoteService.initShop(account, password,
				key);
		String eId = loginShop.getId();
		ShareUtils.updateValue(sp, "eId", eId);
		ShareUtils.updateValue(sp, "sId", loginShop.getShopId());
		platform.setShopId(loginShop.getShopId());
		syncOnce(eId, syncCallback);
	}

	public synchronized void startSync(String eId, ISyncCallback syncCallback) {
		// Kept so that a failed assignment restores the last saved server root instead of leaving
		// it unset.
		String oldServerRoot = (String) ShareUtils.getValue(sp, "serverRoot");

		// 提前定位到服务器ip
		try {
			String serverRoot = remoteService.assignServiceByEntityId(eId);
			platform.setServerRoot(serverRoot);
			ShareUtils.updateValue(sp, "serverRoot", serverRoot);
		} catch (Throwable throwable) {
			Log.e("Queue",application.getString(R.string.distribute_cluster_server_error), throwable);
			platform.setServerRoot(oldServerRoot);
			ShareUtils.updateValue(sp, "serverRoot", oldServerRoot);
		}
		try {
			// A blank root means no server was obtained, so the run shows a message, waits one
			// second and ends.
			if (StringUtils.isBlank(platform.getServerRoot())) {
				syncCallback.showMsg(application.getString(R.string.cluster_server_not_distribute));
				SleepUtils.sleep(1000);
				syncCallback.endSync();
			} else {
				syncOnce(eId, syncCallback);
			}
		} catch (BizException e) {
			String errorMsg = e.getMessage();
			syncCallback.showMsg(errorMsg);
			SleepUtils.sleep(1000);
			syncCallback.endSync();
		} catch (Throwable t) {
			String errorMsg = t.getMessage();
			Log.e("Queue", "同步数据出错,", t);
			syncCallback.showMsg(application.getString(R.string.sync_data_error) + errorMsg);
			syncCallback.endSync();
		}
	}

	/**
	 * Returns a network message with the server IP for a refused connection or a timeout, and
	 * returns the given msg unchanged for any other throwable.
	 */
	private String exceptionToMsg(Throwable t, String msg) {
		if (t instanceof ConnectException) {
			msg = application.getString(R.string.queue_networkwrong) + platform.getServerIp();
		} else if (t instanceof SocketTimeoutException) {
			msg = application.getString(R.string.queue_servertimeout) + platform.getServerIp();
		}
		return msg;
	}

	/**
	 * 下载并导入同步数据
	 *
	 * @param eId
	 */
	private void syncOnce(String eId, ISyncCallback syncCallback) {

		// A blank filename, or the literal string "null", means there is nothing to sync, so the
		// run ends before any file is touched.
		syncCallback.showMsg(application.getString(R.string.getting_update_data));
		String filename = remoteService.getShopSyncFilename(eId,
				platform.getKey());
		if (StringUtils.isBlank(filename) || "null".equals(filename)) {
			syncCallback.endSync();
			return;
		}
		syncCallback.showMsg(application.getString(R.string.download_update_data_pack));
		String url = String.format(downloadDataUrl, platform.getServerRoot(),
				filename);
		Writer writer = null;
		try {
			File oldFile = mobileOfflineClientService.getCashDataFile();
			// Deleted first so that the append writer below starts either from the copied old data
			// or, when there is none, from an empty file.
			File tmp = new File(platform.getFileRoot(), "d.txt.tmp");
			if (tmp.exists()) {
				tmp.delete();
			}
			if (oldFile.exists() && oldFile.length() > 0) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new BufferedInputStream(new FileInputStream(oldFile),
							8 * 1024);
					out = new BufferedOutputStream(new FileOutputStream(tmp),
							8 * 1024);
					byte[] buffer = new byte[8192];
					int len = -1;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
					out.flush();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ex) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (Exception ex) {

						}
					}
				}
			}
			// Opened in append mode so downloaded lines follow the copied contents. It is assigned
			// to writer so the outer finally block closes it on every exit.
			Writer tmpIn = new OutputStreamWriter(new BufferedOutputStream(
					new FileOutputStream(tmp, true), 8 * 1024), "UTF-8");
			writer = tmpIn;

			File file = new File(platform.getFileRoot(), filename);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			MobileUtils.getToFile(url, null, file, application, null);
			syncCallback.showMsg(application.getString(R.string.download_finish_import_data));
			// 同步服务端新数据
			File tmpDir = new File(dir, "tmp");
			ZipUtils.unZip(file, tmpDir);
			LineNumberReader in = null;
			File[] files = tmpDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".txt");
				}
			});
			if (files == null) {
				syncCallback.endSync();
				return;
			}
			// Adds each file's count to the stored total. For example, a stored 1000 plus
			// "1_200.txt" and "2_50.txt" gives total 1250 and count 250, and only count goes to
			// the callback.
			int total = platform.getDataCount();
			int count=0;
			for (File f : files) {
				String name = f.getName();
				Matcher nameMatcher = FILE_PATTERN.matcher(name);
				if (nameMatcher.matches()) {
					int records = Integer.parseInt(nameMatcher.group(1));
					total += records;
					count += records;
				}
			}
			syncCallback.setTotalRecord(count);
			List<ResultItem> tmpConfirms = new ArrayList<ResultItem>();
			for (File f : files) {
				in = null;
				// Stays false if reading, parsing or saving throws, and that result is passed to
				// cashLock.unlock.
				boolean success = false;
				try {
					cashLock.lock();
					in = new LineNumberReader(new InputStreamReader(
							new FileInputStream(f), "UTF-8"));
					String line = null;
					while ((line = in.readLine()) != null) {
						writer.write(line);
						writer.write("\r\n");
						Matcher m = PATTERN.matcher(line);
						if (m.matches()) {
							String tableName = m.group(1);

							// Lines for unregistered tables are written to the temp file but not
							// saved. A line with no mapped class also skips addRecievedSize.
							if (syncRegist.isSync(tableName)) {
								String json = m.group(2);

								Class<?> beanClass = tableClassRegist
										.getClass(tableName);
								if (beanClass == null) {
									continue;
								}
								Object object = objectMapper.readValue(json,
										beanClass);
								// Saved before its confirm item is built, so an entity is queued
								// for confirmation only after saveData returns.
								mobileOfflineClientService.saveData(object);
								// 将结果转换成简单的实体ID－ver格式来提交
								if (object instanceof Base) {
									Base base = (Base) object;
									ResultItem resultItem = new ResultItem(
											tableClassRegist
													.getTableName(beanClass),
											base.getId(), base.getLastVer());
									tmpConfirms.add(resultItem);
								}
							}
							syncCallback.addRecievedSize(1);
						}
					}
					success = true;
				} finally {
					cashLock.unlock(success);
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}

				// Confirming per file means entities from earlier files are already acknowledged
				// if a later file fails.
				if (!tmpConfirms.isEmpty()) {
					// 每个文件导入后提交一次确认
					remoteService.confirmSync(eId, platform.getKey(),
							tmpConfirms);
					tmpConfirms.removeAll(tmpConfirms);
				}
				// 删除指定文件
				f.delete();
			}
			// All lines are written and the writer is closed before the swap. Under the file lock,
			// the old data file is deleted and the temp file is renamed into its place.
			writer.flush();
			writer.close();
			cashLock.fileLock();
			try {
				oldFile.delete();
				tmp.renameTo(oldFile);
			} finally {
				cashLock.fileUnLock();
			}

			platform.setDataCount(total);
			ShareUtils.updateValue(sp, "dataCount", String.valueOf(total));

			platform.getBeanFactory().getBean(ITransaction.class).waitFlush();
			System.out.println("数据同步完成!data sync success!");
			syncCallback.endSync();
		} catch (ClientProtocolException e) {
			// This catch must come before IOException, its superclass, or it could never run. All
			// three branches report through onError and do not call endSync.
			String errorMsg = application.getString(R.string.update_failed_protocol_error);
			Log.e("Queue", e.getMessage());
			syncCallback.onError(errorMsg);
		} catch (IOException e) {
			String errorMsg = application.getString(R.string.update_failed);
			Log.e("Queue", e.getMessage());
			syncCallback.onError(errorMsg);
		} catch (BizException e) {
			String errorMsg = e.getMessage();
			Log.e("Queue", e.getMessage());
			syncCallback.onError(errorMsg);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {

				}
			}
		}
	}

}

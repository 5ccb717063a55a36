/*
 * Saves incoming entities through the base service, and in the other direction turns pending
 * change records into zip files for upload or slices the cash data file into incremental download
 * zips. packUploadData and packUploadDataNoCheck first merge waitsendrecord2 into waitsendrecord.
 * They then page through waitsendrecord and write one JSON line per still-existing entity into a
 * text file under upload/source. Finally they zip that folder to upload/data.zip and empty
 * waitsendrecord. clearUploadFiles later removes data.zip and stale source files, and the idx
 * counter is shared by all three file-naming helpers.
 */
package elnolin.server.remote.service.impl;

import android.app.Application;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.exception.BizException;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.query.BatchSql;
import com.elnolin.query.ExecSqlItem;
import com.elnolin.query.IDatabaseProvider;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.TableClassRegist;
import com.elnolin.utils.FileUtils;
import com.elnolin.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import elnolin.common.bo.ResultItem;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.remote.service.IMobileOfflineClientService;
import elnolin.server.service.IClearDAO;
import elnolin.server.service.impl.ClearDAOImpl;
import elnolin.service.R;

public class MobileOfflineClientServiceImpl implements IMobileOfflineClientService {

    /**
     * Number of waitsendrecord rows read per query while packing, and also the step between page
     * offsets.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Line template for the upload file: the table name is quoted, but the second slot takes the
     * entity's JSON unquoted, e.g. {"name":"t","data":{"id":"1"}}.
     */
    private static final String DATA_FMT = "{\"name\":\"%s\",\"data\":%s}";

	private Platform platform;

	private IDatabaseProvider databaseProvider;

	private IBaseService baseService;

	private TableClassRegist tableClassRegist;

	private AppLock cashLock;
	
	private ObjectMapper objectMapper;
	
	private IClearDAO clearDAO;

    private Application application;

	public MobileOfflineClientServiceImpl(Application application, Platform platform,
			IDatabaseProvider databaseProvider, IBaseService baseService,
			TableClassRegist tableClassRegist, AppLock cashLock,
			ObjectMapper objectMapper) {
        this.application = application;
		this.platform = platform;
		this.databaseProvider = databaseProvider;
		this.baseService = baseService;
		this.tableClassRegist = tableClassRegist;
		this.cashLock = cashLock;
		this.objectMapper = objectMapper;

		// The clear DAO is built here from the platform rather than passed in.
		clearDAO = new ClearDAOImpl(platform);
	}

	/**
	 * Saves each Base in the list the same way saveData does and returns one confirmation per
	 * saved entity, carrying its table name, id and lastVer; non-Base entries are skipped and
	 * produce no confirmation, so the result can be shorter than the input.
	 */
	@Override
	public List<ResultItem> saveDatas(List<Base> dataList)  {
		List<ResultItem> syncConfirms = new ArrayList<>();
        for (Object data : dataList) {
            if (!(data instanceof Base))
                continue;
            Base base = (Base) data;
            if (base == null)
                continue;

            // Only a valid attachment with a non-null path queues its file: a WaitFileList row
            // keyed by the lower-cased path and stamped with the current time is saved before the
            // attachment itself.
            if (base instanceof Attachment) {
                Attachment attachment = (Attachment) base;
                String path = attachment.getPath();
                if (path != null && Base.TRUE.equals(attachment.getIsValid())) {
                    WaitFileList list = new WaitFileList();
                    String fileName = attachment.getPath().toLowerCase();
                    list.setFileName(fileName);
                    list.setServer(attachment.getServer());
                    list.setFromTime(System.currentTimeMillis());
                    baseService.save(list);
                }
            }

            baseService.saveProtocol(base);

            // The confirmation is added only after saveProtocol returns, so an exception while
            // saving propagates out and leaves that entity and all later ones unconfirmed.
            syncConfirms.add(new ResultItem(
                    tableClassRegist.getTableName(base.getClass()),
                    base.getId(), base.getLastVer()));
        }
		return syncConfirms;
	}

	@Override
	public void saveData(Object data)  {
        if (!(data instanceof Base))
            return;
        Base base = (Base) data;
        if (data == null)
            return;

        if (base instanceof Attachment) {
            Attachment attachment = (Attachment) base;
            String path = attachment.getPath();
            if (path != null && Base.TRUE.equals(attachment.getIsValid())) {
                WaitFileList list = new WaitFileList();
                String fileName = attachment.getPath().toLowerCase();
                list.setFileName(fileName);
                list.setFromTime(System.currentTimeMillis());
                list.setServer(attachment.getServer());
                baseService.save(list);
            }
        }

        baseService.saveProtocol(base);
	}
	
	/**
	 * Runs three statements as one committed batch so that waitsendrecord ends up holding the
	 * newest version of every NAME/SOURCEID pair found in waitsendrecord2. First, waitsendrecord
	 * rows whose pair also appears in waitsendrecord2 are deleted. Then each waitsendrecord2 pair
	 * is inserted with its highest LASTVER and the current time. Last, waitsendrecord2 rows not
	 * newer than the stored row are deleted. Example: w has (T,A,3) and w2 has (T,A,5) and
	 * (T,A,7); step one drops (T,A,3), step two inserts (T,A,7), and step three drops both w2
	 * rows.
	 */
	private void refreshWaitSendRecord2ToWaitSendRecord()  {
	    try {
	        // 刷新等待发送数据
            String sql1 = "delete from waitsendrecord "
                    + "where id in (select w.id from waitsendrecord2 w2, waitsendrecord w where w2.NAME=w.NAME and w2.SOURCEID=w.SOURCEID)";

            String sql2 = "insert into waitsendrecord ( NAME, SOURCEID, LASTVER, UPDATETIME,ISVALID ) select NAME, SOURCEID, LASTVER, %d, 1 "
                    + "from ( select NAME, SOURCEID, max(LASTVER) as LASTVER from waitsendrecord2 w2 where not exists ( select 1 from waitsendrecord w1 where w1.NAME=w2.NAME and w1.SOURCEID=w2.SOURCEID ) group by NAME,SOURCEID ) a";

            String sql3 = "delete from waitsendrecord2 where id in (select w2.id from waitsendrecord2 w2, waitsendrecord w where w2.NAME=w.NAME and w2.SOURCEID=w.SOURCEID and w2.LASTVER<=w.LASTVER )";
	        BatchSql batchSql = new BatchSql(WaitSendRecord.class,
                    new ExecSqlItem(sql1, null),
                    new ExecSqlItem(String.format(sql2, System.currentTimeMillis()), null),
                    new ExecSqlItem(sql3, null));
            // Any failure, including one from the database, is rethrown as a BizException with a
            // localized message.
            databaseProvider.batchExecuteWithCommit(batchSql);
        } catch (Throwable e) {
	        throw new BizException(application.getString(R.string.tranfer_waitsend_data_error), e);
        }
	}

	/**
	 * Deletes every waitsendrecord row, including rows that packing skipped because their class or
	 * entity could not be found.
	 */
	private void clearWaitsendRecord()  {
	    try {
	        // 清空等待发送数据
            String sql1 = "delete from waitsendrecord";
	        BatchSql batchSql = new BatchSql(WaitSendRecord.class, new ExecSqlItem(sql1, null));
            databaseProvider.batchExecuteWithCommit(batchSql);
        } catch (Throwable e) {
	        throw new BizException(application.getString(R.string.clear_wait_sync_data_error), e);
        }
	}
	
	/**
	 * 将所有WaitSendRecord中数据转json字符串进行压缩
	 */
    @Override
	public synchronized File packUploadData()  {
        // Merging first means the count and the pages below include the entries moved over from
        // waitsendrecord2.
        refreshWaitSendRecord2ToWaitSendRecord();
		QueryBuilder queryBuilder=QueryBuilder.newInstance();
        queryBuilder.orderByAsc("ID");
		int size=baseService.count(WaitSendRecord.class, queryBuilder);
		File outputFile = getUploadFile();
		
		// With nothing pending, the data.zip path is returned without writing or zipping, so the
		// file there may be absent or left over from an earlier run.
		if (size == 0) {
			return outputFile;
		}

		// Ceiling of size over PAGE_SIZE: 120 rows give 2 + 1 = 3 pages, read at offsets 0, 50 and
		// 100.
		int count = size / PAGE_SIZE + (size % PAGE_SIZE > 0 ? 1 : 0);

		File file = getOutputFile();
		Writer writer = null;
		boolean f = false;
		try {
			// The writer appends, encoded as UTF-8, to a newly named file under upload/source.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");

			for (int i = 0; i < count; i++) {
				List<WaitSendRecord> list = baseService.queryForList(
					WaitSendRecord.class, queryBuilder, i * PAGE_SIZE,
						PAGE_SIZE);
				if (list == null || list.isEmpty()) {
					continue;
				}

				for (WaitSendRecord waitSendRecord : list) {
					String sourceId = waitSendRecord.getSourceId();
					String name = waitSendRecord.getName();
					// A record whose name maps to no registered class, or whose entity no longer
					// exists, is skipped without writing a line.
					Class<? extends Base> clazz = tableClassRegist
							.getClass(name);
					if (clazz == null)
						continue;

					Base data = baseService.get(clazz, sourceId);
					if (data == null)
						continue;

					String content = String.format(DATA_FMT,
							tableClassRegist.getTableName(clazz),
							objectMapper.writeValueAsString(data));
					// Each entity becomes one CRLF-terminated line; f records that at least one
					// line was written.
					writer.write(content);
					writer.write('\r');
					writer.write('\n');
					f = true;
				}
			}
		} catch (UnsupportedEncodingException e) {
		    Log.e("Queue", "packUploadData(),生成上传文件出错", e);
			throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
		} catch (FileNotFoundException e) {
		    Log.e("Queue", "packUploadData(),文件找不到错误", e);
			throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
		} catch (IOException e) {
		    Log.e("Queue", "packUploadData(),读写文件出错", e);
			throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
		} finally {
			// Flush and close failures are turned into a BizException here, and one thrown from
			// this finally replaces any exception already leaving the try block.
			if(writer != null){
				boolean written = true;
				try {
					writer.flush();
				} catch (Exception exc) {
					written = false;
				}
				try {
					writer.close();
				} catch (IOException e) {
					written = false;
				}
				if (!written) {
					Log.e("Queue", "packUploadData(),读写文件出错");
					throw new BizException(application.getString(R.string.cash_upfile_wrong));
				}
			}
		}

		// The whole source folder is zipped, so any older text files that clearUploadFiles has not
		// yet removed are included too; waitsendrecord is emptied only after zipping.
		if (f) {
			ZipUtils.zip(getZipFolder(), outputFile);
			clearWaitsendRecord();
		}

		return outputFile;
	}

	@Override
	public void clearUploadFiles()  {
		File file = getUploadFile();
		if (file.exists()) {
			file.delete();
		}
		
		File folder = getZipFolder();
		if (folder.exists()) {
			File[] files = folder.listFiles();
			if (files == null || files.length==0){
				return;
			}
			long n = System.currentTimeMillis();
			for (File f : files) {
				// 只保留30秒内的文件
				if (n - f.lastModified() > 30 * 1000) {
					f.delete();
				}
			}
		}
		
		try {
			// 清理历史数据
			clearDAO.clearHistory();
		} catch (Throwable e) {
		    throw new BizException(application.getString(R.string.clear_data_error), e);
		}
	}
	
	/**
	 * Picks a text file name in upload/source that does not exist yet, starting from idx. Because
	 * idx++ is a post-increment, the first retry checks the same name again: with idx 1 and 1.txt
	 * present, it tries 1.txt, then 2.txt, and returns 2.txt with idx left at 3.
	 */
	private File getOutputFile() {
		File folder = getZipFolder();
		File f = new File(folder,String.format("%d.txt", idx));

		while (f.exists()) {
			f = new File(folder,String.format("%d.txt", idx++));
		}
		return f;
	}

	/**
	 * Name counter shared by getOutputFile, getZipFile and getZipSourceFolder; it only grows for
	 * the life of this instance.
	 */
	private int idx = 1;
	
	/**
	 * Returns upload/source, created on demand; it holds the text files that are zipped into
	 * data.zip.
	 */
	private File getZipFolder() {
		File root = getUploadDir();
		
		File file = new File(root, "source");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	private File getUploadFile() {
		File root = getUploadDir();
		
		File file = new File(root, "data.zip");
		return file;
	}
	
	/**
	 * All upload paths live in an upload directory under the platform file root, created when
	 * missing.
	 */
	private File getUploadDir() {
		File root = platform.getFileRoot();

		root = new File(root, "upload");
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	/**
	 * d.txt in the platform file root is the source that getUpdateData copies lines from.
	 */
	@Override
	public File getCashDataFile() {
		File root = platform.getFileRoot();

		File file = new File(root,"d.txt");
		return file;
	}

	/**
	 * 获取最新增量数据，如果当前没有需要更新数据，将返回null
	 * @param firstLine 客户端最新数据行数
	 * @return 数据文件
	 */
	@Override
	public File getUpdateData(int firstLine) {
		File file = null;
		// When firstLine is equal to or larger than platform.getDataCount(), nothing is copied and
		// null is returned.
		if (firstLine < platform.getDataCount()) { // 如果客户端记录行数小于服务端数据文件行数，则有更新数据
			File srcFolder;
			// Choosing the zip name and creating the source folder both read and advance idx, and
			// they do so under the instance lock that packUploadData also takes; the copy and zip
			// below run outside it.
			synchronized (this) {
				file = getZipFile(); // 压缩包文件
				srcFolder = getZipSourceFolder(); // 压缩包源文件目录
			}
			File srcFile = new File(srcFolder, "1.txt"); // 压缩包源文件
			// 从服务端将需要的文件内容复制到sourceFile，返回客户端需要增量的总行数
			int totalCount = FileUtils.copyFileFromLine(getCashDataFile(), srcFile, firstLine, application);
			// The copied line total is carried in the file name, e.g. 1_15.txt when the copy
			// returns 15, and the folder is then zipped into the chosen zip file.
			srcFile.renameTo(new File(srcFolder, String.format("1_%d.txt", totalCount)));
			ZipUtils.zip(srcFolder, file);
	    }
		return file;
	}

	/**
	 * Returns zip/0.zip under the file root or, when that exists, the first free name tried from
	 * idx; unlike getOutputFile, the first retry already uses idx, so idx 3 gives 3.zip and leaves
	 * idx at 4.
	 */
	private File getZipFile() {
		File cashRoot = platform.getFileRoot();
		File setupRoot = new File(cashRoot, "zip");
		if (!setupRoot.exists()) {
			setupRoot.mkdirs();
		}
		File file = new File(setupRoot, String.format("%d.zip", 0));

		while (file.exists()) {
			file = new File(setupRoot, String.format("%d.zip", idx++));
		}
		return file;
	}
	
	/**
	 * Uses the same naming scheme as getZipFile under zip_source, but the chosen entry is created
	 * as a directory, so each incremental download gets its own source folder.
	 */
	private File getZipSourceFolder() {
		File cashRoot = platform.getFileRoot();
		File setupRoot = new File(cashRoot, "zip_source");
		if (!setupRoot.exists()) {
			setupRoot.mkdirs();
		}
		File file = new File(setupRoot, String.format("%d", 0));

		while (file.exists()) {
			file = new File(setupRoot, String.format("%d", idx++));
		}
		file.mkdirs();
		return file;
	}

    /**
     * Packs the same way as packUploadData but without the instance lock; when nothing is pending
     * it still zips upload/source into data.zip instead of returning straight away.
     */
    @Override
    public File packUploadDataNoCheck() {
        refreshWaitSendRecord2ToWaitSendRecord();
        QueryBuilder queryBuilder=QueryBuilder.newInstance();
        queryBuilder.orderByAsc("ID");
        int size=baseService.count(WaitSendRecord.class, queryBuilder);
        File outputFile = getUploadFile();

        if (size == 0) {
            ZipUtils.zip(getZipFolder(), outputFile);
            return outputFile;
        }

        int count = size / PAGE_SIZE + (size % PAGE_SIZE > 0 ? 1 : 0);

        File file = getOutputFile();
        Writer writer = null;
        boolean f = false;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");

            for (int i = 0; i < count; i++) {
                List<WaitSendRecord> list = baseService.queryForList(
                        WaitSendRecord.class, queryBuilder, i * PAGE_SIZE,
                        PAGE_SIZE);
                if (list == null || list.isEmpty()) {
                    continue;
                }

                for (WaitSendRecord waitSendRecord : list) {
                    String sourceId = waitSendRecord.getSourceId();
                    String name = waitSendRecord.getName();
                    Class<? extends Base> clazz = tableClassRegist
                            .getClass(name);
                    if (clazz == null)
                        continue;

                    Base data = baseService.get(clazz, sourceId);
                    if (data == null)
                        continue;

                    String content = String.format(DATA_FMT,
                            tableClassRegist.getTableName(clazz),
                            objectMapper.writeValueAsString(data));
                    writer.write(content);
                    writer.write('\r');
                    writer.write('\n');
                    f = true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Queue", "packUploadData(),生成上传文件出错", e);
            throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
        } catch (FileNotFoundException e) {
            Log.e("Queue", "packUploadData(),文件找不到错误", e);
            throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
        } catch (IOException e) {
            Log.e("Queue", "packUploadData(),读写文件出错", e);
            throw new BizException(application.getString(R.string.cash_upfile_wrong), e);
        } finally {
            if(writer != null){
                boolean written = true;
                try {
                    writer.flush();
                } catch (Exception exc) {
                    written = false;
                }
                try {
                    writer.close();
                } catch (IOException e) {
                    written = false;
                }
                if (!written) {
                    Log.e("Queue", "packUploadData(),读写文件出错");
                    throw new BizException(application.getString(R.string.cash_upfile_wrong));
                }
            }
        }

        if (f) {
            ZipUtils.zip(getZipFolder(), outputFile);
            clearWaitsendRecord();
        }

        return outputFile;
    }
}

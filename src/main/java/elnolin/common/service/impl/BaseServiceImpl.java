/*
 * Implements IBaseService over two back ends. Reads by id and all writes go through
 * StorageService, which buffers writes until commit. Queries, counts and raw SQL go straight to
 * the database. save assigns ids and versions before buffering.
 */
package elnolin.common.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.query.IExecuteCallback;
import com.elnolin.query.QueryBuilder;
import com.elnolin.query.SqlQueryBuilder;
import com.elnolin.regist.TableClassRegist;
import com.elnolin.storage.DatabaseStorageService;
import com.elnolin.storage.StorageService;

import java.util.List;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;

/**
 * Writes go to the storage service, which buffers them until the AppLock commits; reads by id see
 * the buffered writes, the other reads go to the database.
 */
public class BaseServiceImpl implements IBaseService {

	private Platform platform;

	private TableClassRegist tableClassRegist;

	private StorageService storageService;

	private DatabaseStorageService databaseStorageService;

	public BaseServiceImpl(Platform platform, TableClassRegist tableClassRegist, StorageService storageService,
			DatabaseStorageService databaseStorageService) {
		this.platform = platform;
		this.tableClassRegist = tableClassRegist;
		this.storageService = storageService;
		this.databaseStorageService = databaseStorageService;
	}

	@Override
	public <T extends Base> T get(Class<T> clazz, String id) {
		// Sees writes that are buffered but not yet written, including deletes, which return null.
		return storageService.get(clazz, id);
	}

	@Override
	public <T extends Base> List<T> query(Class<T> clazz, QueryBuilder queryBuilder) {
		// Reads only the database, so changes not yet flushed are not in the result.
		return databaseStorageService.query(clazz, queryBuilder);
	}

	@Override
	public <T extends Base> List<T> queryForList(Class<T> clazz, QueryBuilder queryBuilder, int offset, int limit) {
		return databaseStorageService.query(clazz, queryBuilder, offset, limit);
	}

	@Override
	public int count(Class clazz, QueryBuilder queryBuilder) {
		return databaseStorageService.count(clazz, queryBuilder);
	}

	@Override
	public int count(Class clazz, SqlQueryBuilder sqlQueryBuilder) {
		return databaseStorageService.count(sqlQueryBuilder);
	}

	@Override
	public <T> List<T> selectList(Class<T> clazz, SqlQueryBuilder sqlQueryBuilder, IExecuteCallback<T> callback) {
		return databaseStorageService.selectList(sqlQueryBuilder, callback);
	}

	@Override
	public void execute(Class clazz, SqlQueryBuilder sqlQueryBuilder) {
		// Runs at once on the database and bypasses the buffered transaction.
		databaseStorageService.execute(sqlQueryBuilder);
	}

	@Override
	public void save(Base base) {
		long now = System.currentTimeMillis();
		// Only BaseDiff entities carry create and op times.
		BaseDiff diff = base instanceof BaseDiff ? (BaseDiff) base : null;
		// A null id marks a new entity.
		if (base.getId() == null) {
			base.setId((String) Platform.getIdGenerator().generate());
			base.setLastVer(1);
			base.setIsValid(Base.TRUE);
			// A createTime or opTime set by the caller is kept; only missing ones are filled with
			// now.
			if (diff != null && diff.getCreateTime() == null) {
				diff.setCreateTime(now);
			}
			if (diff != null && diff.getOpTime() == null) {
				diff.setOpTime(now);
			}
			storageService.insert(base);
		} else {
			// Raises the version by one, for example from 3 to 4; a null version becomes 1.
			base.setLastVer(base.getLastVer() == null ? 1 : base.getLastVer() + 1);
			if (diff != null) {
				// opTime is always refreshed on update, unlike on insert.
				diff.setOpTime(now);
			}
			storageService.update(base);
		}
	}

	@Override
	public void saveProtocol(Base base) {
		// Queued as an insert with id, version and times left exactly as given.
		storageService.insert(base);
	}

	@Override
	public void remove(Base base) {
		storageService.delete(base);
	}

	@Override
	public void remove(Class clazz, String id) {
		// Looks the entity up through the buffer, so one already deleted or absent gives null and
		// no delete is queued.
		Base base = storageService.get((Class<? extends Base>) clazz, id);
		if (base != null) {
			storageService.delete(base);
		}
	}
}

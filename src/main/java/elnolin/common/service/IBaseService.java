package elnolin.common.service;

import com.elnolin.bo.Base;
import com.elnolin.query.IExecuteCallback;
import com.elnolin.query.QueryBuilder;
import com.elnolin.query.SqlQueryBuilder;

import java.util.List;

/**
 * Reads and writes the entities of the local database. Writes are buffered in the transaction of
 * the AppLock held by the caller and written when the outermost lock commits.
 */
public interface IBaseService {

	/**
	 * The entity with this id, or null.
	 */
	<T extends Base> T get(Class<T> clazz, String id);

	<T extends Base> List<T> query(Class<T> clazz, QueryBuilder queryBuilder);

	<T extends Base> List<T> queryForList(Class<T> clazz, QueryBuilder queryBuilder, int offset, int limit);

	int count(Class clazz, QueryBuilder queryBuilder);

	int count(Class clazz, SqlQueryBuilder sqlQueryBuilder);

	/**
	 * Runs the SQL and turns each row into a T through the callback.
	 */
	<T> List<T> selectList(Class<T> clazz, SqlQueryBuilder sqlQueryBuilder, IExecuteCallback<T> callback);

	/**
	 * Runs a statement that changes rows, at once.
	 */
	void execute(Class clazz, SqlQueryBuilder sqlQueryBuilder);

	/**
	 * A new entity gets an id, version 1, valid and its times; a stored one gets its version
	 * raised and its op time set.
	 */
	void save(Base base);

	/**
	 * Stores the entity as it is given, inserted or replaced.
	 */
	void saveProtocol(Base base);

	void remove(Base base);

	void remove(Class clazz, String id);
}

/*
 * Deletes old waiting-message rows. clearHistory computes a cutoff three days before now and runs
 * each statement in SQL_OPTIMES through the platform's database provider, committing each batch,
 * with the cutoff bound as its single parameter.
 */
package elnolin.server.service.impl;

import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.query.BatchSql;
import com.elnolin.query.ExecSqlItem;
import com.elnolin.query.IDatabaseProvider;

import elnolin.common.platform.Platform;
import elnolin.server.service.IClearDAO;

public class ClearDAOImpl implements IClearDAO {

	/**
	 * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000, which still fits in int
	 * arithmetic before it is widened to long.
	 */
	private static final long KEEP_TIME = 1000 * 60 * 60 * 24 * 3;
	private static final long KEEP_TIME_ONE_DAY = 1000 * 60 * 60 * 24;
	private static final ClearItem[] SQL_OPTIMES = new ClearItem[] {
			new ClearItem(WaitingMessage.class,
					"DELETE FROM WAITINGMESSAGE WHERE STATUS<>1 AND OPTIME < ?"),
	};

	private Platform platform;//平台对象

	
	public ClearDAOImpl(Platform platform){
		this.platform = platform;
	}
	
	@Override
	public void clearHistory() {
		IDatabaseProvider p = platform.getDatabaseProvider();
		long keepTime = System.currentTimeMillis() - KEEP_TIME;
		//清除三天前的记录
		for (ClearItem ci : SQL_OPTIMES) {
			// The cutoff is passed as a decimal string, e.g. a current time of 1,000,000,000,000
			// gives "999740800000". Only rows whose STATUS is not 1 and whose OPTIME is earlier
			// than that are deleted.
			p.batchExecuteWithCommit(new BatchSql(ci.clazz,
					new ExecSqlItem(ci.sql, new String[] { String.valueOf(keepTime) })));
		}

		long keepTimeOneday = System.currentTimeMillis() - KEEP_TIME_ONE_DAY;
	}

	/**
	 * Pairs the entity class handed to BatchSql with the delete statement run for it.
	 */
	static class ClearItem {
		Class clazz;
		String sql;

		ClearItem(Class clazz, String sql) {
			this.clazz = clazz;
			this.sql = sql;
		}
	}
}

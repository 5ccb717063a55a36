package elnolin.server.service;

/**
 * 清除历史纪录
 * 
 */
public interface IClearDAO {

	/**
	 * 清除shop中所有数据，建表
	 */
	public void clearHistory();
}

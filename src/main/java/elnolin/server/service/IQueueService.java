package elnolin.server.service;

import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.queue.vo.QueryQueueVo;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.eatery.ticket.vo.TicketResult;

import java.util.List;

/**
 * Status arguments are Short codes such as QueueStatusConstants.QUEUE_STATUS_CANCEL. updateQueue
 * takes the queue id first, but saveOrUpdateQueueStatus takes the status first. For waitNum in the
 * info queries, 0 means a ticket never lapses. Otherwise it is a number of seconds, so 600 lapses
 * a ticket after ten minutes.
 */
public interface IQueueService {
	/**
	 * 批量修改排位状态
	 * @param queues
	 * @param status
	 */
	public void updateQueues(List<Queue> queues,Short status);
	/**
	 * 保存排位
	 * @param sourceContact 手机号
	 * @param mealsNumber 就餐人数
	 * @param source 来源
	 */
	public TicketResult saveQueue(String sourceContact, Integer mealsNumber,Short source);
	
	/**
	 * 查询排在前面的数量
	 * @param seatTypeId 桌位类型id
	 * @param queueId 排位id
	 */
	public int queryConutBefore(String seatTypeId, String queueId);
	/**
	 * 根据id获取排位
	 * @param queueId 排位id
	 */
	public Queue getQueueById(String queueId);
	/**
	 * 删除历史数据
	 * @param outTime 历史时间
	 */
	public void clearQueueHistory(int outTime);
	
	/**
	 * 20分钟后分析出PAUSE并通知桌面 PAUSE 定时器 只对有待排位的排位类型有效
	 */
	public List<Queue> queryQueue();
	
	/**
	 * 需要清除的排位(需要对齐进行分组)
	 */
	public Queue[] getQueueByIds(String[] ids);
	
	/**
	 * 获取排位信息 桌位
	 * @param entityId 实体id
	 * @param waitNum 过号时间，单位秒。 0：永不过号
	 * @return
	 */
	public List<QueueVo> queryQueueInfo(String entityId, int waitNum);
	
	/**
	 * 修改排位状态
	 * @param queueId 排位id
	 * @param status 修改的状态
	 */
	public void updateQueue(String queueId,Short status);
	
	
	/**
	 * 新增或修改排位状态
	 * @param queueId
	 * @param status
	 */
	public void saveOrUpdateQueueStatus(Short status, String queueId);
	/**
	 * 根据排位id获取排位状态
	 * @param queueId
	 * @return
	 */
	public QueueStatus getQueueStatus(String queueId);
	/**
	 * 获取当前桌位的详细信息
	 * @param entityId  实体ID
	 * @param waitNum                     过号时间，单位秒。 0：永不过号
	 * @param seatTypeId                     桌位ID
	 */
	public QueueVo queryQueueInfoBySeatType(String entityId, int waitNum, String seatTypeId);
	
	/**
	 * 获取排位信息
	 * 
	 * @param param 接口传入的参入
	 */
	List<QueryQueueVo> queryQueueByInfo(String entityId,String param);

}

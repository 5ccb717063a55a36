/*
 * Client contract for the queue: enqueue a phone number with a party size, list queue entries by
 * status, log in, and list every shop.
 */
package elnolin.client.service;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.vo.QueueVo;

public interface IQueueTaskClientService {
    public void saveQueueTask(String telphone, Integer num);

    // 查询队列信息
    public QueueVo[] queryQueueInfo(Integer status);
    
    LoginUserDTO loginTask(String userName, String psw);

    ShopDTO[] getALLShopDTO();

}

/*
 * Contract for the life of a locally stored waiting task (create it, send it to the server, check
 * its outcome there, record its final status), plus a login call.
 */
package elnolin.client.service;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.task.bo.WaitingTask;

public interface IWaitingTaskClientService {

    public void processWaitingTask(String waitingTaskId, Short status, String msg);

    public void checkWaitingTask(String taskId);

    public WaitingTask createWaitingTask(Integer type, String entityId, String phone, Integer num);

    public boolean sendWaitingTask(String taskId, String phone, Integer num);

    LoginUserDTO loginTask(String userName, String psw);


}

/*
 * Contract for queuing file downloads by api and entity id, checking whether downloading has
 * ended, and reading the pending list.
 */
package elnolin.server.service;

import com.elnolin.protocol.bo.WaitFileList;

import java.util.List;

public interface IDownloadFileService {
	 /**
     * 
     * <p>
     * 添加在待下载列表中
     * </p>
     * 
     */
    public void downloadFile(String api, String entityId, boolean useThreadPool);
    
    public boolean isDownloadEnd();
    /**
     * 获取等待下载列表
     * 
     * @return
     */
    public List<WaitFileList> getWaitDownloadFileList();
}

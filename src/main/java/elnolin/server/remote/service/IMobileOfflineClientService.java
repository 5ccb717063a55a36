/*
 * Contract for offline data exchange: saving received entities, packing pending changes into an
 * upload file, clearing upload files, and serving incremental cash data files.
 */
package elnolin.server.remote.service;

import com.elnolin.bo.Base;

import java.io.File;
import java.util.List;

import elnolin.common.bo.ResultItem;

public interface IMobileOfflineClientService {

	void saveData(Object data);

	List<ResultItem> saveDatas(List<Base> dataList);

	File packUploadData();

	void clearUploadFiles();
	
	File getCashDataFile();

	File getUpdateData(int firstLine);
	/**
	 * 将直接收银保存的数据打成压缩包
	 */
    File packUploadDataNoCheck();
}

package elnolin.server.service;

/**
 * 打印
 * 
 * 
 */
public interface ILocalPrintService {

	/**
	 * 测试打印
	 * 
	 * @param iWidth
	 *            英寸
	 * @param iHeight
	 *            英寸
	 * @param sPrinterName
	 *            打印机名称，内容用utf-8编码
	 * @param iCopies
	 *            份数
	 * @return Json字符串数组。返回值如果不为null，则数组中的每一项{"code":"值编码","result":"ZMYW结果代码"}。ZMYW结果代码为SS表示成功。
	 *         失败时将ZMYW结果代码翻译成相应的信息，成功时提示“打印成功”。
	 */
	public byte[] printTest(int iWidth, int iHeight, String sPrinterName,
			int iCopies);

}

package elnolin.server.remote.service;

import java.io.File;
import java.util.List;

import elnolin.common.bo.LoginShop;
import elnolin.common.bo.ResultItem;

/**
 * 远程服务接口
 */
public interface IRemoteService {
    /**
     * 开户
     *
     * @param shopStr kShop对象的String格式
     * @param account 账号
     * @param pwd     密码
     * @return LoginShop
     */
    LoginShop initShop(String shopStr, String account, String pwd);

    /**
     * 登录
     *
     * @param account 帐号
     * @param pwd     密码
     * @return LoginShop
     */
    LoginShop loginShop(String account, String pwd);

    /**
     * 获取同步文件名
     *
     * @param filename 文件名称
     * @param memberId 商家ID
     * @return 同步文件名
     */
    String getShopSyncFilename(String filename, String memberId);

    /**
     * 提交源文件（文件数据是重新生成）
     *
     * @param filename 文件名称
     * @param memberId 商家ID
     * @param file     数据文件
     */
    void submitDataNotClear(String filename, String memberId, File file);

    /**
     * 提交源文件（文件数据是重新生成）
     *
     * @param filename 文件名称
     * @param memberId 商家ID
     * @param file     数据文件
     */
    void submitData(String filename, String memberId, File file);

    /**
     * 确认数据已经同步
     *
     * @param filename     文件名称
     * @param memberId     商家ID
     * @param syncConfirms 已同步的数据
     */
    void confirmSync(String filename, String memberId, List<ResultItem> syncConfirms);

    String assignService(String type);

    String assignService(String type, short enable);

    String assignServiceByEntityId(String type);

    String assignCardServiceByEntityId(String type);
}

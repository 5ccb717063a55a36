package elnolin.server.service;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;

import java.util.List;

/**
 * This interface stores shop, staff and seat type data locally. The save methods update by id when
 * the record exists and insert otherwise, so saving the same id twice keeps one record.
 */
public interface ISystemService {

    /**
     * 保存门店信息。<br/>
     * 如果存在，则更新；否则，新增。
     * 
     * @param shopDTO 门店信息
     */
    public void saveShopDTO(ShopDTO shopDTO);

    /**
     * @return 获得一条门店信息
     */
    public ShopDTO getShopDTOById(String id);

    /**
     * Returns every stored shop. For staff and seat types, the overloads that take shopId narrow
     * the result to one shop.
     */
    public ShopDTO[] getALLShopDTO();

    public void deleteShopDTOById(String id);

    /**
     * 批量保存员工数据。<br/>
     * 如果不存在，则新增一条；否则，更新。
     * 
     * @param loginUsers
     */
    public void saveLoginUserDTO(LoginUserDTO[] loginUsers);

    /**
     * @return 获得一个员工数据
     */
    public LoginUserDTO getLoginUserDTOById(String id);

    /**
     * @return 所有的员工数据
     */
    public LoginUserDTO[] getALLLoginUserDTO();

    /**
     * 按门店Id获取员工数据
     * 
     * @return
     */
    public LoginUserDTO[] getALLLoginUserDTO(String shopId);

    /**
     * 登录
     * 
     * @param sShopCode  门店编码
     * @param sPersonId  员工编码
     * @param sPersonPwd 员工密码
     * @return 登陆人员信息
     */
    public LoginUserDTO login(String sShopCode, String sPersonId, String sPersonPwd);

    /**
     * 删除工号
     * 
     * @param id
     */
    public void deleteLoginUserDTOById(String id);

    /**
     * 保存桌位类型
     * 
     * @param seatTypes
     */
    public void saveSeatType(SeatType[] seatTypes);

    /**
     * 获取所有桌位类型
     * 
     * @return
     */
    public SeatType[] getALLSeatType();

    /**
     * 按门店Id获取所有桌位类型
     * 
     * @return
     */
    public SeatType[] getALLSeatType(String shopId);

    /**
     * 根据(Id)获取桌位类型
     * 
     * @param id
     * @return
     */
    public SeatType getSeatTypeById(String id);

    /**
     * 根据(Id)删除桌位类型
     * 
     * @param id
     */
    public void deleteSeatTypeById(String id);

    /**
     * Both lists are handled in one call. The first list holds WaitSendRecord2 entries and the
     * second holds WaitSendRecord entries.
     */
    public void batchDoWaitSendRecords(List<WaitSendRecord2> massgeTypeRecortList2, List<WaitSendRecord> waitSendRecords);

    public void deleteWaitSendRecords(List<WaitSendRecord> waitSendRecords);

    /**
     * The previous password is passed together with the new shop, seat type and staff data.
     */
    public void syncData(String oldPwd, ShopDTO shopDTO, SeatType[] seatType, LoginUserDTO[] loginUserDTO);
    
    /**
     * 初始化数据库 启动程序第一次运行的时候 
     * 插入 系统参数
     */
    public void initDataBase();
}

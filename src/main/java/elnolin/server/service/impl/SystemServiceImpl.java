/*
 * Validates arguments and passes persistence of login users, the shop, seat types and wait-send
 * records to IBaseService. login looks up a user by upper-cased name within an entity and compares
 * an MD5 hash of the upper-cased password with the stored one. syncData reconciles locally stored
 * users, seat types and shops with a supplied snapshot, using lastVer to decide which rows to
 * overwrite and deleting rows absent from the snapshot. initDataBase empties the queue and task
 * tables, but only when the platform reports an entity id.
 */
package elnolin.server.service.impl;

import android.app.Application;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.exception.BizException;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.IDatabaseProvider;
import com.elnolin.query.QueryBuilder;
import com.elnolin.query.SqlQueryBuilder;
import com.elnolin.utils.MD5;
import com.elnolin.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.service.ISystemService;

/**
 * 系统Service实现
 *
 */
public class SystemServiceImpl implements ISystemService {

	/**
	 * Every read, write and delete in this class goes through baseService, injected by the
	 * constructor.
	 */
	private IBaseService baseService = null;
	private IDatabaseProvider databaseProvider = null;
	/**
	 * Passed to MD5.encode in login, so password hashing depends on the running Android
	 * application.
	 */
	private Application application;
	/**
	 * Supplies the entity id that initDataBase checks before clearing tables.
	 */
	private Platform platform;
	private ObjectMapper objectMapper;
	
	public SystemServiceImpl(Application application, Platform platform,IBaseService baseService, ObjectMapper objectMapper) {
		this.application = application;
		this.platform = platform;
		this.baseService = baseService;
		this.objectMapper = objectMapper;
	}

	/**
	 * All three arguments must be non-empty. Only the first matching row is used, and a missing
	 * row and a wrong password raise different BizException messages.
	 */
	@Override
	public LoginUserDTO login(String entityId, String userName, String psw) {
		if(StringUtils.isEmpty(entityId)){
			throw new BizException("餐店entityId不可以为空");
		}
		if(StringUtils.isEmpty(userName)){
			throw new BizException("用户名不可以为空");
		}
		if(StringUtils.isEmpty(psw)){
			throw new BizException("密码不可以为空");
		}
		
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		// The name is upper-cased before querying, so a stored USERNAME only matches if it is held
		// in upper case.
		queryBuilder.eq("USERNAME", userName.toUpperCase());
		queryBuilder.eq("ENTITYID", entityId);
		
		List<LoginUserDTO> list = this.baseService.query(LoginUserDTO.class, queryBuilder);
		if(list==null || list.isEmpty()){
			throw new BizException("用户名错误");
		}
		LoginUserDTO loginUserDTO = list.get(0);
		// The password is upper-cased before hashing, so "abc" and "ABC" produce the same hash and
		// both pass.
		if(!MD5.encode(psw.toUpperCase(),this.application).equals(loginUserDTO.getPwd())){
			throw new BizException("密码错误");
		}
		return loginUserDTO;
	}

	/**
	 * A null array throws and an empty array saves nothing. Otherwise each user is written by its
	 * own saveProtocol call.
	 */
	@Override
	public void saveLoginUserDTO(LoginUserDTO[] loginUserDTOes) {
		if(loginUserDTOes == null){
			throw new BizException("loginUserDTOes不可以为空");
		}
		Log.e("a", loginUserDTOes.toString());
		if(loginUserDTOes 	!= null && loginUserDTOes.length > 0 ){
			for (LoginUserDTO loginUserDTO : loginUserDTOes) {
				this.baseService.saveProtocol(loginUserDTO);
			}
		}		
	}

	/**
	 * Returns every user for one entity as an array sized to the query result.
	 */
	@Override
	public LoginUserDTO[] getALLLoginUserDTO(String entityId) {
		if(StringUtils.isEmpty(entityId)){
			throw new BizException("entityId不可以为空");
		}
		
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("ENTITYID", entityId);
		List<LoginUserDTO> list = this.baseService.query(LoginUserDTO.class, queryBuilder);
		return list.toArray(new LoginUserDTO[list.size()]);
	}

	/**
	 * Has no filter, so users of every entity are returned; syncData relies on this to find stale
	 * rows.
	 */
	@Override
	public LoginUserDTO[] getALLLoginUserDTO() {
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		List<LoginUserDTO> list = this.baseService.query(LoginUserDTO.class, queryBuilder);
		return list.toArray(new LoginUserDTO[list.size()]);
	}
	
	/**
	 * Returns whatever baseService.get yields for the id.
	 */
	@Override
	public LoginUserDTO getLoginUserDTOById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		LoginUserDTO loginUserDTO = this.baseService.get(LoginUserDTO.class, id);
		return loginUserDTO;
	}
	
	@Override
	public void deleteLoginUserDTOById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		this.baseService.remove(LoginUserDTO.class, id);		
	}
	 
	/**
	 * A null shop throws before anything is written.
	 */
	@Override
	public void saveShopDTO(ShopDTO shopDTO) {
		if(shopDTO == null){
			throw new BizException("id不可以为空");
		}
		this.baseService.saveProtocol(shopDTO);	
	}

	@Override
	public ShopDTO getShopDTOById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		ShopDTO shopDTO = this.baseService.get(ShopDTO.class, id);
		return shopDTO;
	}

	/**
	 * Returns all stored shops; syncData compares this list against the incoming shop.
	 */
	@Override
	public ShopDTO[] getALLShopDTO() {
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		List<ShopDTO> list = this.baseService.query(ShopDTO.class, queryBuilder);
		return list.toArray(new ShopDTO[list.size()]);
	}

	@Override
	public void deleteShopDTOById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		this.baseService.remove(ShopDTO.class, id);		
	}

	/**
	 * Mirrors saveLoginUserDTO: null throws, empty saves nothing, and each seat type is saved
	 * separately.
	 */
	@Override
	public void saveSeatType(SeatType[] seatTypes) {
		if(seatTypes == null){
			throw new BizException("id不可以为空");
		}
		if(seatTypes 	!= null && seatTypes.length > 0 ){
			for (SeatType seatType : seatTypes) {
				this.baseService.saveProtocol(seatType);
			}
		}		
		
	}

	/**
	 * Only seat types flagged ISVALID = Base.TRUE are returned, while the overload without
	 * entityId also includes invalid ones.
	 */
	@Override
	public SeatType[] getALLSeatType(String entityId) {
		if(StringUtils.isEmpty(entityId)){
			throw new BizException("entityId不可以为空");
		}
		
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("ENTITYID", entityId);
		queryBuilder.eq("ISVALID", Base.TRUE);
		List<SeatType> list = this.baseService.query(SeatType.class, queryBuilder);
		return list.toArray(new SeatType[list.size()]);
	}

	@Override
	public SeatType[] getALLSeatType() {
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		List<SeatType> list = this.baseService.query(SeatType.class, queryBuilder);
		return list.toArray(new SeatType[list.size()]);
	}
	
	@Override
	public SeatType getSeatTypeById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		SeatType seatType = this.baseService.get(SeatType.class, id);
		return seatType;
	}

	@Override
	public void deleteSeatTypeById(String id) {
		if(StringUtils.isEmpty(id)){
			throw new BizException("id不可以为空");
		}
		this.baseService.remove(SeatType.class, id);		
	}

	/**
	 * Each record is removed by object rather than by id.
	 */
	@Override
	public void deleteWaitSendRecords(List<WaitSendRecord> waitSendRecords) {
		for (WaitSendRecord waitSendRecord : waitSendRecords) {
			this.baseService.remove(waitSendRecord);
		}	
	}
	
	/**
	 * Deletions run before saves, and the new records use save rather than saveProtocol.
	 */
	@Override
	public void batchDoWaitSendRecords(List<WaitSendRecord2> saveWaitSendRecord2s,	List<WaitSendRecord> deleteWaitSendRecords) {
		for (WaitSendRecord deleteWaitSendRecord : deleteWaitSendRecords) {
			this.baseService.remove(deleteWaitSendRecord);
		}
		
		for (WaitSendRecord2  waitSendRecord2: saveWaitSendRecord2s) {
			this.baseService.save(waitSendRecord2);
		}
	}

	/**
	 * Runs three reconciliation phases in a fixed order: users, then seat types, then the shop.
	 * Example: stored users A(lastVer 2) and B(lastVer 1) with incoming A(lastVer 3) and C(lastVer
	 * 1) save A and C and delete B.
	 */
	@Override
	public void syncData(String entityId, ShopDTO shopDTOs, SeatType[] seatTypes, LoginUserDTO[] loginUsers) {
		//1.同步用户
		{
			LoginUserDTO[] oldUsers = this.getALLLoginUserDTO();
			// Stored users are keyed by id so that matched ids can be removed, leaving only rows
			// the snapshot no longer contains.
			Map<String, LoginUserDTO> userMap = new ConcurrentHashMap<String, LoginUserDTO>();
			for (LoginUserDTO oldUser : oldUsers) {
				userMap.put(oldUser.getId(), oldUser);
			}
			for (LoginUserDTO loginUser : loginUsers) {
				if(userMap.containsKey(loginUser.getId())){
					LoginUserDTO oldUser = userMap.get(loginUser.getId());
					//比较版本号,判断是否更新
					if(oldUser.getLastVer() < loginUser.getLastVer()){
						this.baseService.saveProtocol(loginUser);
					}
					// The id is removed even when the versions are equal, so an unchanged user
					// survives the deletion pass below.
					userMap.remove(loginUser.getId());
				}else{
					this.baseService.saveProtocol(loginUser);
				}
			}
			//删除掉不存在的用户
			for (LoginUserDTO deleteUser : userMap.values()) {
				// Whatever is left in the map was not in the snapshot and is deleted.
				this.baseService.remove(deleteUser);
			}
		}
		
		//2.同步座位类型
		{
			// Uses the unfiltered query, so invalid and other-entity seat types are also compared
			// and can be deleted.
			SeatType[] oldSeatTypes = this.getALLSeatType();
			Map<String, SeatType> seatTypeMap = new ConcurrentHashMap<String, SeatType>();
			for (SeatType oldSeatType : oldSeatTypes) {
				seatTypeMap.put(oldSeatType.getId(), oldSeatType);
			}
			
			for (SeatType seatType : seatTypes) {
				if(seatTypeMap.containsKey(seatType.getId())){
					SeatType oldSeatType = seatTypeMap.get(seatType.getId());
					// An incoming seat type overwrites the stored one only if its lastVer is
					// strictly higher.
					if(oldSeatType.getLastVer() < seatType.getLastVer()){
						this.baseService.saveProtocol(seatType);
					}
					seatTypeMap.remove(seatType.getId());
				}else{
					this.baseService.saveProtocol(seatType);
				}
			}
			//删除掉不存在的座位
			for (SeatType deleteSeatType : seatTypeMap.values()) {
				this.baseService.remove(deleteSeatType);
			}
		}
		
		//3.同步门店
		{
			// Only one incoming shop is kept. Every stored shop with a different id is removed,
			// and a null shopDTOs removes every stored shop.
			ShopDTO[] oldShopDTos = this.getALLShopDTO() ;
			boolean isExsit = false;
			for (ShopDTO oldShopDTo : oldShopDTos) {
				if(shopDTOs!=null && oldShopDTo.getId().equals(shopDTOs.getId())){
					isExsit = true;
					if(oldShopDTo.getLastVer() < shopDTOs.getLastVer()){
						this.baseService.saveProtocol(shopDTOs);
					}
				}else{
					this.baseService.remove(oldShopDTo);
				}
			}
			// The incoming shop is inserted when no stored shop has its id.
			if(!isExsit && shopDTOs != null){
				this.baseService.saveProtocol(shopDTOs);
			}
		}
	}

	/**
	 * Does nothing if the entity id is empty. Otherwise it deletes every row from the queue,
	 * queue-op, both wait-send record, waiting-task and queue-status tables through raw SQL.
	 */
	@Override
	public void initDataBase() {
		if (!StringUtils.isEmpty(this.platform.getEntityId())) {
			Log.e("jsj", "initDataBase");
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE  FROM QUEUE ;"));
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE  FROM QUEUEOP ;"));
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE FROM WAITSENDRECORD2 ;"));
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE FROM WAITSENDRECORD ;"));
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE  FROM WAITINGTASK ;"));
			this.baseService.execute(Queue.class,new SqlQueryBuilder("DELETE  FROM QUEUESTATUS ;"));
		}
		
	}
}

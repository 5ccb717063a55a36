/*
 * Records operation log entries. Each add method saves one OpInfo through the base service, taking
 * its kind from the action in a fixed action-to-kind table. It then saves one OpSubInfo per
 * related source entity, linked by the saved OpInfo's id. The two add methods differ only in which
 * user id is stored as the operator. A memo equal to the literal text "null" is treated as absent.
 */
package elnolin.server.service.impl;

import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnolin.common.bo.SourceEntity;
import elnolin.common.service.IBaseService;
import elnolin.server.service.ILogDAO;

public class LogDAOImpl implements ILogDAO {


	
	/**
	 * Filled once in the constructor. Actions not listed here map to KIND_UNKNOW through
	 * getKindByAction.
	 */
	private Map<Short, Short> actionKindMap = new HashMap<>();
	private IBaseService baseService;

	public LogDAOImpl(IBaseService baseService) {
		this.baseService = baseService;
		initActionKindMap();
	}

	/**
	 * Groups actions into instance, order, account and ratio kinds. An action gets a kind other
	 * than unknown in its log entries only if it is added here.
	 */
	private void initActionKindMap() {
		// 修改菜品数量
		actionKindMap.put(OpInfo.ACTION_INSTANCE_EDIT_NUM, OpInfo.KIND_INSTANCE);
		// 修改菜品单价
		actionKindMap.put(OpInfo.ACTION_INSTANCE_EDIT_PRICE, OpInfo.KIND_INSTANCE);

		// 并单
		actionKindMap.put(OpInfo.ACTION_ORDER_MERGE, OpInfo.KIND_ORDER);
		// 取消
		actionKindMap.put(OpInfo.ACTION_ORDER_CANCEL, OpInfo.KIND_ORDER);
		// 转台
		actionKindMap.put(OpInfo.ACTION_ORDER_TRANCE, OpInfo.KIND_ORDER);

		//改座位
		actionKindMap.put(OpInfo.ACTION_ORDER_CHANGESEAT, OpInfo.KIND_ORDER);
		
		// 账单修改
		actionKindMap.put(OpInfo.ACTION_ACCOUNT_EDIT, OpInfo.KIND_ACCOUNT);
		// 账单取消
		actionKindMap.put(OpInfo.ACTION_ACCOUNT_CANCEL, OpInfo.KIND_ACCOUNT);
		// 打印客户账单
		actionKindMap.put(OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, OpInfo.KIND_ACCOUNT);
		// 打印财务账单
		actionKindMap.put(OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, OpInfo.KIND_ACCOUNT);
		// 结账
		actionKindMap.put(OpInfo.ACTION_ACCOUNT_END, OpInfo.KIND_ACCOUNT);
		
		// 整单优惠
		actionKindMap.put(OpInfo.ACTION_RATIO_ALL, OpInfo.KIND_RATIO);
		// 会员卡优惠
		actionKindMap.put(OpInfo.ACTION_RATIO_CARD, OpInfo.KIND_RATIO);
		// 优惠方案
		actionKindMap.put(OpInfo.ACTION_RATIO_DISCOUNT_PLAN, OpInfo.KIND_RATIO);
		// 折扣
		actionKindMap.put(OpInfo.ACTION_RATIO_KIND, OpInfo.KIND_RATIO);
		// 部分折扣
		actionKindMap.put(OpInfo.ACTION_RATIO_PART, OpInfo.KIND_RATIO);
		
	}

	@Override
	public void addOpLog(Short action, String sourceId, String oldValue, String newValue, String memo, List<SourceEntity> sourceIds, String opUserId) {
		OpInfo opInfo = new OpInfo();
		opInfo.setKind(getKindByAction(action));
		opInfo.setAction(action);
		opInfo.setSourceId(sourceId);
		opInfo.setOldValue(oldValue);
		opInfo.setNewValue(newValue);

		// 操作日志

		if (!"null".equals(memo)) {
			// A memo equal to the text "null" is left unset, while an actual null memo still
			// reaches setMemo.
			opInfo.setMemo(memo);
		}
		opInfo.setOpUserId(opUserId);
		// The parent id is read only after save, because the sub-items use it as their link to
		// this entry.
		baseService.save(opInfo);

		String opId = opInfo.getId();
		this.saveOpSubInfo(opId, sourceIds);

	}

	/**
	 * 保存相关日志子项
	 * @param opId
	 * @param sourceIds
	 */
	private void saveOpSubInfo(String opId, List<SourceEntity> sourceIds) {
		// A null or empty list saves no sub-items.
		if (sourceIds == null || sourceIds.isEmpty()) {
			return;
		}
		for (SourceEntity sourceEntity : sourceIds) {

			OpSubInfo opSubInfo = new OpSubInfo();
			opSubInfo.setOpInfoId(opId);

			// Follows the same "null"-string rule as the parent memo. The object id comes from the
			// entity's source id.
			if (!"null".equals(sourceEntity.getMemo())) {
				opSubInfo.setMemo(sourceEntity.getMemo());
			}
			opSubInfo.setObjectId(sourceEntity.getSourceId());

			baseService.save(opSubInfo);

		}
	}

	/**
	 * Follows the same flow as addOpLog, except that validateUserId is stored as the operator.
	 */
	@Override
	public void addOpLogByValidateUserId(Short action, String sourceId, String oldValue, String newValue, String memo, String validateUserId,
			List<SourceEntity> sourceIds) {
		OpInfo opInfo = new OpInfo();
		opInfo.setKind(getKindByAction(action));
		opInfo.setAction(action);
		opInfo.setSourceId(sourceId);
		opInfo.setOldValue(oldValue);
		opInfo.setNewValue(newValue);

		// 操作日志
		if (!"null".equals(memo)) {
			opInfo.setMemo(memo);
		}
		opInfo.setOpUserId(validateUserId);
		baseService.save(opInfo);

		saveOpSubInfo(opInfo.getId(), sourceIds);

	}

	/**
	 * Example: ACTION_ORDER_MERGE yields KIND_ORDER. An action missing from the table, or a null
	 * action, yields KIND_UNKNOW.
	 */
	private Short getKindByAction(Short action) {
		return actionKindMap.containsKey(action) ? actionKindMap.get(action) : OpInfo.KIND_UNKNOW;
	}

}

package elnolin.server.service;

import java.util.List;

import elnolin.common.bo.SourceEntity;

/**
 * 处理日志数据库的Service
 * 
 */
public interface ILogDAO {

    /**
     * 保存日志
     * 
     * @param entityId     领域实体Id
     * @param opType       操作类型
     * @param operatorId   操作员Id
     * @param operatorName 操作员名称
     * @param content      日志内容
     * @param sourceEntities 关联实体集
     * 
     */
    public void addOpLog(Short opType, String entityId, String operatorId, String operatorName, String content, List<SourceEntity> sourceEntities,String opLogId);

    /**
     * 保存日志
     * 
     * @param entityId         领域实体Id
     * @param opType           操作类型
     * @param eateryOperatorId 操作员Id
     * @param operatorName     操作员名称
     * @param content          日志内容
     * @param sourceEntities   关联实体集
     * 
     */
    public void addOpLogByValidateUserId(Short opType, String entityId, String operatorId, String eateryOperatorId,
            String operatorName, String content, List<SourceEntity> sourceEntities);
}

/*
 * Runs the waiting-list business for the shop identified by `platform.getEntityId()`: issuing
 * tickets, changing ticket and queue-status states, pruning history and answering counts and
 * lookups from the local store behind `IBaseService`. Each write path saves the business row, then
 * a `QueueOp` row whose memo records what was done, when and by whom. It then saves one
 * `WaitSendRecord` per changed row, naming it "QUEUE", "QUEUESTATUS" or "QUEUEOP" with its id,
 * version and time, so those rows can be sent on later. `saveQueue` chooses a seat type from the
 * party size and numbers the ticket from a counter in the platform preferences. It attaches a QR
 * URL taken from a per-prefix preference map, which `getQrCodeURL` prunes and writes back. Read
 * methods build SQL with `SqlQueryBuilder` and map cursor columns by position, so each callback's
 * column order must match its select list.
 */
package elnolin.server.service.impl;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.queue.vo.QueryQueueVo;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.query.IExecuteCallback;
import com.elnolin.query.QueryBuilder;
import com.elnolin.query.SqlQueryBuilder;
import com.elnolin.utils.ArrayUtils;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.DateUtils;
import com.elnolin.utils.StringUtils;
import com.elnolin.vo.QrUrl;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import elnolin.common.execuor.TaskExecutorRegist;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ISystemService;

public class QueueServiceImpl implements IQueueService {
    /**
     * Set after seat types have been fetched from `systemService` once; while true, `saveQueue`
     * skips that fetch for the life of this instance, even if the platform's list is empty.
     */
    private Boolean isFind = false;
    private Platform platform;
    private IBaseService baseService;
    private ISystemService systemService;
    private TaskExecutorRegist taskExecutorRegist;
    private ObjectMapper objectMapper;
    private AppLock cashLock;
    private Application application;
    private ListenerRegisterService listenerRegisterService;

    public QueueServiceImpl(Platform platform, IBaseService baseService, ISystemService systemService, TaskExecutorRegist taskExecutorRegist,
                            ObjectMapper objectMapper, AppLock cashLock, Application application, ListenerRegisterService listenerRegisterService) {
        this.platform = platform;
        this.baseService = baseService;
        this.systemService = systemService;
        this.taskExecutorRegist = taskExecutorRegist;
        this.objectMapper = objectMapper;
        this.cashLock = cashLock;
        this.application = application;
        this.listenerRegisterService = listenerRegisterService;
    }

    @Override
    public void saveOrUpdateQueueStatus(Short status, String tips) {
        // QueueStatus表只能存储一笔数据，一个店铺只有一个排队业务

        QueueStatus queueStatus = baseService.get(QueueStatus.class, platform.getEntityId());
        // A missing row is created with defaults: status `STATUS_END` and the stock tips text when
        // the arguments are null. An existing row keeps its current value for any null argument,
        // so null means "leave unchanged".
        if (queueStatus == null) {
            queueStatus = new QueueStatus();
            queueStatus.setId(platform.getEntityId());
            if (status == null) {
                queueStatus.setStatus(QueueStatus.STATUS_END);
            } else {
                queueStatus.setStatus(status);
            }
            if (tips == null) {
                queueStatus.setTips("过号不作废,延后3桌安排");
            } else {
                queueStatus.setTips(tips);
            }

            queueStatus.setLastVer(1);
            queueStatus.setIsValid(Base.TRUE);
            queueStatus.setCreateTime(System.currentTimeMillis());
            queueStatus.setEntityId(platform.getEntityId());
            queueStatus.setOpTime(System.currentTimeMillis());

            // A new row starts at `lastVer` 1 and goes through `saveProtocol`; an existing row
            // goes through plain `save`.
            baseService.saveProtocol(queueStatus);
        } else {
            if (status != null) {
                queueStatus.setStatus(status);
            }
            if (tips != null) {
                queueStatus.setTips(tips);
            }
            queueStatus.setOpTime(System.currentTimeMillis());
            baseService.save(queueStatus);
        }


        // The op type is chosen in order, and a non-null `tips` overwrites the start/end type
        // while the memo keeps both parts. Example: status `STATUS_START` with tips "x" gives op
        // type `TIPS_CHANGE` and a memo starting "开始排队业务||修改客单备注业务||". With both arguments null,
        // no op type is set.
        QueueOp queueOp = new QueueOp();
        StringBuffer memo = new StringBuffer();
        if (QueueStatus.STATUS_START.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_STATUS_START);
            memo.append("开始排队业务||");
        } else if (QueueStatus.STATUS_END.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_STATUS_END);
            memo.append("结束排队业务||");
        }
        if (tips != null) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_STATUS_TIPS_CHANGE);
            memo.append("修改客单备注业务||");
        }
        queueOp.setSource(Queue.SOURCE_QUEUE);
        // The op points at the status row, whose id is the entity id.
        queueOp.setSourceId(queueStatus.getId());
        queueOp.setOpUserId(platform.getUserId());
        queueOp.setOpUserName(platform.getOpUserRealName());
        queueOp.setEntityId(platform.getEntityId());
        queueOp.setOpTime(System.currentTimeMillis());

        memo.append("操作时间:" + DateUtils.toDateTimeString(new Date()) + "||")
                .append("操作人:" + platform.getOpUserRealName());
        queueOp.setMemo(memo.toString());
        baseService.save(queueOp);

        // Built after both saves, so the recorded version and update time are those of the status
        // row as just stored.
        WaitSendRecord waitSendRecordQueueStatus = new WaitSendRecord();
        waitSendRecordQueueStatus.setName("QUEUESTATUS");
        waitSendRecordQueueStatus.setSourceId(queueStatus.getId());
        waitSendRecordQueueStatus.setSourceVer(queueStatus.getLastVer());
        waitSendRecordQueueStatus.setUpdateTime(queueStatus.getOpTime());
        waitSendRecordQueueStatus.setOpTime(System.currentTimeMillis());
        waitSendRecordQueueStatus.setEntityId(platform.getEntityId());

        baseService.save(waitSendRecordQueueStatus);


        // The op's id is never set in this method, so it is read only after
        // `baseService.save(queueOp)`.
        WaitSendRecord waitSendQueueOp = new WaitSendRecord();
        waitSendQueueOp.setName("QUEUEOP");
        waitSendQueueOp.setSourceId(queueOp.getId());
        waitSendQueueOp.setSourceVer(queueOp.getLastVer());
        waitSendQueueOp.setUpdateTime(queueOp.getOpTime());
        waitSendQueueOp.setOpTime(System.currentTimeMillis());
        waitSendQueueOp.setEntityId(platform.getEntityId());

        baseService.save(waitSendQueueOp);


    }

    @Override
    public TicketResult saveQueue(String telPhone, Integer num, Short source) {

        // Shop details are required because they are copied into the returned ticket. Null name,
        // address and second phone are replaced with "" so those ticket fields are never null.
        if (platform.getShopDTO() == null) {
            throw new BizException("未取到店家基本信息,请退出后同步重新登陆!");
        }

        if (platform.getShopDTO().getName() == null) {
            platform.getShopDTO().setName("");
        }
        if (platform.getShopDTO().getAddress() == null) {
            platform.getShopDTO().setAddress("");
        }
        if (platform.getShopDTO().getPhone2() == null) {
            platform.getShopDTO().setPhone2("");
        }


        String seatTypeStr = null;
        List<SeatType> seatTypeList = platform.getSeatTypes();
        // Seat types are fetched only when the platform has none cached and no fetch has happened
        // yet. The result is cached on the platform for later calls.
        if ((seatTypeList == null || seatTypeList.size() == 0) && !isFind) {
            SeatType[] seatTypes = systemService.getALLSeatType(platform.getEntityId());
            if (seatTypes == null) {
                throw new BizException("未取到桌位类型,请先同步数据!");
            }
            seatTypeList = ArrayUtils.arrayToList(seatTypes);
            platform.setSeatTypes(seatTypeList);
            isFind = true;
        }
        // Every seat type is tested and the last match wins. An unlimited type matches when
        // `minNum <= num <= maxNum`; a limited type matches on `num >= minNum` alone. Example:
        // A(1–2), B(3–4), limited C(min 5): num 4 gives B, num 12 gives C. If nothing matches,
        // `seatTypeStr` stays null.
        for (SeatType seatType : seatTypeList) {
            if (Base.FALSE.equals(seatType.getIsLimit()) && num >= seatType.getMinNum() && num <= seatType.getMaxNum()) {
                seatTypeStr = seatType.getSeatType();
                continue;
            }
            if (Base.TRUE.equals(seatType.getIsLimit()) && num >= seatType.getMinNum()) {
                seatTypeStr = seatType.getSeatType();
            }
        }

        // `seatTypeMap` gives the preference key that holds the last issued number for this seat
        // type.
        String seatTypePreference = platform.getSeatTypeMap().get(seatTypeStr);
        if (seatTypePreference == null) {
            throw new BizException("桌位类型与系统绑定有误,请联系管理员!");
        }
        // The next number is the stored value plus one. It must fit in three digits because of the
        // `%03d` format below.
        Integer queueNo = ConvertUtils.toInteger(platform.getPreferencesMap().get(seatTypePreference)) + 1;
        if (queueNo > 999) {
            throw new BizException("对不起，号码到达上限，不能再取号了!");
        }
        String seatTypePrint = platform.getSeatTypePrintMap().get(seatTypeStr);
        // Example: print prefix "A" and stored value 41 give `queueNo` 42 and `queueNum` "A042".
        // `getQrCodeURL` takes the first character as the prefix and the rest as the number.
        String queueNum = String.format("%s%03d", seatTypePrint, queueNo);

        Queue saveQueue = new Queue();
        saveQueue.setEntityId(platform.getEntityId());
        saveQueue.setTelPhone(telPhone);
        saveQueue.setNum(num);
        saveQueue.setSeatType(seatTypeStr);
        saveQueue.setQueueNo(queueNum);
        saveQueue.setTempQueueNo(queueNo);
        saveQueue.setLastVer(1);
        saveQueue.setIsValid(Base.TRUE);
        saveQueue.setCreateTime(System.currentTimeMillis());
        saveQueue.setOpTime(System.currentTimeMillis());
        saveQueue.setStartTime(System.currentTimeMillis());
        saveQueue.setSource(source);
        saveQueue.setStatus(QueueStatusConstants.QUEUE_STATUS_ING);
        // Resolved before the save, so the stored ticket carries either the URL, "-1" when none is
        // mapped, or null for prefixes other than A–D.
        saveQueue.setQrCode(getQrCodeURL(queueNum));

        baseService.save(saveQueue);

        // The operator depends on `source`. Phone and ticket sources store user id "-1" with the
        // phone number as the name. The queue source stores the logged-in user. Any other source
        // leaves the operator unset.
        QueueOp queueOp = new QueueOp();
        StringBuffer memo = new StringBuffer();

        queueOp.setOpType(QueueOp.STATUS_QUEUE_GET_TICKET);
        memo.append("排队中||");
        queueOp.setSource(source);
        queueOp.setSourceId(saveQueue.getId());
        queueOp.setEntityId(platform.getEntityId());
        queueOp.setOpTime(System.currentTimeMillis());

        memo.append("操作时间:" + DateUtils.toDateTimeString(new Date()) + "||");
        if (Queue.SOURCE_PHONE.equals(source)) {
            queueOp.setOpUserId("-1");
            queueOp.setOpUserName(telPhone);
            memo.append("操作来源:火小二||操作人:" + telPhone);
        } else if (Queue.SOURCE_TICKET.equals(source)) {
            queueOp.setOpUserId("-1");
            queueOp.setOpUserName(telPhone);
            memo.append("操作来源:火取号||操作人:" + telPhone);
        } else if (Queue.SOURCE_QUEUE.equals(source)) {
            queueOp.setOpUserId(platform.getUserId());
            queueOp.setOpUserName(platform.getOpUserRealName());
            memo.append("操作来源:火排队||操作人:" + platform.getOpUserRealName());
        }

        queueOp.setMemo(memo.toString());
        baseService.save(queueOp);


        // One record for the new ticket and one for its op, each read after its save so id and
        // version match the stored rows.
        WaitSendRecord waitSendQueue = new WaitSendRecord();
        waitSendQueue.setName("QUEUE");
        waitSendQueue.setSourceId(saveQueue.getId());
        waitSendQueue.setSourceVer(saveQueue.getLastVer());
        waitSendQueue.setUpdateTime(saveQueue.getOpTime());
        waitSendQueue.setOpTime(System.currentTimeMillis());
        waitSendQueue.setEntityId(platform.getEntityId());

        baseService.save(waitSendQueue);

        WaitSendRecord waitSendQueueOp = new WaitSendRecord();
        waitSendQueueOp.setName("QUEUEOP");
        waitSendQueueOp.setSourceId(queueOp.getId());
        waitSendQueueOp.setSourceVer(queueOp.getLastVer());
        waitSendQueueOp.setUpdateTime(queueOp.getOpTime());
        waitSendQueueOp.setOpTime(System.currentTimeMillis());
        waitSendQueueOp.setEntityId(platform.getEntityId());

        baseService.save(waitSendQueueOp);

        // The result joins the saved ticket with shop details; the start time is formatted for
        // printing.
        TicketResult taskResult = new TicketResult();
        taskResult.setQueueNo(saveQueue.getQueueNo());
        taskResult.setTelphone(saveQueue.getTelPhone());
        taskResult.setSeatType(saveQueue.getSeatType());
        taskResult.setNum(saveQueue.getNum());
        taskResult.setTempNum(saveQueue.getTempQueueNo());
        taskResult.setStartTime(ConvertUtils.toPrintTimesString(saveQueue.getStartTime()));
        taskResult.setName(platform.getShopDTO().getName());
        taskResult.setPhone(platform.getShopDTO().getPhone2());
        taskResult.setAddress(platform.getShopDTO().getAddress());
        taskResult.setQrCode(saveQueue.getQrCode());

        return taskResult;
    }


    /**
     * 根据传过来的号，获取到二维码的URL
     */
    private String getQrCodeURL(String queueNo) {
        Log.e("jsj", "cy====== queueNo=" + queueNo);
        // The numeric part of the ticket, e.g. "A042" gives 42, is used below to prune older keys.
        Integer queueNoInt = ConvertUtils.toInteger(queueNo.substring(1));
        String url = null;
        try {
            // Each prefix A, B, C, D has its own preference key, qr_01 to qr_04, holding a JSON
            // `QrUrl` whose map goes from ticket number to URL.
            if ("A".equals(queueNo.substring(0, 1))) {
                String mapStr = platform.getPreferencesMap().get("qr_01");
                Log.e("jsj", "cy====== QueueNo == " + queueNo + "|mapStr ==" + mapStr);
                QrUrl qrUrla = objectMapper.readValue(mapStr, QrUrl.class);
                url = qrUrla.getQrMap().get(queueNo);

                // The map is copied into a `ConcurrentHashMap` so keys can be removed while
                // iterating its key set without a `ConcurrentModificationException`.
                ConcurrentHashMap<String, String> temp = new ConcurrentHashMap<>();
                temp.putAll(qrUrla.getQrMap());

                // Drops every entry numbered below the current ticket. Example: current A042 with
                // keys A040, A042, A045 leaves A042 and A045.
                for (String key : temp.keySet()) {
                    Integer keyInt = ConvertUtils.toInteger(key.substring(1));

                    if (keyInt < queueNoInt) {
                        temp.remove(key);
                    }
                }
                // With no URL for this number, "-1" is returned and the pruned copy is discarded,
                // so the stored preference is left as it was.
                if (url == null) {
                    if (temp.containsKey(queueNo)) {
                        temp.remove(queueNo);
                    }
                    return "-1";
                } else {
                    temp.remove(queueNo);
                }

                // On success the used number and all lower ones are gone, so the shrunken map is
                // written back to qr_01.
                qrUrla.setQrMap(temp);
                platform.writePreferences("qr_01", objectMapper.writeValueAsString(qrUrla));

            } else if ("B".equals(queueNo.substring(0, 1))) {
                String mapStr = platform.getPreferencesMap().get("qr_02");
                Log.e("jsj", "cy====== QueueNo == " + queueNo + "|mapStr ==" + mapStr);
                QrUrl qrUrla = objectMapper.readValue(mapStr, QrUrl.class);
                url = qrUrla.getQrMap().get(queueNo);

                ConcurrentHashMap<String, String> temp = new ConcurrentHashMap<>();
                temp.putAll(qrUrla.getQrMap());

                for (String key : temp.keySet()) {
                    Integer keyInt = ConvertUtils.toInteger(key.substring(1));

                    if (keyInt < queueNoInt) {
                        temp.remove(key);
                    }
                }
                if (url == null) {
                    if (temp.containsKey(queueNo)) {
                        temp.remove(queueNo);
                    }
                    return "-1";
                } else {
                    temp.remove(queueNo);
                }

                qrUrla.setQrMap(temp);
                platform.writePreferences("qr_02", objectMapper.writeValueAsString(qrUrla));

            } else if ("C".equals(queueNo.substring(0, 1))) {
                String mapStr = platform.getPreferencesMap().get("qr_03");
                Log.e("jsj", "cy====== QueueNo == " + queueNo + "|mapStr ==" + mapStr);
                QrUrl qrUrla = objectMapper.readValue(mapStr, QrUrl.class);
                url = qrUrla.getQrMap().get(queueNo);

                ConcurrentHashMap<String, String> temp = new ConcurrentHashMap<>();
                temp.putAll(qrUrla.getQrMap());

                for (String key : temp.keySet()) {
                    Integer keyInt = ConvertUtils.toInteger(key.substring(1));

                    if (keyInt < queueNoInt) {
                        temp.remove(key);
                    }
                }
                if (url == null) {
                    if (temp.containsKey(queueNo)) {
                        temp.remove(queueNo);
                    }
                    return "-1";
                } else {
                    temp.remove(queueNo);
                }

                qrUrla.setQrMap(temp);
                platform.writePreferences("qr_03", objectMapper.writeValueAsString(qrUrla));

            } else if ("D".equals(queueNo.substring(0, 1))) {


                // Same steps as the A branch, using qr_04.
                String mapStr = platform.getPreferencesMap().get("qr_04");
                Log.e("jsj", "cy====== QueueNo == " + queueNo + "|mapStr ==" + mapStr);
                QrUrl qrUrla = objectMapper.readValue(mapStr, QrUrl.class);
                url = qrUrla.getQrMap().get(queueNo);

                ConcurrentHashMap<String, String> temp = new ConcurrentHashMap<>();
                temp.putAll(qrUrla.getQrMap());

                for (String key : temp.keySet()) {
                    Integer keyInt = ConvertUtils.toInteger(key.substring(1));

                    if (keyInt < queueNoInt) {
                        temp.remove(key);
                    }
                }
                if (url == null) {
                    if (temp.containsKey(queueNo)) {
                        temp.remove(queueNo);
                    }
                    return "-1";
                } else {
                    temp.remove(queueNo);
                }

                qrUrla.setQrMap(temp);
                platform.writePreferences("qr_04", objectMapper.writeValueAsString(qrUrla));

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }


        Log.e("jsj", "cy====== QueueNo == " + queueNo + "|QrCodeURL=" + url);
        return url;
    }

    @Override
    public void updateQueue(String queueId, Short status) {
        if (StringUtils.isEmpty(queueId)) {
            throw new BizException("queueId不可以为空");
        }

        // `queueId` must name an existing ticket. The status is overwritten and the end time
        // stamped whatever the new status is.
        Queue queue = baseService.get(Queue.class, queueId);

        queue.setStatus(status);
        queue.setEndTime(System.currentTimeMillis());

        baseService.save(queue);

        //排队业务处理

        QueueOp queueOp = new QueueOp();
        StringBuffer memo = new StringBuffer();
        // Eat, passed, cancelled and deleted each get their own op type. Any other status leaves
        // the op type unset, although the memo still records time and operator.
        if (QueueStatusConstants.QUEUE_STATUS_EAT.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_EAT);
            memo.append("就餐业务||");
        } else if (QueueStatusConstants.QUEUE_STATUS_OUT.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_OVER_TICKET);
            memo.append("过号业务||");
        } else if (QueueStatusConstants.QUEUE_STATUS_CANCEL.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_CANCEL_TICKET_PHONE);
            memo.append("取消排队(火小二))业务||");
        } else if (QueueStatusConstants.QUEUE_STATUS_DELETE.equals(status)) {
            queueOp.setOpType(QueueOp.STATUS_QUEUE_CANCEL_TICKET);
            memo.append("删除排队(店家))业务||");
        }
        // Changes through this path are always logged with the queue source and the logged-in
        // user.
        queueOp.setSource(Queue.SOURCE_QUEUE);
        queueOp.setSourceId(queue.getId());
        queueOp.setOpUserId(platform.getUserId());
        queueOp.setOpUserName(platform.getOpUserRealName());
        queueOp.setEntityId(platform.getEntityId());
        queueOp.setOpTime(System.currentTimeMillis());

        memo.append("操作时间:" + DateUtils.toDateTimeString(new Date()) + "||")
                .append("操作人:" + platform.getOpUserRealName());
        queueOp.setMemo(memo.toString());
        baseService.save(queueOp);

        // Queues both the ticket and its op for sending, reading each id and version after the
        // saves above.
        WaitSendRecord waitSendQueue = new WaitSendRecord();
        waitSendQueue.setName("QUEUE");
        waitSendQueue.setSourceId(queue.getId());
        waitSendQueue.setSourceVer(queue.getLastVer());
        waitSendQueue.setUpdateTime(queue.getOpTime());
        waitSendQueue.setOpTime(System.currentTimeMillis());
        waitSendQueue.setEntityId(platform.getEntityId());
        baseService.save(waitSendQueue);

        WaitSendRecord waitSendQueueOp = new WaitSendRecord();
        waitSendQueueOp.setName("QUEUEOP");
        waitSendQueueOp.setSourceId(queueOp.getId());
        waitSendQueueOp.setSourceVer(queueOp.getLastVer());
        waitSendQueueOp.setUpdateTime(queueOp.getOpTime());
        waitSendQueueOp.setOpTime(System.currentTimeMillis());
        waitSendQueueOp.setEntityId(platform.getEntityId());
        baseService.save(waitSendQueueOp);
    }

    @Override
    public Queue[] getQueueByIds(String[] ids) {
        // An empty array is allowed and passed to the `IN` clause as an empty list. Ids with no
        // row are simply absent from the result.
        if (ids == null) {
            throw new BizException("ids不可以为空");
        }

        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.in("ID", Arrays.asList(ids));

        List<Queue> list = baseService.query(Queue.class, queryBuilder);
        return list.toArray(new Queue[list.size()]);
    }

    @Override
    public Queue getQueueById(String id) {
        if (StringUtils.isEmpty(id)) {
            throw new BizException("id不可以为空");
        }
        // Returns whatever `get` returns for an unknown id; no exception is raised here.
        Queue queue = baseService.get(Queue.class, id);
        return queue;
    }


    @Override
    public QueueStatus getQueueStatus(String entityId) {
        if (StringUtils.isEmpty(entityId)) {
            throw new BizException("entityId不可以为空");
        }
        // Status rows are keyed by entity id, one per shop, so this is a direct lookup.
        QueueStatus queueStatus = baseService.get(QueueStatus.class, entityId);
        return queueStatus;
    }


    @Override
    public void clearQueueHistory(int day) {

        // The cutoff is now minus `day` days. `24L` makes the product a long: 30 days is
        // 2,592,000,000 ms, which is more than an int can hold. A negative `day` puts the cutoff
        // in the future.
        if (day == 0) {
            throw new BizException("保留天数不可以为0");
        }
        Long currentTimeMillis = System.currentTimeMillis();
        Log.e("currentTimeMillis", new Date(currentTimeMillis).toString());
        Long beforeTimeMillis = currentTimeMillis - day * 24L * 60 * 60 * 1000;
        Log.e("beforeTimeMillis", new Date(beforeTimeMillis).toString());

        QueryBuilder queryBuilder1 = QueryBuilder.newInstance();
        // Tickets and ops created at or before the cutoff are removed one row at a time. No entity
        // filter is applied.
        queryBuilder1.le("CREATETIME", beforeTimeMillis);

        List<Queue> list1 = baseService.query(Queue.class, queryBuilder1);
        for (Queue queue : list1) {
            baseService.remove(queue);
        }

        QueryBuilder queryBuilder2 = QueryBuilder.newInstance();
        queryBuilder2.le("CREATETIME", beforeTimeMillis);

        List<QueueOp> list2 = baseService.query(QueueOp.class, queryBuilder2);
        for (QueueOp queueOp : list2) {
            baseService.remove(queueOp);
        }
    }


    @Override
    public List<QueueVo> queryQueueInfo(String entityId, int status) {
        if (StringUtils.isEmpty(entityId)) {
            return null;
        }
        // Seat types are the left side of the join, so every valid seat type yields a row, even
        // one with no matching tickets. Tickets are grouped per seat type to get a count and the
        // lowest queue number. `minNo` is a string minimum; the zero padding makes it numeric
        // within a prefix, e.g. "A007" < "A042".
        SqlQueryBuilder sb = new SqlQueryBuilder("select q.ID,s.SEATTYPE,q.num conut,q.minNo,s.MINNUM,s.MAXNUM,s.ISLIMIT,q.ISVALID,q.lastver from SEATTYPE s left join ( select q.ID,q.SEATTYPE,count(q.ID) NUM, min(q.QUEUENO) minNo, q.ISVALID, q.LASTVER from queue q where q.isvalid = '1' ");
        sb.addIfNotNull(entityId, "and q.ENTITYID=?", new String[]{entityId});
        // `status` is a primitive int, so once boxed it is never null and this filter is always
        // added.
        sb.addIfNotNull(status, "and q.STATUS=?", new String[]{String.valueOf(status)});
        sb.addSql("group by q.SEATTYPE ) q on s.Seattype = q.SEATTYPE where s.isvalid='1'");
        sb.addIfNotNull(entityId, "and s.ENTITYID=?", new String[]{entityId});

        sb.addSql(" order by s.SEATTYPE asc");

        List<QueueVo> list = baseService.selectList(QueueVo.class, sb, new IExecuteCallback<QueueVo>() {
            @Override
            public QueueVo execute(Cursor cursor) {
                QueueVo seatTypeBO = new QueueVo();
                seatTypeBO.setId(cursor.getString(0));
                seatTypeBO.setSeatType(cursor.getString(1));
                seatTypeBO.setCount(cursor.getInt(2));
                seatTypeBO.setQueueNo(cursor.getString(3));
                seatTypeBO.setMinNum(cursor.getInt(4));
                seatTypeBO.setMaxNum(cursor.getInt(5));
                seatTypeBO.setIsLimit(cursor.getShort(6));
                seatTypeBO.setIsValid(cursor.getShort(7));
                seatTypeBO.setLastVer(cursor.getInt(8));
                return seatTypeBO;
            }
        });
        return list;
    }

    @Override
    public QueueVo queryQueueInfoBySeatType(String entityId, int status, String seatType) {
        if (StringUtils.isEmpty(entityId)) {
            return null;
        }
        SqlQueryBuilder sb = new SqlQueryBuilder("select q.ID,s.SEATTYPE,q.num conut,q.minNo,s.MINNUM,s.MAXNUM,s.ISLIMIT,q.ISVALID,q.lastver from SEATTYPE s left join ( select q.ID,q.SEATTYPE,count(q.ID) NUM, min(q.QUEUENO) minNo, q.ISVALID, q.LASTVER from queue q where q.isvalid = '1' ");
        sb.addIfNotNull(entityId, "and q.ENTITYID=?", new String[]{entityId});
        sb.addIfNotNull(status, "and q.STATUS=?", new String[]{String.valueOf(status)});
        sb.addSql("group by q.SEATTYPE ) q on s.Seattype = q.SEATTYPE where s.isvalid='1'");
        // Same query as `queryQueueInfo`, narrowed to one seat type when `seatType` is non-null.
        sb.addIfNotNull(seatType, "and s.SEATTYPE=?", new String[]{String.valueOf(seatType)});
        sb.addIfNotNull(entityId, "and s.ENTITYID=?", new String[]{entityId});

        List<QueueVo> list = baseService.selectList(QueueVo.class, sb, new IExecuteCallback<QueueVo>() {
            @Override
            public QueueVo execute(Cursor cursor) {
                QueueVo seatTypeBO = new QueueVo();
                seatTypeBO.setId(cursor.getString(0));
                seatTypeBO.setSeatType(cursor.getString(1));
                seatTypeBO.setCount(cursor.getInt(2));
                seatTypeBO.setQueueNo(cursor.getString(3));
                seatTypeBO.setMinNum(cursor.getInt(4));
                seatTypeBO.setMaxNum(cursor.getInt(5));
                seatTypeBO.setIsLimit(cursor.getShort(6));
                seatTypeBO.setIsValid(cursor.getShort(7));
                seatTypeBO.setLastVer(cursor.getInt(8));
                return seatTypeBO;
            }
        });
        // The seat type must exist and be valid; otherwise this is treated as bad data instead of
        // returning null.
        if (list == null || list.isEmpty()) {
            throw new BizException("SeatType 数据异常");
        } else {
            return list.get(0);
        }
    }

    @Override
    public void updateQueues(List<Queue> queueList, Short status) {
        // Each ticket with an id is updated through `updateQueue`, so each gets its own op and
        // send records. Ids that are null are skipped, and a null or empty list does nothing.
        if (queueList != null && queueList.size() > 0) {
            for (Queue queue : queueList) {
                if (queue.getId() != null) {
                    updateQueue(queue.getId(), status);
                }
            }
        }
    }

    @Override
    public List<Queue> queryQueue() {
        if (StringUtils.isEmpty(platform.getEntityId())) {
            return null;
        }
        SqlQueryBuilder sb = new SqlQueryBuilder("select * from queue where ");
        sb.addIfNotNull(platform.getEntityId(), "ENTITYID=?", new String[]{platform.getEntityId()});
        // `Base.TRUE` is used as the status value for the waiting filter.
        sb.addIfNotNull(Base.TRUE, "and STATUS=?", new String[]{String.valueOf(Base.TRUE)});
        sb.addSql("and isvalid='1'");

        List<Queue> list = baseService.selectList(Queue.class, sb, new IExecuteCallback<Queue>() {
            @Override
            public Queue execute(Cursor cursor) {
                // Only the id is filled, from column 0 of `select *`, so this relies on ID being
                // the first column of the queue table.
                Queue queue = new Queue();
                queue.setId(cursor.getString(0));
                return queue;
            }
        });
        return list;
    }

    @Override
    public List<QueryQueueVo> queryQueueByInfo(String entityId, String info) {
        // The entity filter below takes `platform.getEntityId()`, and an empty `info` returns null
        // instead of matching everything.
        if (StringUtils.isEmpty(platform.getEntityId()) || StringUtils.isEmpty(info)) {
            return null;
        }
        SqlQueryBuilder sb = new SqlQueryBuilder("SELECT q.ID ,q.TELPHONE,q.SEATTYPE ,q.STATUS,q.STARTTIME,q.ISVALID ,q.LASTVER,q.num num,s.MINNUM,s.MAXNUM,s.ISLIMIT,q.QUEUENO,q.QRCODE        FROM queue q         " +
                "    left join (select SEATTYPE, MINNUM,MAXNUM, ISLIMIT, SEATTYPE from SEATTYPE) s on q.SEATTYPE = s.SEATTYPE " +
                "        where " +
                "           q.isvalid = '1' and q.status in (1)");
        // This fragment ends with "and " and the next supplies the bracketed condition. Both are
        // always added together because the guard above rejects empty values.
        sb.addIfNotNull(platform.getEntityId(), " and ENTITYID=? and ", new String[]{platform.getEntityId()});
        // The same text is matched exactly against both the phone number and the queue number,
        // e.g. "A042" or a full phone number.
        sb.addIfNotNull(info, "(telphone = ? or queueno = ?)", new String[]{info, info});
        List<QueryQueueVo> list = baseService.selectList(QueryQueueVo.class, sb, new IExecuteCallback<QueryQueueVo>() {
            @Override
            public QueryQueueVo execute(Cursor cursor) {
                QueryQueueVo queryQueue = new QueryQueueVo();
                queryQueue.setId(cursor.getString(0));
                queryQueue.setTelphone(cursor.getString(1));
                queryQueue.setSeatType(cursor.getString(2));
                queryQueue.setStatus(cursor.getShort(3));
                queryQueue.setStartTime(cursor.getLong(4));
                queryQueue.setIsValid(cursor.getShort(5));
                queryQueue.setLastVer(cursor.getInt(6));
                queryQueue.setNum(cursor.getInt(7));
                queryQueue.setMinNum(cursor.getInt(8));
                queryQueue.setMaxNum(cursor.getInt(9));
                queryQueue.setIsLimit(cursor.getShort(10));
                queryQueue.setQueueNo(cursor.getString(11));
                queryQueue.setQrCode(cursor.getString(12));
                return queryQueue;
            }
        });
        return list;
    }

    @Override
    public int queryConutBefore(String queueNo, String seatType) {
        // Returns 0 when either argument is empty.
        if (StringUtils.isEmpty(queueNo) || StringUtils.isEmpty(seatType)) {
            return 0;
        }
        SqlQueryBuilder sb = new SqlQueryBuilder("select count(id) from queue where status in (1) and isvalid='1' ");
        // Counts waiting tickets of the same seat type ahead of this one by string comparison;
        // zero padding keeps it numeric within a prefix. Example: for "A042", waiting tickets A001
        // to A041 are counted.
        sb.addIfNotNull(queueNo, " and queueno <? ", new String[]{queueNo});
        sb.addIfNotNull(platform.getEntityId(), " and ENTITYID=?", new String[]{platform.getEntityId()});
        sb.addIfNotNull(seatType, " and seattype =?", new String[]{seatType});
        return baseService.count(Queue.class, sb);
    }
}

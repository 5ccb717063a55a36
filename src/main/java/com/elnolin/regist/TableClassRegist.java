/*
 * Maps upper-case table names to entity classes extending Base, and classes back to names, using
 * two hash maps. Both maps are filled from one fixed list each time an instance is created.
 * Lookups by name ignore case, while lookups by class need the exact registered class.
 */
package com.elnolin.regist;

import com.elnolin.bo.Base;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.task.bo.WaitingTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TableClassRegist implements Serializable {
    private static final long serialVersionUID = 1L;
    private Map<String, Class<? extends Base>> tableClass = new HashMap();

    private Map<Class<? extends Base>, String> classTable = new HashMap();

    {
        init();
    }

    private void init() {
        regist("WAITINGTASK", WaitingTask.class);
        regist("QUEUE", Queue.class);
        regist("QUEUESTATUS", QueueStatus.class);
        regist("QUEUEOP", QueueOp.class);
        regist("LOGINUSERDTO", LoginUserDTO.class);
        regist("SHOPDTO", ShopDTO.class);
        regist("SEATTYPE", SeatType.class);
        regist("WAITSENDRECORD", WaitSendRecord.class);
        regist("WAITSENDRECORD2", WaitSendRecord2.class);
        regist("WAITFILELIST", WaitFileList.class);
        regist("ATTACHMENT", Attachment.class);
        regist("OPINFO", OpInfo.class);
        regist("OPSUBINFO", OpSubInfo.class);
    }

    private void regist(String tablename, Class<? extends Base> clazz) {
        tableClass.put(tablename, clazz);
        // Both directions are written together so each name-class pair resolves either way.
        classTable.put(clazz, tablename);
    }

    public String getTableName(Class clazz) {
        return classTable.get(clazz);
    }

    public Class getClass(String tableName) {
        // Upper-casing lets "queue" find Queue.class; a null name throws NullPointerException and
        // an unknown name returns null.
        return tableClass.get(tableName.toUpperCase());
    }

}

-- 数据库结构：DfireDBHelper.onCreate 逐条执行（每条语句以行尾的 ';' 结束）。
-- 每张表的第一列为 ID，其后为实体的列与基础列 ISVALID, LASTVER, CREATETIME, OPTIME, ENTITYID。

-- 排队单
create table QUEUE (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   TELPHONE             VARCHAR(50)          NULL,
   SEATTYPE             VARCHAR(50)          NULL,
   NUM                  INTEGER              NULL,
   SOURCE               INTEGER              NULL,
   STATUS               INTEGER              NULL,
   QUEUENO              VARCHAR(50)          NULL,
   STARTTIME            BIGINT               NULL,
   ENDTIME              BIGINT               NULL,
   QRCODE               VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 排队操作记录
create table QUEUEOP (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   OPTYPE               INTEGER              NULL,
   SOURCE               INTEGER              NULL,
   SOURCEID             VARCHAR(50)          NULL,
   MEMO                 VARCHAR(500)         NULL,
   OPUSERID             VARCHAR(50)          NULL,
   OPUSERNAME           VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 排队状态，每店一行（ID 为店铺 id）
create table QUEUESTATUS (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   STATUS               INTEGER              NULL,
   TIPS                 VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 桌型
create table SEATTYPE (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   SEATTYPE             VARCHAR(50)          NULL,
   MINNUM               INTEGER              NULL,
   MAXNUM               INTEGER              NULL,
   ISLIMIT              INTEGER              NULL,
   SORTCODE             BIGINT               NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 员工
create table LOGINUSERDTO (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   EMPLOYEEID           VARCHAR(50)          NULL,
   NAME                 VARCHAR(50)          NULL,
   USERNAME             VARCHAR(50)          NULL,
   PWD                  VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 店铺
create table SHOPDTO (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   SHOPID               VARCHAR(50)          NULL,
   NAME                 VARCHAR(50)          NULL,
   PHONE1               VARCHAR(50)          NULL,
   PHONE2               VARCHAR(50)          NULL,
   ADDRESS              VARCHAR(500)         NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 待处理任务
create table WAITINGTASK (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   CONTENT              VARCHAR(500)         NULL,
   TYPE                 INTEGER              NULL,
   STATUS               INTEGER              NULL,
   TELPHONE             VARCHAR(50)          NULL,
   MEALNUM              INTEGER              NULL,
   ERRORMESSAGE         VARCHAR(500)         NULL,
   RESULT               TEXT                 NULL,
   OFFLINEDEVICEID      VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 待上传记录（合并语句插入的行没有 ID）
create table WAITSENDRECORD (
   ID                   VARCHAR(64)          PRIMARY KEY,
   NAME                 VARCHAR(50)          NULL,
   SOURCEID             VARCHAR(50)          NULL,
   TARGETID             VARCHAR(50)          NULL,
   UPDATETIME           BIGINT               NULL,
   SOURCEVER            INTEGER              NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 上传失败的记录
create table WAITSENDRECORD2 (
   ID                   VARCHAR(64)          PRIMARY KEY,
   NAME                 VARCHAR(50)          NULL,
   SOURCEID             VARCHAR(50)          NULL,
   TARGETID             VARCHAR(50)          NULL,
   UPDATETIME           BIGINT               NULL,
   SOURCEVER            INTEGER              NULL,
   MESSAGE              VARCHAR(500)         NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 待上传文件
create table WAITFILELIST (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   FILENAME             VARCHAR(500)         NULL,
   SERVER               VARCHAR(500)         NULL,
   FROMTIME             BIGINT               NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 已上传文件
create table WAITFILELISTBACK (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   FILENAME             VARCHAR(500)         NULL,
   SERVER               VARCHAR(500)         NULL,
   FROMTIME             BIGINT               NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 待处理消息
create table WAITINGMESSAGE (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   ORDERID              VARCHAR(50)          NULL,
   MSGDIRECTION         INTEGER              NULL,
   OPTYPE               INTEGER              NULL,
   MEMO                 VARCHAR(500)         NULL,
   STATUS               INTEGER              NULL,
   ERRORMESSAGE         VARCHAR(500)         NULL,
   CUSTOMERREGISTERID   VARCHAR(50)          NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 附件
create table ATTACHMENT (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   PATH                 VARCHAR(500)         NULL,
   VALIDATECODE         VARCHAR(50)          NULL,
   TABLENAME            VARCHAR(50)          NULL,
   MAINID               VARCHAR(50)          NULL,
   SERVER               VARCHAR(500)         NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 操作日志
create table OPINFO (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   KIND                 INTEGER              NULL,
   ACTION               INTEGER              NULL,
   SOURCEID             VARCHAR(50)          NULL,
   MEMO                 VARCHAR(500)         NULL,
   OPUSERID             VARCHAR(50)          NULL,
   NEWVALUE             VARCHAR(500)         NULL,
   OLDVALUE             VARCHAR(500)         NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

-- 操作日志涉及的对象
create table OPSUBINFO (
   ID                   VARCHAR(64)          NOT NULL PRIMARY KEY,
   OPINFOID             VARCHAR(50)          NULL,
   OBJECTID             VARCHAR(50)          NULL,
   MEMO                 VARCHAR(500)         NULL,
   ISVALID              INTEGER              NULL,
   LASTVER              INTEGER              NULL,
   CREATETIME           BIGINT               NULL,
   OPTIME               BIGINT               NULL,
   ENTITYID             VARCHAR(64)          NULL
);

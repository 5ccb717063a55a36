/*
 * Fans text messages out to every connected socket client through one background writer thread.
 * Producers enqueue strings into a shared bounded queue: both `send` overloads, `onConnect` and a
 * heartbeat timer. The writer takes each message, copies the connection set under `lock`, appends
 * CRLF and writes to each open connection. `onConnect` and `onDisconnect` add and remove
 * connections under the same lock. `destroy` interrupts the writer and cancels the timer.
 */
package elnolin.server.service.message;

import android.os.Message;
import android.util.Log;

import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.exception.FileLog;
import com.elnolin.listener.IBroadcast;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.DateUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xsocket.IDestroyable;
import org.xsocket.MaxReadSizeExceededException;
import org.xsocket.connection.IConnectHandler;
import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.IDisconnectHandler;
import org.xsocket.connection.INonBlockingConnection;

import elnolin.common.platform.Platform;
import elnolin.server.listener.IMessageToClientSender;

public class BroadcastServerHandler implements IDataHandler, IConnectHandler, IBroadcast, IDisconnectHandler, IDestroyable,
        IMessageToClientSender {
    /**
     * Guards `connections`, a plain `HashSet` touched by both the writer thread and the
     * connect/disconnect callbacks.
     */
    private Lock lock = new ReentrantLock();// 独占锁

    private BlockingQueue<String> messageQueue = null;
    private Set<INonBlockingConnection> connections = null;
    private Timer timer = null;
    private long splitTime = 30000;

    private Platform platform;

    private FileLog _fileLog;

    private Thread writeThread;

    public BroadcastServerHandler(FileLog fileLog, Platform platform) {
        this.platform = platform;
        _fileLog = fileLog;
        // Capacity 100; `add` does not block, so a call made while 100 messages are pending throws
        // `IllegalStateException`.
        messageQueue = new LinkedBlockingQueue<String>(100);
        connections = new HashSet<INonBlockingConnection>();

        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String message = null;
                while (true) {
                    try {
                        // Blocks until a message arrives; the interrupt sent by `destroy` surfaces
                        // here and ends the thread through the return below.
                        message = messageQueue.take();
                        Log.e("MESSAGE", "火排队发送的消息体 messageQueue.take ; count = " + messageQueue.size());
                    } catch (InterruptedException e) {
                        Log.e("MESSAGE", "火排队发送的消息体 InterruptedException", e);
                        return;
                    }
                    List<INonBlockingConnection> targets = new ArrayList<INonBlockingConnection>();
                    lock.lock();
                    try {
                        // The `continue` still runs the finally block, so the lock is released; a
                        // message taken while no client is connected is discarded.
                        if (connections.isEmpty()) {
                            continue;
                        }
                        // Writes use this copy so slow network writes happen outside the lock and
                        // do not hold up connects or disconnects.
                        targets.addAll(connections);
                    } finally {
                        lock.unlock();
                    }

                    StringBuilder sb = new StringBuilder();
                    // CRLF ends each message, so "abc" goes out as "abc\r\n".
                    sb.append(message).append("\r\n");
                    String msg = sb.toString();
                    Log.e("MESSAGE", "火排队发送的消息体:" + msg + "; count = " + messageQueue.size());

                    for (INonBlockingConnection connection : targets) {
                        // Each connection's failure is caught on its own, so one broken client
                        // does not stop delivery to the rest.
                        try {
                            if (connection.isOpen()) {
                                Log.e("MESSAGE", "WRITE TO :" + connection);
                                connection.write(msg);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        });
        writeThread.start();

        // Daemon timer; the first heartbeat is queued 30000 ms after construction and then every
        // 30000 ms.
        timer = new Timer("BroadcastHandler", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    send("_q_u_e_u_e__queue_heat");
                } catch (IllegalStateException e) {
                    // Queue is full; skip this heartbeat and keep the timer running.
                    Log.e("MESSAGE", "heartbeat skipped, queue full", e);
                }
            }
        }, splitTime, splitTime);
    }

    @Override
    public boolean onDisconnect(INonBlockingConnection nbc) throws IOException {
        Log.e("MESSAGE", "消息服务器，客户端断开连接.onDisconnect");
        lock.lock();
        try {
            connections.remove(nbc);
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public boolean onConnect(INonBlockingConnection connection) throws IOException, BufferUnderflowException, MaxReadSizeExceededException {
        Log.e("MESSAGE", "消息服务器，客户端连接上来了.onConnect" + connection);
        // 30分钟没有数据交互，关闭连接
        connection.setIdleTimeoutMillis(1800000L);
        lock.lock();
        try {
            //获取正在等待的排队状态队列信息，并传送给客户端
            if (ConvertUtils.toString(QueueStatus.STATUS_START).equals(platform.getPreferencesMap().get("is_back"))) {
                messageQueue.add("_q_u_e_u_e__msg_queue_ticket_show_ticket");
            } else {
                messageQueue.add("_q_u_e_u_e__msg_queue_ticket_show_welcome");
            }
            //把本商户的名称拼上
            messageQueue.add("_q_u_e_u_e__msg_queue_call_shopname" + "<#>" + platform.getPreferencesMap().get("shopname"));
            connections.add(connection);
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public boolean onData(INonBlockingConnection connection) throws IOException, BufferUnderflowException, ClosedChannelException,
            MaxReadSizeExceededException {
        // Incoming data is not read; returning true reports the event as handled.
        return true;
    }

    @Override
    public synchronized void send(String msg) {
        if (msg != null) {
            Log.e("MESSAGE", "IBroadcast 消息服务器，send" + DateUtils.DATETIME_FORMAT.format(new Date()) + "||||||||" + msg);
            messageQueue.add(msg);
        }
    }

    @Override
    public void destroy() {
        Log.e("MESSAGE", "消息服务器，destroy");
        _fileLog.d("消息服务器，destroy");
        // Interrupting makes the writer's next `take` throw, which ends its loop.
        this.writeThread.interrupt();
        this.timer.cancel();
    }

    @Override
    public synchronized void send(boolean isConnect, Message message) {
        if (message != null) {
            // The payload is the string stored under "_msg_key_string"; if it is absent the null
            // reaches `LinkedBlockingQueue.add`, which throws `NullPointerException`.
            String str = message.getData().getString("_msg_key_string");
            Log.e("MESSAGE", "消息服务器，IMessageToClientSender send" + DateUtils.DATETIME_FORMAT.format(new Date()) + "||||||||" + message);
            messageQueue.add(str);
        }
    }
}

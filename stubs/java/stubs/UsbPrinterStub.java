package stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the USB print app: receives the "action.usb.print" broadcast (extras "data.pos",
 * the ESC/POS bytes, and "data.callback.action"), saves the bytes as one job file
 * (usb-job-001.bin, ...) in the folder of the attached printer, and answers on the callback action
 * with "success" and "msg". With no printer attached or a failed write it answers success false
 * and the reason. In a test: register(context), then attach(folder) or attach(null) to unplug.
 */
public class UsbPrinterStub extends BroadcastReceiver {

    private File folder;

    private int jobCount;

    public static UsbPrinterStub register(Context context) {
        UsbPrinterStub stub = new UsbPrinterStub();
        context.registerReceiver(stub, new IntentFilter("action.usb.print"));
        return stub;
    }

    /** The printer now plugged in saves its jobs in folder; null unplugs it. */
    public void attach(File folder) {
        if (folder != null) {
            folder.mkdirs();
        }
        this.folder = folder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean success = false;
        String msg;
        if (folder == null) {
            msg = "USB打印机未连接";
        } else {
            File job = new File(folder, String.format("usb-job-%03d.bin", ++jobCount));
            try (FileOutputStream out = new FileOutputStream(job)) {
                out.write(intent.getByteArrayExtra("data.pos"));
                success = true;
                msg = job.getPath();
            } catch (IOException e) {
                msg = e.getMessage();
            }
        }
        String callback = intent.getStringExtra("data.callback.action");
        if (callback != null) {
            context.sendBroadcast(new Intent(callback).putExtra("success", success).putExtra("msg", msg));
        }
    }
}

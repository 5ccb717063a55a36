/*
 * Holds the strings a printer test page uses: five labels read from string resources when the
 * object is built, and five dash-only separator strings, all exposed through getters and setters
 * next to a caller-defined type value.
 */
package elnolin.rest.print.bo;

import android.app.Application;

import com.elnolin.listener.InterfaceObject;

import java.io.Serializable;

import elnolin.rest.print.R;

public class PrinterTestObject implements Serializable, InterfaceObject {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor from the Application's string resources; the setters can
     * overwrite them afterwards.
     */
    private String w2h2, w2, h2, h2w2, comm;

    /**
     * Separator rules made only of dashes; unlike the labels they are literals and need no
     * resources.
     */
    private String s32 = "--------------------------------";

    private String s33 = "---------------------------------";

    private String s42 = "------------------------------------------";

    private String s48 = "------------------------------------------------";

    private String s64 = "----------------------------------------------------------------";

    /**
     * Transient, so after deserialization this is null while the resolved label strings, being
     * ordinary fields, are restored; initResource is not run again then.
     */
    private transient Application application;

    private String type;

    public PrinterTestObject(Application application, String type) {
        this.application = application;
        this.type = type;
        initResource(application);
    }

    /**
     * Reads the labels through getString, so the text follows the Application's current resources;
     * it must run before the label getters return anything but null.
     */
    private void initResource(Application app) {
        w2h2 = app.getString(R.string.share_width_height);
        w2 = app.getString(R.string.share_width);
        h2 = app.getString(R.string.share_height);
        h2w2 = app.getString(R.string.share_width_height);
        comm = app.getString(R.string.share_normal_charset);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getW2h2() {
        return w2h2;
    }

    public void setW2h2(String w2h2) {
        this.w2h2 = w2h2;
    }

    public String getW2() {
        return w2;
    }

    public void setW2(String w2) {
        this.w2 = w2;
    }

    public String getH2() {
        return h2;
    }

    public void setH2(String h2) {
        this.h2 = h2;
    }

    public String getH2w2() {
        return h2w2;
    }

    public void setH2w2(String h2w2) {
        this.h2w2 = h2w2;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getS32() {
        return s32;
    }

    public void setS32(String s32) {
        this.s32 = s32;
    }

    public String getS33() {
        return s33;
    }

    public void setS33(String s33) {
        this.s33 = s33;
    }

    public String getS42() {
        return s42;
    }

    public void setS42(String s42) {
        this.s42 = s42;
    }

    public String getS48() {
        return s48;
    }

    public void setS48(String s48) {
        this.s48 = s48;
    }

    public String getS64() {
        return s64;
    }

    public void setS64(String s64) {
        this.s64 = s64;
    }

}

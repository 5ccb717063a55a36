package elnolin.rest.print;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One printer command: the bytes written before a node's text and the bytes that undo them after
 * it.
 */
public class Common {

    private byte[] begin;

    private byte[] end;

    public Common(byte[] begin, byte[] end) {
        this.begin = begin;
        this.end = end;
    }

    public void printBegin(OutputStream out) throws IOException {
        out.write(begin);
    }

    public void printEnd(OutputStream out) throws IOException {
        out.write(end);
    }
}

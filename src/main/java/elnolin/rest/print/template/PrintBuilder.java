/*
 * Renders a Velocity template with caller-supplied variables and turns the result into printer
 * bytes. build() only encodes the rendered text; buildOneLine and build(int, boolean) parse it as
 * XML whose line elements hold plain text and cmd-tagged elements, lay each line out through
 * SBill, SLine and TBill, then write text, padding and command wrapper bytes to out. Only
 * build(int, boolean) adds the provider's init, image, beep and end sequences. Variables, images
 * and the provider must be set before a build, and out keeps the last result for getOutputBytes.
 */
package elnolin.rest.print.template;

import android.graphics.Bitmap;

import com.elnolin.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

import elnolin.rest.print.Common;
import elnolin.rest.print.ICommonProvider;
import elnolin.rest.print.bo.SBill;
import elnolin.rest.print.bo.SLine;
import elnolin.rest.print.bo.SNode;
import elnolin.rest.print.template.taret.bo.TBill;
import elnolin.rest.print.template.taret.bo.TLine;
import elnolin.rest.print.template.taret.bo.TNode;
import elnolin.rest.print.utils.FormatUtils;

public class PrintBuilder {

    private VelocityContext velocityContext;
    private String charset;
    private String template;
    /**
     * Used when the constructor gets a null or empty charset; setOutputCharset does not apply this
     * default.
     */
    private static final String DEFAULT_CHARSET = "GBK";
    /**
     * Replaced by a new stream at each build, so it holds only the latest result.
     */
    private ByteArrayOutputStream out;
    /**
     * Printed only by build(int, boolean); buildOneLine skips logo and qr tags.
     */
    private Bitmap logo;
    private Bitmap qr;
    private ICommonProvider _commonProvider;

    public PrintBuilder(String vmTemplate, String outputCharset, ICommonProvider commonProvider) {
        this.template = vmTemplate;
        this.charset = outputCharset;
        if (StringUtils.isEmpty(charset)) {
            charset = DEFAULT_CHARSET;
        }
        _commonProvider = commonProvider;
        this.velocityContext = new VelocityContext();
        velocityContext.put("formatUtils", new FormatUtils());
        // Captured at construction, so repeated builds from one instance share the same time.
        velocityContext.put("now", new Date());
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public void put(String key, Object value) {
        velocityContext.put(key, value);
    }

    public void setCommonProvider(ICommonProvider commonProvider) {
        this._commonProvider = commonProvider;
    }

    public void setOutputCharset(String str) {
        this.charset = str;
    }

    /**
     * 生成文本格式票据
     *
     * @return
     * @throws IOException
     */
    public byte[] build() throws IOException {
        StringWriter writer = new StringWriter();
        Velocity.evaluate(velocityContext, writer, "mystring", template);
        out = new ByteArrayOutputStream();
        out.write(writer.toString().getBytes(charset));
        return out.toByteArray();
    }

    /**
     * 生成文本格式票据
     *
     * @return
     * @throws IOException
     * @throws DocumentException
     */
    public byte[] buildOneLine() throws IOException, DocumentException {
        StringWriter writer = new StringWriter();
        Velocity.evaluate(velocityContext, writer, "mystring", template);
        Document document = null;
        try {
            // Wrapping in a bill root makes several top-level line elements one well-formed
            // document; any parse failure is rethrown as BizException carrying only the message.
            document = DocumentHelper.parseText(String.format("<bill>%s</bill>", writer.toString()));
        } catch (Throwable e) {
            throw new BizException(e.getMessage());
        }
        Element element = document.getRootElement();
        // A width of 10000 stands for an effectively unbounded line, so auto-width columns absorb
        // the rest of it.
        SBill sb = new SBill(10000);
        // Only direct line children are read; other top-level content is ignored.
        Iterator lineIter = element.elementIterator("line");
        while (lineIter.hasNext()) {
            Element lineEle = (Element) lineIter.next();
            SLine sline = new SLine();
            sb.addLine(sline);
            Iterator nodeIter = lineEle.nodeIterator();
            while (nodeIter.hasNext()) {
                Node node = (Node) nodeIter.next();
                // Text nodes become plain SNodes, elements become command SNodes from their cmd
                // attribute and text; other node kinds such as comments are dropped.
                if (Node.TEXT_NODE == node.getNodeType()) {
                    SNode stxt = new SNode(node.getText(), _commonProvider.isAllowWidthMultiple());
                    sline.addNode(stxt);
                } else if (Node.ELEMENT_NODE == node.getNodeType()) {
                    Element enode = (Element) node;
                    SNode scmd = new SNode(enode.attributeValue("cmd"), enode.getText(), _commonProvider.isAllowWidthMultiple());
                    sline.addNode(scmd);
                }
            }
        }
        TBill tb = new TBill();
        for (SLine pl : sb.getSlineList()) {
            // One SLine may expand into several TLines when its columns wrap.
            List<TLine> tl = pl.toTLine();
            tb.getLineList().addAll(tl);
        }
        out = new ByteArrayOutputStream();
        for (TLine line : tb.getLineList()) {
            for (TNode node : line.getNodeList()) {
                if (node.getPreSpace() > 0) {
                    this.writeSpace(node.getPreSpace());
                }
                String cmdStr = node.getCmd();
                if (cmdStr != null) {
                    // Substring match, checked before qr, so any cmd containing logo is treated as
                    // the logo tag.
                    if (cmdStr.indexOf("logo") != -1) {
                        // 图片不打印
                    } else if (cmdStr.indexOf("qr") != -1) {
                        // 图片不打印
                    } else {
                        // Other commands bracket the text with the Common's begin and end bytes.
                        Common cmd = _commonProvider.getCommond(cmdStr);
                        cmd.printBegin(out);
                        out.write(node.getText().getBytes(charset));
                        cmd.printEnd(out);
                    }
                } else {
                    out.write(node.getText().getBytes(charset));
                }
                if (node.getEndSpace() > 0) {
                    this.writeSpace(node.getEndSpace());
                }
            }
            // Every TLine ends with a single newline byte.
            out.write('\n');
        }
        return out.toByteArray();
    }

    /**
     * 生成字节格式的票据
     *
     * @param printerWidth 打印宽度
     * @param beep         是否打蜂鸣响
     * @return
     * @throws DocumentException
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public byte[] build(int printerWidth, boolean beep) throws DocumentException, UnsupportedEncodingException, IOException {

        StringWriter writer = new StringWriter();
        Velocity.evaluate(velocityContext, writer, "mystring", template);
        Document document = null;
        try {
            document = DocumentHelper.parseText(String.format("<bill>%s</bill>", writer.toString()));
        } catch (Throwable e) {
            throw new BizException(e.getMessage());
        }
        Element element = document.getRootElement();
        // The printer width bounds auto-width columns, e.g. width 32 with other columns totalling
        // 20 leaves 12.
        SBill sb = new SBill(printerWidth);
        Iterator lineIter = element.elementIterator("line");
        while (lineIter.hasNext()) {
            Element lineEle = (Element) lineIter.next();
            SLine sline = new SLine();
            sb.addLine(sline);
            Iterator nodeIter = lineEle.nodeIterator();
            while (nodeIter.hasNext()) {
                Node node = (Node) nodeIter.next();
                if (Node.TEXT_NODE == node.getNodeType()) {
                    SNode stxt = new SNode(node.getText(), _commonProvider.isAllowWidthMultiple());
                    sline.addNode(stxt);
                } else if (Node.ELEMENT_NODE == node.getNodeType()) {
                    Element enode = (Element) node;
                    SNode scmd = new SNode(enode.attributeValue("cmd"), enode.getText(), _commonProvider.isAllowWidthMultiple());
                    sline.addNode(scmd);
                }
            }
        }

        TBill tb = new TBill();
        for (SLine pl : sb.getSlineList()) {
            List<TLine> tl = pl.toTLine();
            tb.getLineList().addAll(tl);
        }
        out = new ByteArrayOutputStream();
        // The provider's init bytes always come first, before any line.
        out.write(_commonProvider.initPrinter());

        for (TLine line : tb.getLineList()) {
            for (TNode node : line.getNodeList()) {
                if (node.getPreSpace() > 0) {
                    this.writeSpace(node.getPreSpace());
                }
                String cmdStr = node.getCmd();
                if (cmdStr != null) {
                    if (cmdStr.indexOf("logo") != -1) {
                        // A logo tag with no logo set writes nothing but its padding.
                        if (logo != null) {
                            out.write(_commonProvider.getSelectPrinter());
                            // The converted logo is reused only when the same Bitmap object and
                            // the same provider class were used last time, so transImage8 is
                            // skipped on repeat prints.
                            if (_commonProvider.getClass().equals(oldCommonProviderClass) && oldLogo != null && oldLogoBytes != null &&
                                    oldLogo == logo) {
                                // 复用缓存的logo数据
                                out.write(oldLogoBytes);
                            } else {
                                // The three cache fields are updated together so they always
                                // describe one conversion.
                                oldLogo = logo;
                                oldLogoBytes = _commonProvider.transImage8(logo);
                                oldCommonProviderClass = _commonProvider.getClass();
                                out.write(oldLogoBytes);
                            }
                        }
                    } else if (cmdStr.indexOf("qr") != -1) {
                        if (qr != null) {
                            out.write(_commonProvider.getSelectPrinter());
                            // QR images are converted on every build, with transImage instead of
                            // transImage8.
                            out.write(_commonProvider.transImage(qr));
                        }
                    } else {
                        Common cmd = _commonProvider.getCommond(cmdStr);
                        cmd.printBegin(out);
                        out.write(node.getText().getBytes(charset));
                        cmd.printEnd(out);
                    }
                } else {
                    out.write(node.getText().getBytes(charset));
                }
                if (node.getEndSpace() > 0) {
                    this.writeSpace(node.getEndSpace());
                }
            }
            out.write('\n');
        }

        // The beep goes after all lines and before the end sequence.
        if (beep) {
            out.write(_commonProvider.beep());// 响铃
        }

        out.write(_commonProvider.endPrint());
        return out.toByteArray();
    }

    /**
     * 生成字节格式的票据
     *
     * @param printerWidth 打印宽度
     * @return
     * @throws DocumentException
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public byte[] build(int printerWidth) throws DocumentException, UnsupportedEncodingException, IOException {
        return this.build(printerWidth, false);
    }

    /**
     * Builds spaceNum spaces and wraps them in the fd command, so padding uses that command's
     * begin and end bytes rather than the surrounding text's.
     */
    private void writeSpace(int spaceNum) throws IOException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int len = 0; len < spaceNum; len++) {
            sb.append(' ');
        }

        Common cmd = _commonProvider.getCommond(DEFAULT_TXT_CMD);
        cmd.printBegin(out);
        out.write(sb.toString().getBytes(charset));
        cmd.printEnd(out);
    }

    private static final String DEFAULT_TXT_CMD = "fd";

    /**
     * Static, so the logo cache is shared by all PrintBuilder instances.
     */
    private static Bitmap oldLogo = null;
    private static byte[] oldLogoBytes = null;
    private static Class oldCommonProviderClass = null;

    /**
     * Returns an empty array before any build; otherwise a copy of the last output.
     */
    public byte[] getOutputBytes() {
        return out != null ? out.toByteArray() : new byte[]{};
    }

    /**
     * Must be set before build(int, boolean) for a qr tag to print anything.
     */
    public void setQr(Bitmap qr) {

        this.qr = qr;
    }

    /**
     * Must be set before build(int, boolean) for a logo tag to print anything.
     */
    public void setLogo(Bitmap logo) {
        this.logo = logo;

    }
}

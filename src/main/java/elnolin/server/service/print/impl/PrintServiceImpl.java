/*
 * Turns a printer test page or a queue ticket into printer-ready bytes by filling text templates
 * through `PrintBuilder` with a shared Sprt58 POS provider. `reload`, called by the constructor,
 * picks the language, builds a fallback template, loads named templates from assets and loads a
 * logo bitmap. `getTemplate` serves a loaded template or the fallback. `printTicket` also adds a
 * QR flag and a QR bitmap. Checked build errors become `BizException` with a localized message and
 * the original cause.
 */
package elnolin.server.service.print.impl;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elnolin.core.Assert;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.app.Velocity;
import org.dom4j.DocumentException;

import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.print.ICommonProvider;
import elnolin.rest.print.bo.PrinterTestObject;
import elnolin.rest.print.provider.QueueDataProvider;
import elnolin.rest.print.provider.Sprt58POSProvider;
import elnolin.rest.print.template.PrintBuilder;
import elnolin.rest.print.template.convert.TemplateConvert;
import elnolin.server.service.print.IPrintService;
import elnolin.server.service.print.PrinterTestPrintDataProvider;
import elnolin.service.R;

public class PrintServiceImpl implements IPrintService {
	/**
	 * Fallback returned when a template name is missing from `defaultTemplateMap`, for example
	 * when its asset could not be opened in either language folder.
	 */
	private String defaultTemplate = null;
	private Map<String, String> defaultTemplateMap = null;

	private ICommonProvider sprt58Provider = new Sprt58POSProvider();
	private AssetManager asset = null;
	private Platform platform;
	private String language = null;   
	private AppLock appLock = null;
	private Application application;
	private IBaseService baseService;

	
	
	private static final String DEFAULT_LANGUAGE = "zh-CN";
	private static final String PRINTER_TEST_TEMPLATE = "printer_test";
	private static final String PRINTER_TICKET = "printer_ticket";
	/**
	 * Recycled and replaced on each reload; stays null when logo.png cannot be opened.
	 */
	private Bitmap testLogo;

	public PrintServiceImpl(Platform platform, Application app, IBaseService baseService) {
		this.platform = platform;
		this.application = app;
		this.asset = app.getAssets();
		this.baseService = baseService;
		this.appLock = platform.getAppLock();
		reload();
	}




	@Override
	public byte[] printTest(int printType) {
		PrinterTestObject pt = new PrinterTestObject(application,application.getString(R.string.printer_test));
		PrinterTestPrintDataProvider provider = new PrinterTestPrintDataProvider(pt);
		String template = getTemplate(PRINTER_TEST_TEMPLATE,printType);
		ICommonProvider provider1 = getCommonProvider();
		PrintBuilder printBuilder = new PrintBuilder(template, platform.getCharset(), provider1);
			
			provider.write(printBuilder);
			printBuilder.setLogo(testLogo);
			try {
				// Each of the three checked exceptions is rethrown as `BizException` with a
				// localized message and the original exception as cause.
				printBuilder.build(printType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new BizException(application.getString(R.string.unsupport_char_set_error),e);
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new BizException(application.getString(R.string.print_template_error),e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new BizException(application.getString(R.string.IO_error),e);
			}
		
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				out.write(printBuilder.getOutputBytes());
			} catch (IOException e) {
				
			}
		
		return out.toByteArray();
	}

	@Override
	public void reload() {
		// Velocity properties are global, so this logging setting applies to every Velocity use in
		// the process.
		Velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.SystemLogChute");
		
		this.language = platform.getLanguage();
		// A null or empty platform language falls back to "zh-CN", which also decides the asset
		// folder used below.
		if(StringUtils.isEmpty(this.language)){
			this.language = DEFAULT_LANGUAGE;
		}
		
		try {
			// Wraps the localized no-template text in a template tag and converts it. If
			// conversion throws, the field keeps its previous value, which is null on the first
			// load.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(("<c:ac:w2h2>"+application.getString(R.string.cash_hasno_template)+"</c>").getBytes("UTF-8"));
			TemplateConvert convert = new TemplateConvert(inputStream);
			this.defaultTemplate = convert.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A new map is built on each reload, so templates from an earlier load are replaced rather
		// than merged.
		this.defaultTemplateMap = new HashMap<String, String>();
		loadTemplate(defaultTemplateMap,"printer_test", "/printer_test.txt");
		loadTemplate(defaultTemplateMap,"printer_ticket", "/printer_ticket.txt");

		
		// The old bitmap's pixel memory is released before a new logo is decoded into the field.
		if(testLogo != null){
			testLogo.recycle();
			testLogo = null;
		}
		
		InputStream inputStream = null;
		try {
			inputStream = this.asset.open("logo.png");
			testLogo = BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();

			Log.e("Queue", "加载测试LOGO出错， msg = "+ e.getMessage());
			return;
		} finally{
			IOUtils.close(inputStream);
		}
	}
	/**
	 * 获取模板，未找到时返回默认模板
	 * @param templateName 模板名称
	 */
	private String getTemplate(String templateName,int width){
		// For example, `getTemplate("printer_ticket", 58)` returns the loaded ticket text when
		// `loadTemplate` stored it, and `defaultTemplate` otherwise.
		if(this.defaultTemplateMap.containsKey(templateName)){
			return defaultTemplateMap.get(templateName);
		}else{
			return defaultTemplate;
		}
	}
	
	/**
	 * 加载模板
	 * @param templateName 模板名称
	 * @param template 模板文件路径
	 */
	private void loadTemplate(Map<String, String> temlateMap, String templateName, String template){
		TemplateConvert initfTemplateConvert = null;
		InputStream inputStream = null;
		try {
			// With language "en", this first tries "en/printer_test.txt", then
			// "zh-CN/printer_test.txt"; if both fail, nothing is stored and the fallback template
			// applies.
			inputStream = this.asset.open(this.language + template);
		} catch (IOException e) {
			try {
				inputStream = this.asset.open(DEFAULT_LANGUAGE + template);
			} catch (IOException e1) {
				e1.printStackTrace();

				Log.e("Queue", "加载模板出错， msg = "+ e1.getMessage());
				return;
			}
		}
		try{
			initfTemplateConvert = new TemplateConvert(inputStream);

			// This local variable shadows the field of the same name; only the map entry is set
			// here.
			String defaultTemplate = initfTemplateConvert.toString();
			temlateMap.put(templateName, defaultTemplate);
		}catch (IOException e) {
			e.printStackTrace();
			
			Log.e("Queue", "加载模板出错， msg = "+ e.getMessage());
			return;
		}finally{
			IOUtils.close(inputStream);
		}
	}


	@Override
	public byte[] printTicket(TicketResult ticketResult,  int printType) {
		
		Assert.notNull(platform.getFileRoot(), application.getString(R.string.platform_getFileRoot_null_hint));
		Assert.notNull(ticketResult, application.getString(R.string.queue_id_null_hint));
		QueueDataProvider provider = new QueueDataProvider(ticketResult);
		provider.setTitle(application.getString(R.string.queue_print_title));
		String template = getTemplate(PRINTER_TICKET,printType);
		ICommonProvider provider1 = getCommonProvider();
		PrintBuilder printBuilder = new PrintBuilder(template, platform.getCharset(), provider1);
		provider.write(printBuilder);
		// The flag is 0 for a null QR code or the value "-1", and 1 otherwise. For "-1" a bitmap
		// is still generated below, so templates rely on `isUseQr` to decide whether to print it.
		if (ticketResult.getQrCode() == null || "-1".equals(ticketResult.getQrCode())) {
			printBuilder.put("isUseQr", 0);
		} else {
			printBuilder.put("isUseQr", 1);
		}
		Bitmap codeBm = createImage(ticketResult.getQrCode());
		printBuilder.setQr(codeBm);
		try {
			printBuilder.build(printType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.unsupport_char_set_error),e);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.print_template_error),e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.IO_error),e);
		}
	
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(printBuilder.getOutputBytes());
		} catch (IOException e) {
			
		}
		return out.toByteArray();
	}
	
	private ICommonProvider getCommonProvider(){
		// Every print job shares this single `Sprt58POSProvider` instance.
		return sprt58Provider;
	}
	
	/**
     * 生成二维码
     */
    private  Bitmap createImage(String url) {
        try {
        	if(platform.getPrinterType() == 1){
            	
            }
            // A null or empty text yields no bitmap, so `setQr` receives null.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bm = null;
            Bitmap mBitmap = null;
            
            // The QR matrix is fixed at 260 by 260 pixels.
            int width = 2 * 130;
            int height = 2 * 130;
            bm = new MultiFormatWriter().encode(url,BarcodeFormat.QR_CODE, width, height, hst);

            // Pixels are stored row by row, so the module at x=5, y=2 lands at index 2*260+5 =
            // 525.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (bm.get(x, y))
                    {
                        // Set modules become opaque black and all others opaque white in ARGB
                        // form.
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mBitmap;
        } catch (WriterException e) {
            // An encoding failure is only printed, and the method then returns null.
            e.printStackTrace();
        }

        return null;
    }

}

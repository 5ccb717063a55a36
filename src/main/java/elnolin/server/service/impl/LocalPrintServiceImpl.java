/*
 * Builds the bytes of a printer test page from a text template. The constructor fills only the
 * type map. reload reads the platform language, creates the three template maps and loads the
 * printer_test template and the test logo from the app assets. getTemplate needs reload to have
 * run first, because the maps are null before then. Lookup checks templates already cached from
 * files, then a template file under the platform file root, then the width-specific and plain
 * asset defaults. printTest feeds a test object's data and the logo into a PrintBuilder and
 * returns the bytes it renders.
 */
package elnolin.server.service.impl;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnolin.core.Assert;
import com.elnolin.exception.BizException;
import com.elnolin.listener.IReloadable;
import com.elnolin.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.print.ICommonProvider;
import elnolin.rest.print.bo.PrinterTestObject;
import elnolin.rest.print.provider.DefaultESCPOSProvider;
import elnolin.rest.print.provider.Sprt58POSProvider;
import elnolin.rest.print.template.PrintBuilder;
import elnolin.rest.print.template.convert.TemplateConvert;
import elnolin.server.service.ILocalPrintService;
import elnolin.server.service.print.PrinterTestPrintDataProvider;
import elnolin.service.R;

public class LocalPrintServiceImpl implements ILocalPrintService, IReloadable {

	public static final String LABEL_W68_H35 = "label_w68_h35";

	public static final String LABEL_W58_H40 = "label_w58_h40";

	public static final String LABEL_W40_H20 = "label_w40_h20";

	public static final String LABEL_W40_H30 = "label_w40_h30";

	private static final String CODE_FORMAT = "%s|%s";

	private static final String ORDER_TEMPLATE = "order";

	private static final String PRINTER_TEST_TEMPLATE = "printer_test";

	private Bitmap logo;

	private Bitmap testLogo;

	/**
	 * Last fallback returned by getTemplate when no map holds the requested name.
	 */
	private String defaultTemplate = null;

	/**
	 * Templates read from app assets, keyed either by a plain name or by name_width.
	 */
	private Map<String, String> defaultTemplateMap = null;

	/**
	 * Templates read from files under the platform file root, keyed by name; getTemplate checks
	 * this map first.
	 */
	private Map<String, String> templateMap = null;

	/** 模板文件映射 code | 文件名 */
	private Map<String, String> templateTypeMap = null;

	/** 模板文件 code | 文件名 */
	private Map<String, String> templateFileMap = null;

	private ICommonProvider defaultProvider = new DefaultESCPOSProvider();

	private ICommonProvider sprt58Provider = new Sprt58POSProvider();

	/** 资源 */
	private AssetManager asset = null;

	private String language = null;

	private Application application;

	private Platform platform;

	private IBaseService baseService;

	/**
	 * Only the type map is built here; the template maps stay null until reload is called.
	 */
	public LocalPrintServiceImpl(Application application, Platform platform, IBaseService baseService) {
		this.application = application;
		this.templateTypeMap = new HashMap<String, String>();
		this.asset = application.getAssets();
		initTemplateTypeMap();
		this.platform = platform;
		this.baseService = baseService;
	}

	/**
	 * Lookup runs in three steps: templates already cached from files, then a file named in
	 * templateFileMap (loaded and cached on first use), then the asset defaults, and finally
	 * defaultTemplate.
	 */
	private String getTemplate(String name) {
		if (templateMap.containsKey(name)) {
			return templateMap.get(name);
		}
		if (templateFileMap.containsKey(name)) {
			String file = templateFileMap.get(name);

			File templateFile = new File(platform.getFileRoot(), file);

			// A missing file falls through to the defaults. A file that fails to convert also
			// falls through, because nothing is cached for it.
			if (templateFile.exists()) {
				loadFileTemplate(templateMap, name, file);
				if (templateMap.containsKey(name)) {
					return templateMap.get(name);
				}
			}
		}
		return defaultTemplateMap.containsKey(name) ? defaultTemplateMap.get(name) : defaultTemplate;
	}

	private String getTemplate(String name, int width) {
		if (templateMap.containsKey(name)) {
			return templateMap.get(name);
		}
		if (templateFileMap.containsKey(name)) {
			String file = templateFileMap.get(name);

			File templateFile = new File(platform.getFileRoot(), file);

			if (templateFile.exists()) {
				loadFileTemplate(templateMap, name, file);
				if (templateMap.containsKey(name)) {
					return templateMap.get(name);
				}
			}
		}
		// With name printer_test and width 32, this tries printer_test_32 first and then
		// printer_test, which is the key reload stores the test template under.
		String tname = String.format("%s_%d", name, width);
		return defaultTemplateMap.containsKey(tname) ? defaultTemplateMap.get(tname) : defaultTemplateMap.containsKey(name) ? defaultTemplateMap
				.get(name) : defaultTemplate;
	}

	/**
	 * Maps upper-case type codes to the template names used as lookup keys.
	 */
	private void initTemplateTypeMap() {
		templateTypeMap = new HashMap<String, String>();
		// 标签打印
		templateTypeMap.put("LABEL_W40_H30", LABEL_W40_H30);
		templateTypeMap.put("LABEL_W40_H20", LABEL_W40_H20);
		templateTypeMap.put("LABEL_W58_H40", LABEL_W58_H40);
		templateTypeMap.put("LABEL_W68_H35", LABEL_W68_H35);
		templateTypeMap.put("PAD_ORDER_DITAIL", ORDER_TEMPLATE);

	}

	@Override
	public void reload() {
		// The language is read first because loadTemplate builds asset paths from it, e.g.
		// language en and template /printer_test.txt give the path en/printer_test.txt.
		this.language = platform.getLanguage();
		// New maps drop every template cached from files or assets, so later lookups read them
		// again.
		this.templateMap = new HashMap<String, String>();
		this.templateFileMap = new HashMap<String, String>();
		this.defaultTemplateMap = new HashMap<String, String>();
		loadTemplate(defaultTemplateMap, PRINTER_TEST_TEMPLATE, "/printer_test.txt");
		InputStream in = null;
		// A failed logo load is only logged. testLogo then keeps its previous value, which is null
		// on the first reload.
		try {
			in = asset.open("logo.png");
			testLogo = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e("Queue", "加载测试LOGO出错， msg = " + e.getMessage());
		} finally {
			IOUtils.close(in);
		}
	}

	/**
	 * 加载模板信息
	 * 
	 * @param name
	 *            名称
	 * @param width
	 *            模板宽度
	 * @param filename
	 *            文件名称
	 */
	private void loadTemplate(String name, int width, String filename) {
		// Keys the template as name_width and reads /filename_width.txt. For example, name order,
		// filename order and width 58 give the key order_58 and the path /order_58.txt under the
		// language folder.
		loadTemplate(defaultTemplateMap, String.format("%s_%d", name, width), String.format("/%s_%d.txt", filename, width));
	}

	private void loadTemplate(Map<String, String> templateMap, String name, String template) {
		InputStream in = null;
		// Tries the platform language folder first and falls back to zh-CN. If neither asset
		// opens, the error is logged and nothing is stored.
		try {
			in = asset.open(language + template);
		} catch (IOException e) {
			try {
				in = asset.open("zh-CN" + template);
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.e("Queue", "加载模板出错， msg = " + e1.getMessage());
				return;
			}
		}
		try {
			// TemplateConvert reads the stream, and its toString text is what gets cached in
			// defaultTemplateMap under name.
			TemplateConvert tc = new TemplateConvert(in);
			String t = tc.toString();
			defaultTemplateMap.put(name, t);
		} catch (IOException e2) {
			e2.printStackTrace();
			Log.e("Queue", "加载模板出错， msg = " + e2.getMessage());
		} finally {
			IOUtils.close(in);
		}

	}

	/**
	 * 
	 * @param templateMap
	 * @param key
	 * @param filePath
	 *            相对路径，模板根路径拼接 {@link Platform#getFileRoot()}
	 */
	private void loadFileTemplate(Map<String, String> templateMap, String key, String filePath) {
		// filePath is resolved against the platform file root. A missing file returns without
		// touching the map.
		File file = new File(platform.getFileRoot(), filePath);
		if (!file.exists())
			return;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			TemplateConvert tc = new TemplateConvert(in);
			String t = tc.toString();
			templateMap.put(key, t);
		} catch (IOException e2) {
			e2.printStackTrace();
			Log.e("Queue", "加载模板出错， msg = " + e2.getMessage());
		} finally {
			IOUtils.close(in);
		}

	}

	/**
	 * 打印测试页
	 */
	@Override
	public byte[] printTest(int charNum, int printerType, String printerIp, int printerPort) {
		// Fails early through Assert when the platform file root is null, since template files are
		// resolved against it.
		Assert.notNull(platform.getFileRoot(), "Platform.getDataRoot() " + application.getString(R.string.share_dont_blank));

		PrinterTestObject printerTestObject = new PrinterTestObject(application, application.getString(R.string.share_test_printer));

		PrinterTestPrintDataProvider printDataProvider = new PrinterTestPrintDataProvider(printerTestObject);
		// charNum serves both as the width for choosing a width-specific template and as the
		// argument passed to build.
		String template = getTemplate(LocalPrintServiceImpl.PRINTER_TEST_TEMPLATE, charNum);
		ICommonProvider provider = getCommonProvider();
		PrintBuilder printBuilder = new PrintBuilder(template, platform.getCharset(), provider);
		// The test data is written into the builder before the logo is set and before build
		// renders the page.
		printDataProvider.write(printBuilder);
		//测试页始终设置测试logo
		printBuilder.setLogo(testLogo);
		try {
			// Each checked failure from build is rethrown as a BizException with a localized
			// message, so callers see a single exception type.
			printBuilder.build(charNum);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.share_not_support_charset_wrong), e);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.share_printer_template_wrong), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new BizException(application.getString(R.string.share_IO_wrong), e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ByteArrayOutputStream does not throw here; the catch only satisfies the checked
		// IOException declared by OutputStream.write(byte[]).
		try {
			out.write(printBuilder.getOutputBytes());
		} catch (IOException e) {

		}
		return out.toByteArray();
	}

	/**
	 * Returns sprt58Provider on every call.
	 */
	private ICommonProvider getCommonProvider() {
		return sprt58Provider;
	}
}

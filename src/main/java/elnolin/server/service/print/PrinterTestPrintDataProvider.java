/*
 * Hands a `PrinterTestObject` to a `PrintBuilder` under the key "pt". The no-argument constructor
 * leaves `pt` null until `setPt` is called.
 */
package elnolin.server.service.print;

import elnolin.rest.print.bo.PrinterTestObject;
import elnolin.rest.print.provider.IPrintDataProvider;
import elnolin.rest.print.template.PrintBuilder;

public class PrinterTestPrintDataProvider implements IPrintDataProvider{

	private static final long serialVersionUID = 1L;
	private PrinterTestObject pt;
	
	public PrinterTestPrintDataProvider() {
		
	}
	
	public PrinterTestPrintDataProvider(PrinterTestObject pt) {
		this.pt = pt;
	}
	

	public PrinterTestObject getPt() {
		return pt;
	}

	public void setPt(PrinterTestObject pt) {
		this.pt = pt;
	}

	@Override
	public void write(PrintBuilder printBuilder) {
		printBuilder.put("pt", pt);
	}

}

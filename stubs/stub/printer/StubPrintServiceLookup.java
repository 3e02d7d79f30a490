/*
 * A stand-in printer for runs and tests on machines without one: javax.print finds this lookup
 * through META-INF/services. It offers one printer, named by the system property
 * stub.printer.name, and none while that property is not set.
 */
package stub.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class StubPrintServiceLookup extends PrintServiceLookup {
	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		String name = System.getProperty("stub.printer.name");
		if (name == null)
			return new PrintService[0];
		PrintService service = new StubPrintService(name);
		return flavor == null || service.isDocFlavorSupported(flavor) ? new PrintService[] { service } : new PrintService[0];
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		return null;
	}

	@Override
	public PrintService[] getPrintServices() {
		return getPrintServices(null, null);
	}
}

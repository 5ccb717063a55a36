/*
 * Contract for writing printable output to a stream through a common provider.
 */
package elnolin.server.service.print;

import java.io.OutputStream;

import elnolin.rest.print.ICommonProvider;

public interface IPrint {

	void print(OutputStream out, ICommonProvider provider);
}

/*
 * Tests PrintServiceImpl directly on a bare Robolectric Application, not the queue app. Each test
 * gets a new Platform whose file root is a temporary folder. The tests inspect the ESC/POS byte
 * arrays the service returns for a ticket and for the test page, searching them with indexOf. The
 * test page is measured with columns. A closed local port checks that PrintUtils.print fails with
 * a BizException.
 */
package elnolin.server.service.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.utils.PrintUtils;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import elnolin.common.platform.Platform;
import elnolin.server.service.print.impl.PrintServiceImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private IPrintService printService;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// As MobileBeanFactory builds it; QueueApplication sets the file root.
		Platform platform = new Platform();
		platform.setFileRoot(tmp.getRoot());
		// The third constructor argument is passed as null here.
		printService = new PrintServiceImpl(platform, app, null);
	}

	private static TicketResult ticket(String qrCode) {
		TicketResult ticket = new TicketResult();
		ticket.setName("一号店");
		ticket.setQueueNo("A001");
		ticket.setSeatType("小桌");
		ticket.setWaitNum(2);
		ticket.setNum(3);
		ticket.setQrCode(qrCode);
		return ticket;
	}

	@Test
	public void ticketIsEscPosWithNumberSeatTypeAndQr() throws Exception {
		byte[] bytes = printService.printTicket(ticket("http://127.0.0.1/q/A001"), 32);
		// ESC @ is the ESC/POS initialize command, and it must be the first two bytes.
		assertArrayEquals(new byte[] {0x1B, '@'}, new byte[] {bytes[0], bytes[1]});
		// Ticket text is searched for as GBK bytes, so the test expects the service to encode text
		// in GBK.
		assertTrue(indexOf(bytes, "A001".getBytes("GBK")) > 0);
		assertTrue(indexOf(bytes, "小桌".getBytes("GBK")) > 0);
		// ESC * 33 selects a 24-dot double-density bit image. The test treats it as the marker of
		// a printed QR code.
		assertTrue(indexOf(bytes, new byte[] {0x1B, '*', 33}) > 0);
	}

	@Test
	public void ticketWithoutQrCodePrintsNoImage() {
		// With "-1" as the QR code, no bit-image command may appear anywhere in the output.
		byte[] bytes = printService.printTicket(ticket("-1"), 32);
		assertEquals(-1, indexOf(bytes, new byte[] {0x1B, '*', 33}));
	}

	@Test
	public void testPageLinesFitTheWidth() {
		// Every text line of the test page must fit both 32 and 48 columns, and each page must
		// have more than ten lines.
		for (int width : new int[] {32, 48}) {
			List<Integer> lines = columns(printService.printTest(width));
			assertTrue(lines.size() > 10);
			for (int columns : lines) {
				assertTrue(columns + " > " + width, columns <= width);
			}
		}
	}

	@Test(expected = BizException.class)
	public void unreachablePrinterFails() throws Exception {
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there.
		// Printing to it is expected to throw a BizException.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		PrintUtils.print("127.0.0.1", socket.getLocalPort(), new byte[] {0x1B, '@'});
	}

	/**
	 * Printed columns of each text line, up to the first image: GS ! n sets the width factor; every
	 * other byte is one column (a GBK character is two bytes and two columns).
	 */
	private static List<Integer> columns(byte[] b) {
		List<Integer> lines = new ArrayList<Integer>();
		int col = 0;
		int factor = 1;
		// Skips the first four bytes and stops at the next ESC. Text after the last newline is not
		// counted.
		for (int i = 4; i < b.length && b[i] != 0x1B; i++) {
			if (b[i] == 0x1D) {
				// The high nibble of n plus one gives the width factor. For example, GS ! 0x11
				// gives (0x11 >> 4) + 1 = 2, so each following byte counts as two columns. i += 2
				// plus the loop step skips all three command bytes.
				factor = (b[i + 2] >> 4) + 1;
				i += 2;
			} else if (b[i] == '\n') {
				lines.add(col);
				col = 0;
			} else {
				col += factor;
			}
		}
		return lines;
	}

	/**
	 * Returns the first offset of part in data, or -1. The labelled continue moves to the next
	 * start offset on the first mismatching byte.
	 */
	private static int indexOf(byte[] data, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

/*
 * Checks that GetAllVouchers prints the company the TallyServer has loaded, followed by a line
 * starting with Vouchers, by capturing standard output around a single call.
 */
package com.dalrolio.all_vouchers;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.port;
import static com.dalrolio.TallyStandIn.receiptRows;
import static org.junit.Assert.assertTrue;

import com.dalrolio.receipt.ReceiptTally;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetAllVouchersTest {

	@Test
	public void printsTheLoadedCompanyAndTheReportName() throws Exception {
		// A receipt is posted first so that the company holds at least one voucher when the
		// register is read.
		new ReceiptTally().createReceipt("rid-av", "vk-av", receiptRows("Register Party", 0.0), "20240331", "Receipt",
				"Cheque", 9L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata", "West Bengal", "AV-1",
				1500.0, COMPANY, port(), HOST, "user", "pw");
		// getAllVoucher takes no arguments, so the server's address goes in through system
		// properties.
		System.setProperty("tally.ip", HOST);
		System.setProperty("tally.port", port());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for a buffer and restored in finally, so a failing call
		// cannot leave later tests printing into the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			new GetAllVouchers().getAllVoucher();
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains(System.lineSeparator() + COMPANY + System.lineSeparator() + "Vouchers"));
	}
}

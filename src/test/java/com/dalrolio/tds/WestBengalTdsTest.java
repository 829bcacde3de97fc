/*
 * Checks that WestBengalTds.postWestBengalTds posts the TDS on receipt rows as a Journal voucher
 * under the party, with the deducted amount on TDS Receivable, and returns SUCCESS. The last two
 * arguments are a receipt id and a payment id. The other cases cover ids that share a sum, a row
 * with no invoice number, and errors that come without a line error.
 */
package com.dalrolio.tds;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.errorsWithoutLineErrorPort;
import static com.dalrolio.TallyStandIn.lastVoucher;
import static com.dalrolio.TallyStandIn.ledgerAmount;
import static com.dalrolio.TallyStandIn.port;
import static com.dalrolio.TallyStandIn.receiptRows;
import static com.dalrolio.TallyStandIn.server;
import static org.junit.Assert.assertEquals;
import static tally.TallyServer.text;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

public class WestBengalTdsTest {

	private static final String PARTY = "Example Utility Board";
	/**
	 * Ends with a full stop, unlike the receipt and penalty messages, and assertEquals needs it
	 * exactly.
	 */
	private static final String SUCCESS = "Tds Successfully Posted To Account.";

	@Test
	public void postsTheTdsDeductedAsAJournal() throws Exception {
		assertEquals(SUCCESS, new WestBengalTds()
				.postWestBengalTds(receiptRows(PARTY, 10.0), "20240331", COMPANY, port(), HOST, "user", "pw", 1L, 1));
		Element voucher = lastVoucher();
		assertEquals("Journal", voucher.getAttribute("VCHTYPE"));
		assertEquals(PARTY, text(voucher, "PARTYLEDGERNAME"));
		// Two invoices with 10 of TDS each give -20.
		assertEquals(0, new BigDecimal("-20").compareTo(ledgerAmount(voucher, "TDS Receivable")));
	}

	// Eight journals whose receipt and payment ids add up alike: each is a voucher of its own in Tally.
	@Test
	public void journalsWithTheSameIdSumStaySeparate() throws Exception {
		// The server keeps vouchers from earlier postings in the same company, so the test
		// measures growth rather than a fixed count.
		int before = server().getVouchers(COMPANY).size();
		// The pairs (1,8), (2,7) … (8,1) all sum to 9; any journal that replaced an earlier one
		// would leave the growth under eight.
		for (int receiptId = 1; receiptId <= 8; receiptId++) {
			assertEquals(SUCCESS, new WestBengalTds().postWestBengalTds(receiptRows(PARTY, 10.0), "20240331", COMPANY,
					port(), HOST, "user", "pw", receiptId, 9 - receiptId));
		}
		assertEquals(before + 8, server().getVouchers(COMPANY).size());
	}

	// A row without an invoice number still posts its TDS.
	@Test
	public void aRowWithoutAnInvoiceNumberStillPosts() throws Exception {
		List<Map<String, Object>> rows = receiptRows(PARTY, 10.0);
		rows.get(1).remove("invoiceNumber");
		assertEquals(SUCCESS, new WestBengalTds().postWestBengalTds(rows, "20240331", COMPANY, port(), HOST, "user",
				"pw", 2L, 2));
		// Still -20: the row without an invoice number keeps its 10.
		assertEquals(0, new BigDecimal("-20").compareTo(ledgerAmount(lastVoucher(), "TDS Receivable")));
	}

	// Tally reports two errors but no line error: the journal asks for the company to be loaded.
	@Test
	public void errorsWithoutALineErrorAskForTheCompanyToBeLoaded() throws Exception {
		assertEquals("Please load the company " + COMPANY + " in tally server", new WestBengalTds().postWestBengalTds(
				receiptRows(PARTY, 10.0), "20240331", COMPANY, errorsWithoutLineErrorPort(), HOST, "user", "pw", 3L, 3));
	}
}

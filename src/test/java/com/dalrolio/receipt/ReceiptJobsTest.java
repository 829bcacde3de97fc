/*
 * Checks four receipt classes: ReceiptTally and ReceiptTallyWithGSTtax through createReceipt, and
 * CESCReceiptTally and CescReceiptPosting through createCescReceipt. Each posting is followed by a
 * look at the voucher Tally kept last, so every assertion about a voucher must come before the
 * next posting. Further cases cover TDS with paise, an ampersand in the user id, a missing cost
 * centre, a row with nothing paid and errors that come without a line error.
 */
package com.dalrolio.receipt;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.errorsWithoutLineErrorPort;
import static com.dalrolio.TallyStandIn.lastVoucher;
import static com.dalrolio.TallyStandIn.ledgerAmount;
import static com.dalrolio.TallyStandIn.port;
import static com.dalrolio.TallyStandIn.receiptRows;
import static org.junit.Assert.assertEquals;
import static tally.TallyServer.text;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

// Each receipt settles two invoices, 1000 and 500. The party entries carry 1500 in all; the bank entry carries
// that total less the TDS deducted (10 on each invoice where there is TDS).
public class ReceiptJobsTest {

	private static final String PARTY = "Example Utility Board";

	/**
	 * The bank amount comes as a string so the expected BigDecimal is exact, and compareTo lets
	 * -1479.5 match -1479.50; the party and bank amounts carry opposite signs.
	 */
	private static void assertReceipt(String result, String bankAmount) throws Exception {
		assertEquals("Receipt Successfully Posted To Account", result);
		Element voucher = lastVoucher();
		assertEquals("Receipt", voucher.getAttribute("VCHTYPE"));
		assertEquals(PARTY, text(voucher, "PARTYLEDGERNAME"));
		assertEquals(0, new BigDecimal("1500").compareTo(ledgerAmount(voucher, PARTY)));
		assertEquals(0, new BigDecimal(bankAmount).compareTo(ledgerAmount(voucher, "State Bank")));
	}

	@Test
	public void receiptTallyTakesTheTdsOffTheBankEntry() throws Exception {
		// The rows carry 10 of TDS on each of two invoices, so the total passed is 1500 - 2 × 10 =
		// 1480 and the bank entry is expected at -1480.
		assertReceipt(new ReceiptTally().createReceipt("rid-r1", "vk-r1", receiptRows(PARTY, 10.0), "20240331",
				"Receipt", "Cheque", 1L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-1", 1480.0, COMPANY, port(), HOST, "user", "pw"), "-1480");
		// The 20 taken off the bank sits on TDS Receivable: 1500 - 1480 - 20 = 0, so the voucher
		// balances.
		assertEquals(0, new BigDecimal("-20").compareTo(ledgerAmount(lastVoucher(), "TDS Receivable")));
	}

	@Test
	public void receiptTallyWithGSTtaxWithoutTdsPutsTheWholeTotalInTheBank() throws Exception {
		// With no TDS, the total passed is the full 1500 and nothing is taken off the bank.
		assertReceipt(new ReceiptTallyWithGSTtax().createReceipt("rid-r2", "vk-r2", receiptRows(PARTY, 0.0),
				"20240331", "Receipt", "Cheque", 2L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-2", 1500.0, COMPANY, port(), HOST, "user", "pw"), "-1500");
	}

	@Test
	public void cescReceiptTally() throws Exception {
		assertReceipt(new CESCReceiptTally().createCescReceipt("rid-r3", "vk-r3", receiptRows(PARTY, 10.0), "20240331",
				"Receipt", "Cheque", 3L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-3", 1480.0, COMPANY, port(), HOST, "user", "pw"), "-1480");
	}

	@Test
	public void cescReceiptPosting() throws Exception {
		assertReceipt(new CescReceiptPosting().createCescReceipt("rid-r4", "vk-r4", receiptRows(PARTY, 0.0), "20240331",
				"Receipt", "Cheque", 4L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-4", 1500.0, COMPANY, port(), HOST, "user", "pw"), "-1500");
	}

	// A user id with an ampersand reaches Tally escaped, so the request stays well-formed.
	@Test
	public void cescReceiptPostingEscapesTheUserId() throws Exception {
		assertReceipt(new CescReceiptPosting().createCescReceipt("rid-r5", "vk-r5", receiptRows(PARTY, 0.0), "20240331",
				"Receipt", "Cheque", 5L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-5", 1500.0, COMPANY, port(), HOST, "audit & accounts", "pw"), "-1500");
		// text returns the parser's decoded content, so the escaped form in the request comes back
		// here as a plain ampersand.
		assertEquals("audit & accounts", text(lastVoucher(), "ENTEREDBY"));
	}

	// 10.25 of TDS on each invoice: the bank takes 1479.50, paise and all, and the voucher balances.
	@Test
	public void tdsWithPaiseKeepsThePaiseInTheBankEntry() throws Exception {
		// 1500 - 2 × 10.25 = 1479.50; each of these three classes must keep the 0.50 on the bank
		// entry.
		assertReceipt(new ReceiptTally().createReceipt("rid-r6", "vk-r6", receiptRows(PARTY, 10.25), "20240331",
				"Receipt", "Cheque", 6L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-6", 1479.5, COMPANY, port(), HOST, "user", "pw"), "-1479.5");
		assertReceipt(new ReceiptTallyWithGSTtax().createReceipt("rid-r7", "vk-r7", receiptRows(PARTY, 10.25),
				"20240331", "Receipt", "Cheque", 7L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-7", 1479.5, COMPANY, port(), HOST, "user", "pw"), "-1479.5");
		assertReceipt(new CESCReceiptTally().createCescReceipt("rid-r8", "vk-r8", receiptRows(PARTY, 10.25), "20240331",
				"Receipt", "Cheque", 8L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-8", 1479.5, COMPANY, port(), HOST, "user", "pw"), "-1479.5");
	}

	// The rows have no cost centre: the voucher takes the one the caller passed.
	@Test
	public void receiptTallyFallsBackToThePassedCostCentre() throws Exception {
		// receiptRows gives maps this test can change; every row loses its costCenter key before
		// posting.
		List<Map<String, Object>> rows = receiptRows(PARTY, 0.0);
		for (Map<String, Object> row : rows) {
			row.remove("costCenter");
		}
		// Head Office is passed in the slot where the other tests pass Kolkata, and it is the cost
		// centre the voucher is expected to fall back to.
		assertReceipt(new ReceiptTally().createReceipt("rid-r9", "vk-r9", rows, "20240331", "Receipt", "Cheque", 9L,
				"State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Head Office", "West Bengal", "RCPT-9", 1500.0,
				COMPANY, port(), HOST, "user", "pw"), "-1500");
		// text looks only at direct children, so COSTCENTRENAME is expected on the voucher itself,
		// not inside a ledger entry.
		assertEquals("Head Office", text(lastVoucher(), "COSTCENTRENAME"));
	}

	// Nothing is paid against the second invoice: its row carries nil, not the first row's 1000.
	@Test
	public void receiptTallyTakesEachRowsOwnAmount() throws Exception {
		List<Map<String, Object>> rows = receiptRows(PARTY, 0.0);
		// The first row keeps 1000; had each row reused it, the party would carry 2000 instead of
		// the 1000 checked below.
		rows.get(1).put("checkAmountPaid", 0.0);
		// assertReceipt is not used here because the party total is 1000, not 1500.
		assertEquals("Receipt Successfully Posted To Account", new ReceiptTally().createReceipt("rid-r10", "vk-r10", rows,
				"20240331", "Receipt", "Cheque", 10L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-10", 1000.0, COMPANY, port(), HOST, "user", "pw"));
		assertEquals(0, new BigDecimal("1000").compareTo(ledgerAmount(lastVoucher(), PARTY)));
	}

	// Tally reports two errors but no line error: the CESC receipts ask for the company to be loaded.
	@Test
	public void errorsWithoutALineErrorAskForTheCompanyToBeLoaded() throws Exception {
		// Only the two createCescReceipt classes are checked against the server that reports
		// errors without a line error.
		String load = "Please load the company " + COMPANY + " in tally server";
		assertEquals(load, new CESCReceiptTally().createCescReceipt("rid-r11", "vk-r11", receiptRows(PARTY, 0.0),
				"20240331", "Receipt", "Cheque", 11L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-11", 1500.0, COMPANY, errorsWithoutLineErrorPort(), HOST, "user", "pw"));
		assertEquals(load, new CescReceiptPosting().createCescReceipt("rid-r12", "vk-r12", receiptRows(PARTY, 0.0),
				"20240331", "Receipt", "Cheque", 12L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-12", 1500.0, COMPANY, errorsWithoutLineErrorPort(), HOST, "user", "pw"));
	}
}

package com.dalrolio.receipt;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.lastVoucher;
import static com.dalrolio.TallyStandIn.ledgerAmount;
import static com.dalrolio.TallyStandIn.port;
import static com.dalrolio.TallyStandIn.receiptRows;
import static org.junit.Assert.assertEquals;
import static tally.TallyServer.text;

import java.math.BigDecimal;

import org.junit.Test;
import org.w3c.dom.Element;

// Each receipt settles two invoices, 1000 and 500. The party entries carry 1500 in all; the bank entry carries
// that total less the TDS deducted (10 on each invoice where there is TDS).
public class ReceiptJobsTest {

	private static final String PARTY = "Example Utility Board";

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
		assertReceipt(new ReceiptTally().createReceipt("rid-r1", "vk-r1", receiptRows(PARTY, 10.0), "20240331",
				"Receipt", "Cheque", 1L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-1", 1480.0, COMPANY, port(), HOST, "user", "pw"), "-1480");
		assertEquals(0, new BigDecimal("-20").compareTo(ledgerAmount(lastVoucher(), "TDS Receivable")));
	}

	@Test
	public void receiptTallyWithGSTtaxWithoutTdsPutsTheWholeTotalInTheBank() throws Exception {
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
}

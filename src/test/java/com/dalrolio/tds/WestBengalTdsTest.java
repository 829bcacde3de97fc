package com.dalrolio.tds;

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

public class WestBengalTdsTest {

	@Test
	public void postsTheTdsDeductedAsAJournal() throws Exception {
		String party = "Example Utility Board";
		assertEquals("Tds Successfully Posted To Account.", new WestBengalTds()
				.postWestBengalTds(receiptRows(party, 10.0), "20240331", COMPANY, port(), HOST, "user", "pw", 1L, 1));
		Element voucher = lastVoucher();
		assertEquals("Journal", voucher.getAttribute("VCHTYPE"));
		assertEquals(party, text(voucher, "PARTYLEDGERNAME"));
		assertEquals(0, new BigDecimal("-20").compareTo(ledgerAmount(voucher, "TDS Receivable")));
	}
}

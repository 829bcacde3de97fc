/*
 * Maps one LEDGERENTRIES.LIST element through JAXB to its ledger name and amount. Both are kept as
 * the element text without parsing, so a signed amount reaches the reader exactly as Tally wrote
 * it. The class is Serializable with a fixed serialVersionUID.
 */
package com.eltador.body.data.collection.ledgerlist;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LEDGERENTRIES.LIST")
public class LedgerList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ledgerName, amount;

	public String getLedgerName() {
		return ledgerName;
	}

	@XmlElement(name = "LEDGERNAME")
	public void setLedgerName(String ledgerName) {
		this.ledgerName = ledgerName;
	}

	public String getAmount() {
		return amount;
	}

	@XmlElement(name = "AMOUNT")
	public void setAmount(String amount) {
		this.amount = amount;
	}
}

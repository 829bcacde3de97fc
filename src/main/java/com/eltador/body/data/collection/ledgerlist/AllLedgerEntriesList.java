/*
 * Binds one ALLLEDGERENTRIES.LIST element: a ledger name and amount as raw text. Its bank and bill
 * allocation children are gathered into sets.
 */
package com.eltador.body.data.collection.ledgerlist;

import com.eltador.body.data.collection.ledgerlist.bankallocation.BankAllocationList;
import com.eltador.body.data.collection.ledgerlist.billalocation.BillAllocationList;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ALLLEDGERENTRIES.LIST")
public class AllLedgerEntriesList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ledgerName, amount;

	/**
	 * Both sets start empty, not null. BankAllocationList defines no equals or hashCode, so its
	 * set compares by identity and keeps two allocations with identical fields as separate
	 * members. A HashSet also keeps no document order.
	 */
	private Set<BankAllocationList> bankAllocationList = new HashSet<BankAllocationList>(0);
	private Set<BillAllocationList> billAllocationList = new HashSet<BillAllocationList>(0);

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

	public Set<BankAllocationList> getBankAllocationList() {
		return bankAllocationList;
	}

	/**
	 * The set passed in replaces the current one and is stored as is, not copied.
	 */
	@XmlElement(name = "BANKALLOCATIONS.LIST")
	public void setBankAllocationList(Set<BankAllocationList> bankAllocationList) {
		this.bankAllocationList = bankAllocationList;
	}

	public Set<BillAllocationList> getBillAllocationList() {
		return billAllocationList;
	}

	@XmlElement(name = "BILLALLOCATIONS.LIST")
	public void setBillAllocationList(Set<BillAllocationList> billAllocationList) {
		this.billAllocationList = billAllocationList;
	}
}

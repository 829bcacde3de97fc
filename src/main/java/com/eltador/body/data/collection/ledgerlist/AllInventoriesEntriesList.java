/*
 * Binds one ALLINVENTORYENTRIES.LIST element, a stock line of a voucher. It holds the item name,
 * quantity, rate and amount as raw text, plus one nested batch allocation.
 */
package com.eltador.body.data.collection.ledgerlist;

import com.eltador.body.data.collection.ledgerlist.batchallocation.BatchAllocationsList;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ALLINVENTORYENTRIES.LIST")
public class AllInventoriesEntriesList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values stay unparsed: an AMOUNT text such as -250.00 is stored as that exact string, sign
	 * included. Any sum or product over these fields must parse them first.
	 */
	private String stockItemName, quantity, rate, amount;
	private BatchAllocationsList batchAllocations;

	public BatchAllocationsList getBatchAllocations() {
		return batchAllocations;
	}

	/**
	 * Only one BATCHALLOCATIONS.LIST child is held here, because the field is a single object
	 * rather than a list.
	 */
	@XmlElement(name = "BATCHALLOCATIONS.LIST")
	public void setBatchAllocations(BatchAllocationsList batchAllocations) {
		this.batchAllocations = batchAllocations;
	}

	public String getStockItemName() {
		return stockItemName;
	}

	@XmlElement(name = "STOCKITEMNAME")
	public void setStockItemName(String stockItemName) {
		this.stockItemName = stockItemName;
	}

	public String getQuantity() {
		return quantity;
	}

	@XmlElement(name = "ACTUALQTY")
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRate() {
		return rate;
	}

	@XmlElement(name = "RATE")
	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getAmount() {
		return amount;
	}

	@XmlElement(name = "AMOUNT")
	public void setAmount(String amount) {
		this.amount = amount;
	}
}

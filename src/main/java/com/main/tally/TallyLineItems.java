/*
 * Holds one invoice line as plain typed values with no checks: item name, description, unit, sales
 * ledger, an int quantity and a double rate. The field names match the keys of the caller's item
 * maps.
 */
package com.main.tally;

// One line item of an invoice, filled by the invoice classes from the caller's item map.
public class TallyLineItems {

	private String itemName;
	/**
	 * An int, matching the Integer the item maps carry, such as 2 or 3.
	 */
	private int quantity;
	private String description;
	/**
	 * A double, as the item maps carry it, such as 1000.0 or 250.5.
	 */
	private double rate;
	private String uom;
	private String salesLedger;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getSalesLedger() {
		return salesLedger;
	}

	public void setSalesLedger(String salesLedger) {
		this.salesLedger = salesLedger;
	}
}

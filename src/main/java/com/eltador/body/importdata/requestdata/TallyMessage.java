/*
 * Maps one TALLYMESSAGE element for JAXB. Each known child element name (GROUP, LEDGER, UNIT,
 * CURRENCY, GODOWN, STOCKCATEGORY, STOCKGROUP, STOCKITEM, VOUCHERTYPE) is bound to its own list,
 * so a message can carry any mix and number of these elements, and one attribute is kept as a
 * string. Mapping annotations sit on the setters and pair with the same-named getters. The class
 * holds no logic and only carries what the unmarshaller fills in.
 */
package com.eltador.body.importdata.requestdata;

import com.eltador.body.importdata.requestdata.tallymessage.Currency;
import com.eltador.body.importdata.requestdata.tallymessage.Godown;
import com.eltador.body.importdata.requestdata.tallymessage.Group;
import com.eltador.body.importdata.requestdata.tallymessage.Ledger;
import com.eltador.body.importdata.requestdata.tallymessage.StockCategory;
import com.eltador.body.importdata.requestdata.tallymessage.StockGroup;
import com.eltador.body.importdata.requestdata.tallymessage.StockItem;
import com.eltador.body.importdata.requestdata.tallymessage.Unit;
import com.eltador.body.importdata.requestdata.tallymessage.VoucherType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TALLYMESSAGE")
public class TallyMessage {

	/**
	 * Every list starts empty rather than null, so an element type absent from the message reads
	 * back as an empty list. Setters replace the reference with the list they are given, null
	 * included.
	 */
	private List<Group> group = new ArrayList<>(0);
	private List<Ledger> ledger = new ArrayList<>(0);
	/**
	 * udfAttribute is the only non-list field and stays null when its attribute is absent.
	 */
	private String udfAttribute;
	private List<Unit> unit = new ArrayList<>(0);
	private List<Currency> currency = new ArrayList<>(0);
	private List<Godown> godown = new ArrayList<>(0);
	private List<StockCategory> stockCatagory = new ArrayList<>(0);
	private List<StockGroup> stockGroup = new ArrayList<>(0);
	private List<StockItem> stockItem = new ArrayList<>(0);
	private List<VoucherType> voucherType = new ArrayList<>(0);

	public List<Currency> getCurrency() {
		return currency;
	}

	@XmlElement(name = "CURRENCY")
	public void setCurrency(List<Currency> currency) {
		this.currency = currency;
	}

	public List<Godown> getGodown() {
		return godown;
	}

	@XmlElement(name = "GODOWN")
	public void setGodown(List<Godown> godown) {
		this.godown = godown;
	}

	public List<StockCategory> getStockCatagory() {
		return stockCatagory;
	}

	/**
	 * STOCKCATEGORY elements land in stockCatagory, so code reading categories must go through
	 * getStockCatagory.
	 */
	@XmlElement(name = "STOCKCATEGORY")
	public void setStockCatagory(List<StockCategory> stockCatagory) {
		this.stockCatagory = stockCatagory;
	}

	public List<StockGroup> getStockGroup() {
		return stockGroup;
	}

	@XmlElement(name = "STOCKGROUP")
	public void setStockGroup(List<StockGroup> stockGroup) {
		this.stockGroup = stockGroup;
	}

	public List<StockItem> getStockItem() {
		return stockItem;
	}

	@XmlElement(name = "STOCKITEM")
	public void setStockItem(List<StockItem> stockItem) {
		this.stockItem = stockItem;
	}

	public List<VoucherType> getVoucherType() {
		return voucherType;
	}

	@XmlElement(name = "VOUCHERTYPE")
	public void setVoucherType(List<VoucherType> voucherType) {
		this.voucherType = voucherType;
	}

	public List<Group> getGroup() {
		return group;
	}

	@XmlElement(name = "GROUP")
	public void setGroup(List<Group> group) {
		this.group = group;
	}

	public String getUdfAttribute() {
		return udfAttribute;
	}

	@XmlAttribute(name = "xmlns:UDF")
	public void setUdfAttribute(String udfAttribute) {
		this.udfAttribute = udfAttribute;
	}

	public List<Ledger> getLedger() {
		return ledger;
	}

	@XmlElement(name = "LEDGER")
	public void setLedger(List<Ledger> ledger) {
		this.ledger = ledger;
	}

	public List<Unit> getUnit() {
		return unit;
	}

	@XmlElement(name = "UNIT")
	public void setUnit(List<Unit> unit) {
		this.unit = unit;
	}

}

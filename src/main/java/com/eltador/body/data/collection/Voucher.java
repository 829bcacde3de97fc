/*
 * Holds one VOUCHER element as a JAXB-bound object. Annotated setters tie each string field to a
 * child element or, for four of them, to an attribute of the VOUCHER tag. Three lists take the
 * repeated LEDGERENTRIES.LIST, ALLLEDGERENTRIES.LIST and ALLINVENTORYENTRIES.LIST children. Every
 * value, dates and amounts included, stays as the raw text of its element, and nothing here parses
 * or checks it. The two single-object fields sit beside the lists with no XML annotation of their
 * own.
 */
package com.eltador.body.data.collection;

import com.eltador.body.data.collection.ledgerlist.AllInventoriesEntriesList;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.eltador.body.data.collection.ledgerlist.LedgerList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "VOUCHER")
public class Voucher implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are plain strings that stay null until their setter runs. A date such as EFFECTIVEDATE
	 * keeps exactly the text and format it had in the input.
	 */
	private String masterId, remoteId, voucherKey, senderId, voucherType, voucherNumber, enteredBy, reference, partyLedgerName, basicDateTimeOfInvoice,
			effectiveDate, narration, costCenterName;

	/**
	 * These are single entries kept apart from the lists below. Unlike the list properties they
	 * carry no XmlElement name, and nothing in this class copies them into or out of the lists.
	 */
	private LedgerList ledgerObject;
	private AllLedgerEntriesList allLedgerEntriesListObject;

	/**
	 * Each list starts empty rather than null, so a voucher with no such children still returns an
	 * empty list from its getter. This holds unless a setter later stores null.
	 */
	private List<LedgerList> ledgerList = new ArrayList<>(0);
	private List<AllLedgerEntriesList> allLedgerEntriesLists = new ArrayList<>(0);
	private List<AllInventoriesEntriesList> allInventoriesEntriesLists = new ArrayList<>(0);

	public String getMasterId() {
		return masterId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * voucher directly.
	 */
	public List<LedgerList> getLedgerList() {
		return ledgerList;
	}

	public List<AllLedgerEntriesList> getAllLedgerEntriesLists() {
		return allLedgerEntriesLists;
	}

	public List<AllInventoriesEntriesList> getAllInventoriesEntriesLists() {
		return allInventoriesEntriesLists;
	}

	public String getCostCenterName() {
		return costCenterName;
	}

	/**
	 * The annotations sit on the setters, so JAXB binds each property through its getter and
	 * setter pair. The setter receives the element's text as is.
	 */
	@XmlElement(name = "COSTCENTRENAME")
	public void setCostCenterName(String costCenterName) {
		this.costCenterName = costCenterName;
	}

	public String getNarration() {
		return narration;
	}

	@XmlElement(name = "NARRATION")
	public void setNarration(String narration) {
		this.narration = narration;
	}

	/**
	 * Each repeated ALLINVENTORYENTRIES.LIST child becomes one item of this list, in document
	 * order. The list passed in replaces the current one outright rather than being merged into
	 * it.
	 */
	@XmlElement(name = "ALLINVENTORYENTRIES.LIST")
	public void setAllInventoriesEntriesLists(List<AllInventoriesEntriesList> allInventoriesEntriesLists) {
		this.allInventoriesEntriesLists = allInventoriesEntriesLists;
	}

	@XmlElement(name = "ALLLEDGERENTRIES.LIST")
	public void setAllLedgerEntriesLists(List<AllLedgerEntriesList> allLedgerEntriesLists) {
		this.allLedgerEntriesLists = allLedgerEntriesLists;
	}

	@XmlElement(name = "LEDGERENTRIES.LIST")
	public void setLedgerList(List<LedgerList> ledgerList) {
		this.ledgerList = ledgerList;
	}

	@XmlElement(name = "MASTERID")
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getEnteredBy() {
		return enteredBy;
	}

	@XmlElement(name = "ENTEREDBY")
	public void setEnteredBy(String enteredBy) {
		this.enteredBy = enteredBy;
	}

	public String getBasicDateTimeOfInvoice() {
		return basicDateTimeOfInvoice;
	}

	@XmlElement(name = "BASICDATETIMEOFINVOICE")
	public void setBasicDateTimeOfInvoice(String basicDateTimeOfInvoice) {
		this.basicDateTimeOfInvoice = basicDateTimeOfInvoice;
	}

	public String getPartyLedgerName() {
		return partyLedgerName;
	}

	@XmlElement(name = "PARTYLEDGERNAME")
	public void setPartyLedgerName(String partyLedgerName) {
		this.partyLedgerName = partyLedgerName;
	}

	public String getReference() {
		return reference;
	}

	@XmlElement(name = "REFERENCE")
	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getVoucherNumber() {
		return voucherNumber;
	}

	@XmlElement(name = "VOUCHERNUMBER")
	public void setVoucherNumber(String voucherNumber) {
		this.voucherNumber = voucherNumber;
	}

	public String getRemoteId() {
		return remoteId;
	}

	/**
	 * REMOTEID, VCHKEY, SENDERID and VCHTYPE are read from attributes on the VOUCHER start tag
	 * itself, not from child elements. To move one of them to a child element, change XmlAttribute
	 * to XmlElement.
	 */
	@XmlAttribute(name = "REMOTEID")
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public String getVoucherKey() {
		return voucherKey;
	}

	@XmlAttribute(name = "VCHKEY")
	public void setVoucherKey(String voucherKey) {
		this.voucherKey = voucherKey;
	}

	public String getSenderId() {
		return senderId;
	}

	@XmlAttribute(name = "SENDERID")
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getVoucherType() {
		return voucherType;
	}

	@XmlAttribute(name = "VCHTYPE")
	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	@XmlElement(name = "EFFECTIVEDATE")
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public LedgerList getLedgerObject() {
		return ledgerObject;
	}

	public void setLedgerObject(LedgerList ledgerObject) {
		this.ledgerObject = ledgerObject;
	}

	public AllLedgerEntriesList getAllLedgerEntriesListObject() {
		return allLedgerEntriesListObject;
	}

	public void setAllLedgerEntriesListObject(AllLedgerEntriesList allLedgerEntriesListObject) {
		this.allLedgerEntriesListObject = allLedgerEntriesListObject;
	}
}

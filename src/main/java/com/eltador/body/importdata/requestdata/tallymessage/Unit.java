/*
 * Binds a UNIT element. NAME and RESERVEDNAME are attributes and ORIGINALNAME is child element
 * text; all are strings that stay null when absent.
 */
package com.eltador.body.importdata.requestdata.tallymessage;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "UNIT")
public class Unit {

	private String name;
	/**
	 * reserveName is the property filled from the RESERVEDNAME attribute.
	 */
	private String reserveName;
	private String originalName;

	public String getOriginalName() {
		return originalName;
	}

	@XmlElement(name = "ORIGINALNAME")
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getName() {
		return name;
	}

	@XmlAttribute(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}

	public String getReserveName() {
		return reserveName;
	}

	@XmlAttribute(name = "RESERVEDNAME")
	public void setReserveName(String reserveName) {
		this.reserveName = reserveName;
	}

}

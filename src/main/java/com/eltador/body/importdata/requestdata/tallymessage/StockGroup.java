/*
 * Maps a STOCKGROUP element through JAXB, reading its name from the NAME attribute, not from the
 * element text.
 */
package com.eltador.body.importdata.requestdata.tallymessage;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "STOCKGROUP")
public class StockGroup {

	private String name;

	public String getName() {
		return name;
	}

	@XmlAttribute(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}
}

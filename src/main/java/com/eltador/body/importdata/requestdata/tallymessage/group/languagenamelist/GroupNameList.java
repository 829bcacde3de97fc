/*
 * Maps a NAME.LIST element through JAXB to the text of its NAME child, which is held as one
 * string.
 */
package com.eltador.body.importdata.requestdata.tallymessage.group.languagenamelist;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "NAME.LIST")
public class GroupNameList {
	private String name;

	public String getName() {
		return name;
	}

	@XmlElement(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}
}

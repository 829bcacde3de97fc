/*
 * Binds a GROUP element. NAME and RESERVEDNAME come from attributes, PARENT comes from child
 * element text, and LANGUAGENAME.LIST is unmarshalled into a nested object.
 */
package com.eltador.body.importdata.requestdata.tallymessage;

import com.eltador.body.importdata.requestdata.tallymessage.group.GroupLanguageNameList;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GROUP")
public class Group {

	/**
	 * Each field stays null when its attribute or element is absent; nothing is defaulted or
	 * checked.
	 */
	private String parent;
	private GroupLanguageNameList languageNameList;
	private String name;
	private String reservedName;

	public String getParent() {
		return parent;
	}

	@XmlElement(name = "PARENT")
	public void setParent(String parent) {
		this.parent = parent;
	}

	public GroupLanguageNameList getLanguageNameList() {
		return languageNameList;
	}

	@XmlElement(name = "LANGUAGENAME.LIST")
	public void setLanguageNameList(GroupLanguageNameList languageNameList) {
		this.languageNameList = languageNameList;
	}

	public String getName() {
		return name;
	}

	@XmlAttribute(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}

	public String getReservedName() {
		return reservedName;
	}

	@XmlAttribute(name = "RESERVEDNAME")
	public void setReservedName(String reservedName) {
		this.reservedName = reservedName;
	}
}

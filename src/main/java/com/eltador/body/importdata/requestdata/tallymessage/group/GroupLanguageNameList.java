/*
 * Wraps a group's LANGUAGENAME.LIST element. Its one property is a single GroupNameList bound to
 * NAME.LIST, not a collection, so it holds one NAME.LIST child.
 */
package com.eltador.body.importdata.requestdata.tallymessage.group;

import com.eltador.body.importdata.requestdata.tallymessage.group.languagenamelist.GroupNameList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LANGUAGENAME.LIST")
public class GroupLanguageNameList {
	private GroupNameList groupNameList;

	public GroupNameList getGroupNameList() {
		return groupNameList;
	}

	@XmlElement(name = "NAME.LIST")
	public void setGroupNameList(GroupNameList groupNameList) {
		this.groupNameList = groupNameList;
	}

}

/*
 * Declares an empty type with no members or mappings.
 */
package com.eltador.body.importdata.requestdata.tallymessage.ledger.languagenamelist;

public class LedgerNameList {
}

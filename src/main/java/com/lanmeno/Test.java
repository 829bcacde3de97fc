/*
 * Base class whose constructor prints a line, which runs first when Test1 is constructed.
 */
package com.lanmeno;

public class Test {
	Test() {
		System.out.println("hello");
	}
}

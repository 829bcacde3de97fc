/*
 * The constructor throws and catches its own IOException, so main prints the superclass line and
 * "catch", never "IOE".
 */
package com.lanmeno;

import java.io.IOException;

public class Test1 extends Test {
	Test1() throws IOException {
try {
			throw new IOException();
		} catch (IOException e) {
			System.out.println("catch");
			return;
		}
	}

	public static void main(String[] args) {
		try {
			Test1 t1 = new Test1();
		} catch (IOException e) {
			System.out.println("IOE");
		}
	}
}

/*
 * Tries rounding and four-decimal formatting of small doubles, then prints the formatted value and
 * a parsed one.
 */
package com.lanmeno;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathRoundFunction {

    public static void main(String[] args) {
    	
        double x = 29510.6775;
        Double result = (double) Math.round(x);
        BigDecimal bigDecimal = new BigDecimal("2.0E-4");
        double a = 2.0000000000000002e-07;
        DecimalFormat d = new DecimalFormat("0.0000");
        Double actualAmount = 0.0002;
        String formatted = String.format("%.4f", actualAmount);
        System.out.println(String.format("%.4f", actualAmount));
        // Double.toString uses scientific notation below 10^-3, so this prints 2.0E-4 rather than
        // 0.0002.
        System.out.println(Double.parseDouble("2.0E-4"));
    }
}

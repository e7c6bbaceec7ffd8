/*
 * Holds a fixed lookup table from three-letter uppercase string keys to float values, built once
 * when the class is initialised.
 */
package app.bridge;

import java.util.TreeMap;

public final class CurrencyRates {
    /**
     * As a TreeMap, it keeps keys in sorted string order. It holds 38 entries, each below 1.
     * Because the map is raw, get returns Object and callers must cast to Float. An absent key
     * gives null, and a null key throws NullPointerException. The map is public and mutable at
     * runtime.
     */
    public static final TreeMap currencyRates;

    static {
        TreeMap rates = new TreeMap();
        // The field is assigned before the map is filled, but class initialisation finishes before
        // other classes can read it, so no caller sees a partly filled map.
        currencyRates = rates;
        rates.put("AED", Float.valueOf(0.952381f));
        rates.put("EUR", Float.valueOf(0.8333333f));
        rates.put("AUD", Float.valueOf(0.9090909f));
        rates.put("AZE", Float.valueOf(0.84745765f));
        rates.put("BGL", Float.valueOf(0.8333333f));
        rates.put("BHD", Float.valueOf(0.952381f));
        rates.put("CNY", Float.valueOf(0.98039216f));
        rates.put("CZK", Float.valueOf(0.82644624f));
        rates.put("DKK", Float.valueOf(0.8f));
        rates.put("GBP", Float.valueOf(0.8333333f));
        rates.put("HRK", Float.valueOf(0.8f));
        rates.put("HUF", Float.valueOf(0.78740156f));
        rates.put("INR", Float.valueOf(0.84745765f));
        rates.put("JPN", Float.valueOf(0.9090909f));
        rates.put("KRW", Float.valueOf(0.9090909f));
        rates.put("NOK", Float.valueOf(0.8f));
        rates.put("NZD", Float.valueOf(0.86956525f));
        rates.put("PER", Float.valueOf(0.84745765f));
        rates.put("PLN", Float.valueOf(0.8130081f));
        rates.put("RON", Float.valueOf(0.8403361f));
        rates.put("RUB", Float.valueOf(0.8333333f));
        rates.put("SAR", Float.valueOf(0.952381f));
        rates.put("SEK", Float.valueOf(0.8f));
        rates.put("TRY", Float.valueOf(0.8333333f));
        rates.put("TWD", Float.valueOf(0.9259259f));
        rates.put("ZAR", Float.valueOf(0.86956525f));
        rates.put("MYR", Float.valueOf(0.9433963f));
        rates.put("CSD", Float.valueOf(0.8333333f));
        rates.put("SGD", Float.valueOf(0.9345794f));
        rates.put("SVK", Float.valueOf(0.8130081f));
        rates.put("BRL", Float.valueOf(0.8f));
        rates.put("IDR", Float.valueOf(0.8333333f));
        rates.put("COP", Float.valueOf(0.8403361f));
        rates.put("CLP", Float.valueOf(0.8403361f));
        rates.put("XAF", Float.valueOf(0.8385744f));
        rates.put("ZWD", Float.valueOf(0.8733625f));
        rates.put("TZA", Float.valueOf(0.8333333f));
        rates.put("EGY", Float.valueOf(0.877193f));
    }
}

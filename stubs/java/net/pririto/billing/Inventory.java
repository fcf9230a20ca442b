package net.pririto.billing;

import java.util.HashMap;

/**
 * Stand-in for Google Play billing (not reachable here): the items the user owns, by SKU. The
 * stand-in's inventory owns nothing.
 */
public class Inventory
{
    private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku)
    {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }
}

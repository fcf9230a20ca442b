package net.pririto.billing;

/**
 * Stand-in for Google Play billing (not reachable here): a bought item, named by its SKU.
 */
public class Purchase
{
    private final String sku;

    public Purchase(String sku)
    {
        this.sku = sku;
    }

    public String getSku() { return sku; }

    @Override
    public String toString()
    {
        return "Purchase: " + sku;
    }
}

/*
 * Holds list sort and filter settings: alphabetical and price sort flags, a category number and a
 * budget range.
 */
package com.symeren.traveltodo.definitions;

public class SortFilterParams
{
    /**
     * byAlpha starts true and byPrice false, so a fresh object asks for alphabetical order.
     */
    private boolean byAlpha = true;
    private boolean byPrice;
    private int cat;
    /**
     * The budget bounds have no setters here, so they keep 0 and Float.MAX_VALUE, a range covering
     * every non-negative float.
     */
    private float minBudget = 0;
    private float maxBudget = Float.MAX_VALUE;

    public boolean isByAlpha()
    {
        return byAlpha;
    }

    public void setByAlpha(boolean byAlpha)
    {
        this.byAlpha = byAlpha;
    }

    public boolean isByPrice()
    {
        return byPrice;
    }

    public void setByPrice(boolean byPrice)
    {
        this.byPrice = byPrice;
    }

    public int getCat()
    {
        return cat;
    }

    public void setCat(int cat)
    {
        this.cat = cat;
    }

    public float getMinBudget()
    {
        return minBudget;
    }

    public float getMaxBudget()
    {
        return maxBudget;
    }
}

/*
 * Serializable title and value pair for one ticket rule; FlightDetail holds a list of them, and
 * both parts are free text stored without checks.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightTicketRule implements Serializable
{
    private String ruleTitle;
    private String ruleValue;

    public String getRuleTitle()
    {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle)
    {
        this.ruleTitle = ruleTitle;
    }

    public String getRuleValue()
    {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue)
    {
        this.ruleValue = ruleValue;
    }
}

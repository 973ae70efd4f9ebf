package com.symeren.traveltodo.definitions;

import org.w3c.dom.NodeList;

public class HSRHeader
{
    private NodeList hotelsNodeList;

    public NodeList getHotelsNodeList()
    {
        return hotelsNodeList;
    }
}

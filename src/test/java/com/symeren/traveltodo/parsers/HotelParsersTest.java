/*
 * Checks that the hotel search results parser throws IOException when the host in its URL cannot
 * be reached.
 */
package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HotelParsersTest
{
    @Test
    public void unreachableHostFails()
    {
        assertThrows(IOException.class, () -> new HotelSearchResultsParser("https://hotels.unknown-host.example/proxyws/proxy.php?wsrq=x").parseResults());
    }
}

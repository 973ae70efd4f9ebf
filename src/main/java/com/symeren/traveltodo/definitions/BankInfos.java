/*
 * An empty Serializable type with no fields or methods, so instances hold no data.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class BankInfos implements Serializable
{
}

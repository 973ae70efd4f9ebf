/*
 * Empty serializable class that declares no fields or methods of its own.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class PaymentAmountInfos implements Serializable
{
}

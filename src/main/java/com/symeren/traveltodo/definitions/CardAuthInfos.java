/*
 * A Serializable class with no fields or methods, so its instances hold no state.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class CardAuthInfos implements Serializable
{
}

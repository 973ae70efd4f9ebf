/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class NameValue implements Serializable
{
}

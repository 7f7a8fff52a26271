/*
 * Plain holder of an int id and a string field, with no behavior.
 */
package com.telvazo.flow;

public class User{
	public int id;
	public String add;
}

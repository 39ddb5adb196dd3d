/*
 * Mutable holder of two public strings, both null until assigned.
 */
package model;

public class TextPair {

	public String first;
	public String second;

}

package com.cyberix.fclib;

/**
 * Holds one quiz choice's number, order, field index and types.
 */
public class QuizChoice {
	public int choice;
	public int ord;
	public int fld;
	public String fType;//flash field
	public String dType; //image or text
}

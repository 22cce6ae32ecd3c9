package com.landerex;

/*
 * 违法代码
 */
public class wfdm
{
	/**
	 * Stays empty when the code's info has fewer than three parts.
	 */
	public String xw="";//违法行为
}

/*
 * Upload response whose result is a single string.
 */
package com.dralaza.infant.entity;

public class FileUpResultInfo extends BaseEntity {
	public String result;

}

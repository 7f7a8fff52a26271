/*
 * Collects Form id/value pairs in insertion order; Form.save reads formArray directly.
 */
package com.telvazo.form;

import java.util.ArrayList;

public class FormHelp {
	ArrayList<Form> formArray = new ArrayList<Form>();

	public ArrayList<Form> addValue(int id, String value) {
		Form d = new Form();
		d.id = id;
		d.value = value;

		formArray.add(d);
		return formArray;
	}
}

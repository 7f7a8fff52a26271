/*
 * Declares an empty class with no fields or methods.
 */
package com.telvazo.form.ctrl.view.grid;

public class HeadTable {
}

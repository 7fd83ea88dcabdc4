/*
 * Receives submitted text, as InputClickListener passes the search input's contents.
 */
package com.calbevex.easytouch.ui;

public interface TextSubmitListener {

	void onSubmit(String text);
}

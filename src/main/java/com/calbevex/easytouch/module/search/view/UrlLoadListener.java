/*
 * Callback through which SuggestionRepository hands a looked-up URL to the screen.
 */
package com.calbevex.easytouch.module.search.view;

public interface UrlLoadListener
{
    void showUrl(String url);
}

/*
 * Builds a search box from the search_input layout: an edit field, a suggestion list, and clear
 * and submit buttons. Typing goes to a SearchTextWatcher, and both buttons share one
 * InputClickListener. Each is built with this view, which lets them reach the package-private
 * searchInput, textListener and adapterFilter fields. setSuggestionAdapter fills the list and
 * caches the adapter's Filter, so adapterFilter stays null until it is called.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbevex.easytouch.R;

public class CustomAutoCompleteView extends LinearLayout {
   private Context context;
   EditText searchInput;
   private ListView suggestionList;
   private FilterableListAdapter suggestionAdapter;
   TextSubmitListener textListener;
   Filter adapterFilter;

   public CustomAutoCompleteView(Context context) {
      super(context);
      this.setup(context);
   }

   public CustomAutoCompleteView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setup(context);
   }

   private void setup(Context context) {
      this.context = context;
      // Inflating with a null parent drops the layout root's XML layout params, so addView below
      // applies LinearLayout defaults.
      View root = LayoutInflater.from(context).inflate(R.layout.search_input,
            null);
      this.searchInput = (EditText)root.findViewById(R.id.et_search);
      this.suggestionList = (ListView)root.findViewById(R.id.lv_suggestion);
      this.searchInput.addTextChangedListener(new SearchTextWatcher(this, (byte)0));
      ImageView clearButton = (ImageView)root.findViewById(R.id.iv_search_clear);
      ImageView submitButton = (ImageView)root.findViewById(R.id.iv_search_submit);
      InputClickListener listener = new InputClickListener(this, (byte)0);
      clearButton.setOnClickListener(listener);
      submitButton.setOnClickListener(listener);
      this.addView(root);
   }

   public final EditText getSearchInput() {
      return this.searchInput;
   }

   public final void setSuggestionAdapter(FilterableListAdapter adapter) {
      this.suggestionAdapter = adapter;
      this.suggestionList.setAdapter(adapter);
      this.adapterFilter = adapter.getFilter();
   }

   public final void setTextChangeListener(TextSubmitListener listener) {
      this.textListener = listener;
   }

   public final void setText(CharSequence text) {
      this.searchInput.setText(text);
   }

   /**
    * setText already fires the text watcher. After that, the submit listener, if set, receives the
    * text as read back from the field.
    */
   public final void setTextAndNotify(CharSequence text) {
      this.searchInput.setText(text);
      if(this.textListener != null) {
         this.textListener.onSubmit(this.searchInput.getText().toString());
      }

   }
}

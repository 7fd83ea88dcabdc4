/*
 * Lists recent-search rows from a suggestions cursor, each row with a delete button. bindView
 * stores the row's _id in the button's tag. A click hands that id to the DeleteListener and then
 * requeries the cursor, so the removed row disappears.
 */
package com.calbevex.easytouch.module.search.view;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;

public class SearchSuggestionAdapter extends CursorAdapter implements View.OnClickListener
{
    public interface DeleteListener
    {
        void onDelete(String id);
    }

    /**
     * Set by the activity; while it is null, delete clicks do nothing.
     */
    DeleteListener deleteListener;

    public SearchSuggestionAdapter(Context context)
    {
        // Starts with no cursor and flags 0, so the cursor changes only through changeCursor or
        // the explicit requery in onClick.
        super(context, null, 0);
    }

    @Override public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.search_webview_suggestion_item, parent, false);
        // Keeping the holder in the tag lets bindView reuse recycled rows without repeated view
        // lookups.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override public void bindView(View view, Context context, Cursor cursor)
    {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The cursor must carry the suggestion text column and _id, as the recent-suggestions
        // provider's cursor does.
        String textString = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        holder.text.setText(textString);
        // remember which row the delete button belongs to
        holder.deleteButton.setTag(cursor.getString(cursor.getColumnIndex("_id")));
        holder.deleteButton.setOnClickListener(this);
    }

    @Override public void onClick(View view)
    {
        Cursor cursor = getCursor();
        if (deleteListener != null && cursor != null)
        {
            String id = (String) view.getTag();
            deleteListener.onDelete(id);
            // The requery must follow the delete, so that the list reads the updated table.
            getCursor().requery();
            notifyDataSetChanged();
        }
    }

    public final static class ViewHolder
    {
        public ImageView icon;
        public TextView text;
        public ImageView deleteButton;

        public ViewHolder(View view)
        {
            icon = (ImageView) view.findViewById(R.id.item_icon);
            text = (TextView) view.findViewById(R.id.item_text);
            deleteButton = (ImageView) view.findViewById(R.id.item_delete);
        }
    }
}

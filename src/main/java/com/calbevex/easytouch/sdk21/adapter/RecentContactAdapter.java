/*
 * Feeds a RecyclerView in the recent-tasks window with up to eight recent contacts followed by one
 * tile that opens the system call log. getItemCount caps the list and adds the call-log slot, and
 * onBindViewHolder picks that tile when the position equals the contact count or 8. Tapping a
 * contact dials its number through PhoneCaller, and tapping the last tile starts the call-log
 * activity; both then dismiss the window.
 */
package com.calbevex.easytouch.sdk21.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.phone.PhoneCaller;
import com.calbevex.easytouch.bean.RecentContact;
import com.calbevex.easytouch.image.ContactImageLoader;
import com.calbevex.easytouch.sdk21.RecentTasksWindow;
import com.calbevex.simpletools.common.util.LogUtil;

import java.util.ArrayList;

public class RecentContactAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ArrayList<RecentContact> contacts;
    private Context context;

    RecentTasksWindow window;

    /**
     * The window's service is the Context used for inflation, contact image loading and starting
     * activities, so window.service must already be set when the adapter is built.
     */
    public RecentContactAdapter(RecentTasksWindow window, ArrayList<RecentContact> contacts) {
        this.window = window;
        this.context = window.service;
        this.contacts = contacts;
        inflater = LayoutInflater.from(window.service);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recent_contact, null);
        return new ContactViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // At most eight contacts are shown, plus one call-log tile: 3 contacts give 4 items, 8 or
        // more give 9, and a null list gives 0, so nothing is bound.
        if (contacts != null) {
            if (contacts.size() >= 8) {
                return 9;
            } else {
                return contacts.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;

        // The call-log tile sits right after the last contact, or at position 8 when the list is
        // capped; with 12 contacts, positions 0 to 7 are contacts and 8 is the call log.
        if (position == contacts.size() || position == 8) {
            viewHolder.name.setText(R.string.str_telephone_calls);
            viewHolder.icon.setImageResource(R.drawable.selector_ic_calls);
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // open the call log
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // An ACTION_VIEW Intent with the call-log directory MIME type lets the
                        // system pick the call-log activity; NEW_TASK is needed because a service
                        // Context starts it.
                        intent.setType("vnd.android.cursor.dir/calls");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        window.service.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.logException("RecentTasksWindow", e);
                        e.printStackTrace();
                    }
                    // The window closes whether or not the activity could be started.
                    window.dismiss();
                }
            });
        } else {
            final RecentContact contact = contacts.get(position);
            // The contact-content URI built from the contact's id is passed to the image loader as
            // the image source, together with the id itself.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id);
            ContactImageLoader.with(context).load(contactUri.toString(), viewHolder.icon, contact.id);
            viewHolder.name.setText(contact.name);
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // contact is final, so the listener dials the contact bound at this position,
                    // and the window closes after the dial request.
                    String number = contact.number;
                    PhoneCaller.dial(window.service, number);
                    window.dismiss();
                }
            });
        }

    }

    /**
     * Looks up the icon and name views once per inflated item, so binding does not repeat
     * findViewById.
     */
    static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public ContactViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}

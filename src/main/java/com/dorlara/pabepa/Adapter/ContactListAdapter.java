/*
 * Shows a searchable contact list in a RecyclerView and reports taps through the clickOnContact
 * callback. The constructor points both the displayed list and the full list at the given list.
 * getFilter builds a Filter with two steps: a worker-thread pass picks matches from the full list,
 * then a UI-thread publish swaps the displayed list and redraws. Binding and clicks read the
 * displayed list, so positions refer to the current filtered view.
 */
package com.dorlara.pabepa.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Datamodel.Contact;
import com.dorlara.pabepa.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> implements Filterable {
        /**
         * displayedContacts is what gets bound and is replaced by each publishResults. allContacts
         * is the source of every search and is assigned only in the constructor.
         */
        List<Contact> displayedContacts;
        List<Contact> allContacts = new ArrayList<>();
        /**
         * Holds the last search result, written by performFiltering.
         */
        List<Contact> filteredContacts;
        clickOnContact listener;

        public interface clickOnContact {
            public void clicked(String nameContact, String tellContact);
        }

        public ContactListAdapter (List<Contact> displayedContacts, clickOnContact listener) {
            this.displayedContacts = displayedContacts;
            // Replaces the empty ArrayList from the field initializer, so searches run over the
            // caller's own list and see any changes the caller makes to it.
            this.allContacts = displayedContacts;
            this.listener = listener;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView contactName, contactTell;
            RelativeLayout rowLayout;
            public MyViewHolder(View view) {
                super(view);
                contactName = (TextView) view.findViewById(R.id.contactName);
                contactTell = (TextView) view.findViewById(R.id.contactTell);
                rowLayout = (RelativeLayout) view.findViewById(R.id.row_contact);
            }
        }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // An empty query restores the whole list instead of filtering it.
                if (charString.isEmpty()) {
                    filteredContacts = allContacts;
                } else {
                    ArrayList<Contact> filteredList = new ArrayList<>();
                    for (Contact contact : allContacts) {
                        // Case-insensitive substring match on either the name or the number. For
                        // example, the query "ab" keeps a contact named "Abc", and "12" keeps one
                        // whose number is "0123".
                        if (contact.getContactName().toLowerCase().contains(charString.toLowerCase()) || contact.getContactTell().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(contact);
                        }
                    }
                    filteredContacts = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. The list is replaced wholesale, and notifyDataSetChanged
                // rebinds every row.
                displayedContacts = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
            public int getItemCount() {
                if(displayedContacts != null)
                    return displayedContacts.size();
                else
                    return 0;
            }
            @Override
            public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
                 viewHolder.contactName.setText(displayedContacts.get(position).getContactName());
                 viewHolder.contactTell.setText(displayedContacts.get(position).getContactTell());
                 // A new listener is attached on each bind and captures the bind-time position. It
                 // reads displayedContacts only when tapped, so it reports the entry at that index
                 // in whatever list is current at click time.
                 viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        listener.clicked(displayedContacts.get(position).getContactName() , displayedContacts.get(position).getContactTell());
                     }
                 });
            }

            @NonNull
            @Override
            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item_contact_list, viewGroup, false);

                return new MyViewHolder(itemView);
            }
        }

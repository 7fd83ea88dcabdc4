/*
 * Builds a system-alert dialog that lists the several values stored in one panel item, such as
 * phone numbers or email addresses, so the user can pick one. ContactNumberUtils splits the item's
 * secondaryValue into titles, and each title is shown as a row in a RecyclerView. Tapping a row
 * reports its position through OnChooseListener. The item's primaryValue picks both the header's
 * description icon and the way row descriptions are built.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

public final class ChooserDialog {
	
	public static CustomAlertDialog create(Context context, PanelItemEntity item, final OnChooseListener cb) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        
        int padding = DensityUtil.toPx(R.dimen.dialog_message_padding_side);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(new ChooserAdapter(context, item, cb));
        
        // Any primaryValue other than phone, sms or email keeps the launcher icon as the fallback.
        int defaultIcon = R.mipmap.ic_launcher;
        if ("phone".equals(item.primaryValue)) {
        	defaultIcon = R.drawable.ic_mobilephone;
		} else if ("sms".equals(item.primaryValue)) {
			defaultIcon = R.drawable.ic_sms;
		} else if ("email".equals(item.primaryValue)) {
			defaultIcon = R.drawable.ic_email;
		}
        
        CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(context)
                .setTitle3(item.label).setIcon2(item.icon);
        // The chosen icon is tinted with a fixed color constant and written straight into the
        // builder's params, since no builder setter is used for it.
        builder.params.descIcon = DrawableUtils.tint(
        		ContextCompat.getDrawable(context, defaultIcon), 
        		-4671304);
        return builder.setView2(recyclerView)
                .setNegativeButton(null, null).setPositiveButton(null, null)
                .setSystemAlert(true)
                .create();
    }
	
    /**
     * Receives the index, within the split values, of the row that was tapped.
     */
    public interface OnChooseListener {
        void onChoose(int pos);
    }
	
    /**
     * Turns the split values into selectable rows and also serves as the click listener for every
     * row it creates.
     */
    private static final class ChooserAdapter extends RecyclerView.Adapter implements LinearItemView.LinearItemClickListener {
    	private final OnChooseListener callback;
        private final LayoutInflater inflater;
        private Context context;
        static final class ChooserViewHolder extends RecyclerView.ViewHolder {
            LinearItemView view;

            public ChooserViewHolder(LinearItemView v) {
                super(v);
                view = v;
            }
        }
        
		/**
		 * titles holds the split values; descriptions, when set, runs parallel to it and is read
		 * with the same position.
		 */
		String[] titles;
		String[] descriptions;
		
		public static final int ITEM_PADDING = DensityUtil.toPx(16.0F);

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChooserViewHolder h = (ChooserViewHolder) holder;
            String number = titles[position];
            h.view.setTitle(number);
            // descriptions stays null for any primaryValue other than phone, sms or email, so
            // those rows show only a title.
            if (descriptions != null) {
                h.view.setDesc(descriptions[position]);
            }
            // The position is stored as the row's tag so that onItemClick can recover it from the
            // view alone.
            h.view.setTag(position);
        }
        
    	@Override
    	public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    		super.onDetachedFromRecyclerView(recyclerView);
    	}

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	LinearItemView v = (LinearItemView) inflater.inflate(R.layout.phone_selector_item_layout, null);
        	v.selectable = true;
        	v.setOnLiearItemClickListener(this);
            return new ChooserViewHolder(v);
        }

        public ChooserAdapter(Context context, PanelItemEntity item,
                final OnChooseListener cb) {
        	titles = ContactNumberUtils.splitNumbers(item.secondaryValue);
        	// Phone and sms share one label builder, email has its own, and every other type
        	// leaves descriptions null.
        	if ("phone".equals(item.primaryValue) || "sms".equals(item.primaryValue)) {
        		descriptions = ContactNumberUtils.buildLabels(context, titles, item.actionType);
        	} else if ("email".equals(item.primaryValue)) {
        		descriptions = ContactNumberUtils.buildEmailLabels(context, titles, item.actionType);
        	}
        	
            inflater = LayoutInflater.from(context);
            this.context = context;
            callback = cb;
        }

        @Override
        public final int getItemCount() {
            // A null titles array yields an empty list instead of a failure.
            return titles == null ? 0 : titles.length;
        }
        
		@Override
		public final void onItemClick(LinearItemView item) {
			// A row that was never bound has no tag and is ignored; otherwise the Integer tag set
			// in onBindViewHolder is passed back as the chosen position.
			if (callback != null && item.getTag() != null) {
				callback.onChoose(((Integer) item.getTag()).intValue());
			}
		}
    }
    
}

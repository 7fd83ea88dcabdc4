/*
 * Adapter for a multi-select list of communication panel entries. The constructor fetches every
 * entry of one type from ServiceModel and marks an entry enabled when an entry with the same
 * primaryValue is in the already-chosen list. Binding shows that flag, the label and a themed,
 * tinted icon. A tap flips the flag on the entry object itself, and CommunicationConfirmListener
 * later reads those flags back from items.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

import java.util.List;

public final class CommunicationAdapters {

	static final class CommunicationAdapter extends RecyclerView.Adapter implements LinearItemView.LinearItemClickListener {
        /**
         * These are the objects returned by getDataByType, and their enabled field is written
         * directly, so the selection state lives on those objects.
         */
        List<PanelItemEntity> items;
        private final LayoutInflater inflater;
        Context context;
        static final class CommunicationViewHolder extends RecyclerView.ViewHolder {
            LinearItemView view;

            public CommunicationViewHolder(LinearItemView v) {
                super(v);
                view = v;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommunicationViewHolder h = (CommunicationViewHolder) holder;
            PanelItemEntity item = items.get(position);
            h.view.setCustomViewValue(item.enabled);
            h.view.setTitle(item.label);
            
            // The icon is looked up by the entry's title in the app's own theme, loaded at the
            // default button size, then tinted with the primary color.
            ThemeRequest request = ThemeLoader2.getInstance(context)
                    		.forResource(item.title);
            request.themeName = context.getPackageName();
            Drawable icon = request
                    		.setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE)
                    		.get();
            h.view.setDrawable(DrawableUtils.tint(icon, 
            		ContextCompat.getColor(context, R.color.common_primary)));
            // 保存Entity，后面设置用
            h.view.setTag(item);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	LinearItemView v = (LinearItemView) inflater.inflate(R.layout.communication_select_layout, null);
        	v.setOnLiearItemClickListener(this);
            return new CommunicationViewHolder(v);
        }
        
        public CommunicationAdapter(Context context, int type, List<PanelItemEntity> modifiedItems) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            
            items = ServiceModel.getInstance().getDataByType(type);
            // Every entry is cleared first, so only entries matched below end up enabled. Matching
            // uses primaryValue alone; for example, an entry with primaryValue sms is enabled if
            // any modified item also has sms.
            for (PanelItemEntity item : items) {
            	item.enabled = false;
        		for (PanelItemEntity modifiedItem : modifiedItems) {
        			if (item.primaryValue.equals(modifiedItem.primaryValue)) {
        				// 已选择
        				item.enabled = true;
        				break;
        			}
        		}
            }
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

		@Override
		public final void onItemClick(LinearItemView v) {
			// The tag is the bound entry, so toggling updates the entry and the row together, with
			// no separate state to sync.
			PanelItemEntity item = (PanelItemEntity) v.getTag();
			if (item != null) {
				item.enabled = !item.enabled;
				v.setCustomViewValue(item.enabled);
			}
		}
    }
	
}

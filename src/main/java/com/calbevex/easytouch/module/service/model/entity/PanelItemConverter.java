/*
 * Turns PanelItemEntity records into communication panel items, copying each entity's label and
 * icon over the defaults set by the PanelItem constructor.
 */
package com.calbevex.easytouch.module.service.model.entity;

import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;

import java.util.ArrayList;
import java.util.List;

public interface PanelItemConverter {

	final class CommunicationItemConverter {

		public static PanelItem fromEntity(PanelItemEntity entity) {
			PanelItem panelItem = new PanelItem(ItemType.ITEM_TYPE_COMMUNICATION, ActionType.ACTION_COMMUNICATION);
			// Rebuilds the actionType#primary#secondary#extra form that PanelItemEntity.parse
			// reads.
			panelItem.action = String.valueOf(entity.actionType)
					+ "#" + entity.primaryValue
					+ "#" + entity.secondaryValue
					+ "#" + entity.extraValue;

			panelItem.title = entity.label;
			panelItem.icon = entity.icon;
			return panelItem;
		}

		public static List<PanelItem> fromEntities(List<PanelItemEntity> entities) {
			final List<PanelItem> result = new ArrayList<>();
			// Null or empty input gives an empty list, never null, and null entries are skipped.
			if (entities != null && !entities.isEmpty()) {
				for (PanelItemEntity entity : entities) {
					if (entity != null) {
						result.add(fromEntity(entity));
					}
				}
			}

			return result;
		}
	}

}

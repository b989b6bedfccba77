/*
 * Lets candidates through while the selected entity's selection is unlocked.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.Rule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;

/**SelectionLockedRule success if locked is false (is an inverse rule)*/
public class SelectionLockedRule implements Rule {
	@Override
	public boolean isObeyed(Entity entity) {
		// The candidate argument is unused, so every candidate gets the same answer for a given
		// selected entity.
		return !Mappers.selectedComponentMapper.get(SelectionSystem.getSelectedEntity()).locked;
	}
}

package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.Rule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;

public class ModeMoveRule implements Rule {
	@Override
	public boolean isObeyed(Entity entity) {
		// Uses "not equal": every mode except 1 passes, including 2 and 3, within Chebyshev range
		// 3.
		return Mappers.droneComponentMapper.get(SelectionSystem.getSelectedEntity()).mode != 1
				&& ChebyshevSystem.isInRange(SelectionSystem.getSelectedEntity(), entity, 3);
	}
}

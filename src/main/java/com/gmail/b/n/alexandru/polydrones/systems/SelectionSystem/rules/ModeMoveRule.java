package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.Rule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;

public class ModeMoveRule implements Rule {
	@Override
	public boolean isObeyed(Entity entity) {
		// Passes only when the selected entity's mode is exactly 1 and the candidate is within
		// Chebyshev range 3 of it.
		return Mappers.droneComponentMapper.get(SelectionSystem.getSelectedEntity()).mode == DroneSystem.MOVE_MODE
				&& ChebyshevSystem.isInRange(SelectionSystem.getSelectedEntity(), entity, DroneSpecs.WALK_RANGE);
	}
}

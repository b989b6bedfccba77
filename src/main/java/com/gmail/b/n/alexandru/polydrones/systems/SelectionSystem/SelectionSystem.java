/*
 * Keeps the arena tile under each selected entity lit and decides whether a new target may be
 * selected. The currently selected entity is static, so every instance and static helper shares
 * it. canSelect accepts any target while nothing is selected and otherwise asks the RuleBook,
 * which needs just one of its four rules to pass.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.gmail.b.n.alexandru.polydrones.components.SelectedComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules.ModeAttackRule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules.ModeCastRule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules.ModeMoveRule;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.rules.SelectionLockedRule;

public class SelectionSystem extends IteratingSystem {

    private static Entity selectedEntity;

    private ArenaSystem arenaSystem;

    private Entity newTile;
    private Entity oldTile;

    private RuleBook ruleBook;

    /**
     * The game screen's engine must already contain ArenaSystem, because it is fetched once here.
     */
    SelectionSystem() {
        super(Family
                .all(SelectedComponent.class)
                .get());

        arenaSystem = Screens.gameScreen.world.engine.getSystem(ArenaSystem.class);

        // A placeholder entity, so the first processed tile differs from it and the first
        // deactivation goes to the placeholder instead of a real tile.
        oldTile = new Entity();

        ruleBook = new RuleBook();
        ruleBook.addRule(new ModeAttackRule());
        ruleBook.addRule(new ModeCastRule());
        ruleBook.addRule(new ModeMoveRule());
        ruleBook.addRule(new SelectionLockedRule());
    }

    public boolean canSelect(Entity target) {

        if (selectedEntity == null) {
            return true;
        } else {
            return ruleBook.rulesAreObeyed(target);
        }
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        newTile = arenaSystem.getTile(Mappers.transformComponentMapper.get(entity).location);

        // When the entity moves onto another tile, the old tile is switched off first; the current
        // tile then follows the component's active flag every frame.
        if (!newTile.equals(oldTile)) {
            arenaSystem.activateTile(oldTile, false);
            oldTile = newTile;
        }

        arenaSystem.activateTile(newTile, Mappers.selectedComponentMapper.get(entity).active);
    }

    /**
     * A selected entity with drone and target components must exist. It is returned to stand-by
     * with no target before the selection is cleared.
     */
    public void deselectEntity() {
        Mappers.droneComponentMapper.get(selectedEntity).mode = DroneSystem.STAND_BY_MODE;
        Mappers.targetComponentMapper.get(selectedEntity).target = null;
        setSelectedEntity(null);
    }

    public static void setSelectedEntity(Entity entity) {
        selectedEntity = entity;
    }

    public static Entity getSelectedEntity() {
        return selectedEntity;
    }

    public static void setSelectedSkill(Entity entity, Entity skill) {
        Mappers.skillComponentMapper.get(entity).selectedSkill = skill;
    }
}
